// Stand-in for the host's LevelAccessor: a level that can be read and written (a level or a generation region).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
	/** Sets the block; flags as in Block.UPDATE_*; true when the block changed. */
	boolean setBlock(BlockPos pos, BlockState estado, int flags);

	boolean addFreshEntity(Entity entidad);

	RandomSource getRandom();
}
