// Stand-in for the host's BlockItem: the item of a block, which places it on use.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties propiedades) {
		super(propiedades);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	@Override
	public InteractionResult useOn(UseOnContext ctx) { return place(new BlockPlaceContext(ctx)); }

	/** Puts the block's placement state there, tells the block who placed it, and uses up one item (not in creative). */
	public InteractionResult place(BlockPlaceContext ctx) {
		// Unlike the game, no place sound is played and no block entity data is copied from the
		// item.
		if (!ctx.canPlace()) return InteractionResult.FAIL;
		BlockState estado = block.getStateForPlacement(ctx);
		if (estado == null || !placeBlock(ctx, estado)) return InteractionResult.FAIL;
		Level nivel = ctx.getLevel();
		BlockPos pos = ctx.getClickedPos();
		Player jugador = ctx.getPlayer();
		BlockState puesto = nivel.getBlockState(pos);
		if (puesto.is(block)) block.setPlacedBy(nivel, pos, puesto, jugador, ctx.getItemInHand());
		if (jugador == null || !jugador.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}

	protected boolean placeBlock(BlockPlaceContext ctx, BlockState estado) {
		return ctx.getLevel().setBlock(ctx.getClickedPos(), estado, Block.UPDATE_ALL);
	}
}
