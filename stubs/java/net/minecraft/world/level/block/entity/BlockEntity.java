// Stand-in for the host's BlockEntity: the data a block keeps at its position (a chest's items, a sign's text).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	/** Its place and block are not kept: the level holds it by position, and nothing asks it for them. */
	protected BlockEntity(BlockPos pos, BlockState estado) {}

	/** Marks the data as changed; worlds are not saved here, so nothing needs the mark. */
	public void setChanged() {}
}
