// Stand-in for the host's HorizontalDirectionalBlock: a block whose subclasses face one of the four horizontal directions.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike the game, not abstract.
 */
public class HorizontalDirectionalBlock extends Block {
	/** Subclasses add it to their state definition themselves, as in the game. */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

	public HorizontalDirectionalBlock(BlockBehaviour.Properties propiedades) { super(propiedades); }
}
