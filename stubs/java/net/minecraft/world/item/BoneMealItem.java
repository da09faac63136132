// Stand-in for the host's BoneMealItem: bone meal grows crops, berry bushes and grass.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BoneMealItem extends Item {
	public BoneMealItem(Item.Properties propiedades) { super(propiedades); }

	@Override
	public InteractionResult useOn(UseOnContext ctx) {
		return growCrop(ctx.getItemInHand(), ctx.getLevel(), ctx.getClickedPos()) ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}

	/**
	 * Bone meal on the block at pos, as the game does it: a crop gains 2 to 5 ages (beetroots 0 or 1), a sweet
	 * berry bush one, and grass with air above sprouts short grass and flowers around. One item is used up.
	 * False when the block does not take bone meal.
	 */
	public static boolean growCrop(ItemStack objeto, Level nivel, BlockPos pos) {
		BlockState s = nivel.getBlockState(pos);
		String ruta = s.getBlock().getId().identifier().getPath();
		RandomSource azar = nivel.getRandom();
		boolean cambia;
		if (s.hasProperty(BlockStateProperties.AGE_7)) {
			int edad = s.getValue(BlockStateProperties.AGE_7);
			cambia = edad < 7;
			if (cambia && !nivel.isClientSide()) {
				nivel.setBlock(pos, s.setValue(BlockStateProperties.AGE_7, Math.min(7, edad + 2 + azar.nextInt(4))), Block.UPDATE_CLIENTS);
			}
		} else if (s.hasProperty(BlockStateProperties.AGE_3) && (ruta.equals("beetroots") || ruta.equals("sweet_berry_bush"))) {
			int edad = s.getValue(BlockStateProperties.AGE_3);
			cambia = edad < 3;
			if (cambia && !nivel.isClientSide()) {
				int mas = ruta.equals("beetroots") ? (2 + azar.nextInt(4)) / 3 : 1;
				nivel.setBlock(pos, s.setValue(BlockStateProperties.AGE_3, Math.min(3, edad + mas)), Block.UPDATE_CLIENTS);
			}
		} else if (s.is(Blocks.GRASS_BLOCK)) {
			cambia = nivel.getBlockState(pos.above()).isAir();
			if (cambia && !nivel.isClientSide()) brotar(nivel, pos, azar);
		} else {
			// Saplings, stems and other blocks the game also grows with bone meal take none here.
			return false;
		}
		if (cambia) objeto.shrink(1);
		return cambia;
	}

	/** Up to 128 short walks from above the grass; each free spot over grass gets short grass, or a flower one time in eight. */
	private static void brotar(Level nivel, BlockPos pos, RandomSource azar) {
		BlockPos arriba = pos.above();
		intentos:
		for (int i = 0; i < 128; i++) {
			BlockPos p = arriba;
			for (int j = 0; j < i / 16; j++) {
				p = p.offset(azar.nextInt(3) - 1, (azar.nextInt(3) - 1) * azar.nextInt(3) / 2, azar.nextInt(3) - 1);
				if (!nivel.getBlockState(p.below()).is(Blocks.GRASS_BLOCK) || !nivel.getBlockState(p).getCollisionShape(nivel, p).isEmpty()) {
					continue intentos;
				}
			}
			if (nivel.getBlockState(p).isAir() && nivel.getBlockState(p.below()).is(Blocks.GRASS_BLOCK)) {
				// Only dandelion or poppy here; the game picks flowers from the biome.
				Block planta = azar.nextInt(8) == 0 ? (azar.nextBoolean() ? Blocks.DANDELION : Blocks.POPPY) : Blocks.SHORT_GRASS;
				nivel.setBlock(p, planta.defaultBlockState(), Block.UPDATE_ALL);
			}
		}
	}
}
