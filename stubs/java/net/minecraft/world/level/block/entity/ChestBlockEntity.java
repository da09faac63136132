// Stand-in for the host's ChestBlockEntity: a single chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
	public ChestBlockEntity(BlockPos pos, BlockState estado) { super(pos, estado, 27); }
}
