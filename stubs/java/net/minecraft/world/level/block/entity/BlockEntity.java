// Stand-in for the host's BlockEntity: the data a block keeps at its position (a chest's items, a sign's text).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	private final BlockPos pos;
	private BlockState estado;
	private Level nivel;

	protected BlockEntity(BlockPos pos, BlockState estado) {
		this.pos = pos.immutable();
		this.estado = estado;
	}

	public BlockPos getBlockPos() { return pos; }

	public BlockState getBlockState() { return estado; }

	/** The level keeps the state up to date when the block changes but stays the same kind. */
	public void setBlockState(BlockState estado) { this.estado = estado; }

	public Level getLevel() { return nivel; }

	public void setLevel(Level nivel) { this.nivel = nivel; }

	public boolean hasLevel() { return nivel != null; }

	/** Marks the data as changed; worlds are not saved here, so nothing needs the mark. */
	public void setChanged() {}
}
