// Stand-in for the host's DoubleHighBlockItem: places a two-block-tall block (door, tall flower), lower and upper half.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoubleHighBlockItem extends BlockItem {
	public DoubleHighBlockItem(Block block, Item.Properties propiedades) { super(block, propiedades); }

	/** Needs room above too; the upper half copies the lower one's state. */
	@Override
	protected boolean placeBlock(BlockPlaceContext ctx, BlockState estado) {
		Level nivel = ctx.getLevel();
		BlockPos arriba = ctx.getClickedPos().above();
		if (!nivel.getBlockState(arriba).canBeReplaced()) return false;
		if (!super.placeBlock(ctx, estado)) return false;
		if (estado.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
			nivel.setBlock(arriba, estado.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
		}
		return true;
	}
}
