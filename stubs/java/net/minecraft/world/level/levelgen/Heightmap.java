// Stand-in for the host's Heightmap: which blocks count when looking for a column's top.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The game's Types also has OCEAN_FLOOR, which this stub leaves out.
 */
public class Heightmap {
	/**
	 * The kinds of top. On a live level the _WG kinds (used while generating) count the same
	 * blocks as WORLD_SURFACE and the ocean floor.
	 */
	public enum Types {
		/** Any block but air (water included). */
		WORLD_SURFACE_WG,
		WORLD_SURFACE,
		/** Blocks that stop movement (water not included). */
		OCEAN_FLOOR_WG,
		/** Blocks that stop movement, and fluids. */
		MOTION_BLOCKING,
		/** As MOTION_BLOCKING, leaves left out. */
		MOTION_BLOCKING_NO_LEAVES;

		/** Whether the block at pos counts for this kind of top. */
		public boolean cuenta(BlockState estado, BlockGetter nivel, BlockPos pos) {
			if (estado.isAir()) return false;
			return switch (this) {
				case WORLD_SURFACE_WG, WORLD_SURFACE -> true;
				case OCEAN_FLOOR_WG -> bloqueaMovimiento(estado, nivel, pos);
				case MOTION_BLOCKING -> bloqueaMovimiento(estado, nivel, pos) || !estado.getFluidState().isEmpty();
				case MOTION_BLOCKING_NO_LEAVES -> (bloqueaMovimiento(estado, nivel, pos) || !estado.getFluidState().isEmpty())
						&& !estado.is(BlockTags.LEAVES);
			};
		}
	}

	/** A block stops movement when its collision shape is not empty. */
	private static boolean bloqueaMovimiento(BlockState estado, BlockGetter nivel, BlockPos pos) {
		VoxelShape forma = estado.getCollisionShape(nivel, pos);
		return !forma.isEmpty();
	}
}
