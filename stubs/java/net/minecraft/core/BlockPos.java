// Stand-in for the host's BlockPos: a block position, equal by value; MutableBlockPos can move.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Position punto) { return containing(punto.x(), punto.y(), punto.z()); }

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos above() { return offset(0, 1, 0); }

	public BlockPos above(int n) { return offset(0, n, 0); }

	public BlockPos below() { return offset(0, -1, 0); }

	public BlockPos below(int n) { return offset(0, -n, 0); }

	public BlockPos relative(Direction dir) { return offset(dir.getStepX(), dir.getStepY(), dir.getStepZ()); }

	public BlockPos relative(Direction dir, int n) {
		return offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n);
	}

	/** This position as a value that no longer changes. */
	public BlockPos immutable() { return this; }

	/**
	 * Every position of the box between the two corners (both included), x fastest, then y,
	 * then z. The iterator hands back one MutableBlockPos moved at each step: keep a position
	 * with immutable().
	 */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		int x0 = Math.min(a.getX(), b.getX()), y0 = Math.min(a.getY(), b.getY()), z0 = Math.min(a.getZ(), b.getZ());
		int nx = Math.abs(a.getX() - b.getX()) + 1, ny = Math.abs(a.getY() - b.getY()) + 1, nz = Math.abs(a.getZ() - b.getZ()) + 1;
		long total = (long) nx * ny * nz;
		return () -> new Iterator<>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private long i;

			@Override
			public boolean hasNext() { return i < total; }

			@Override
			public BlockPos next() {
				if (i >= total) throw new NoSuchElementException();
				int dx = (int) (i % nx), dy = (int) (i / nx % ny), dz = (int) (i / nx / ny);
				i++;
				return cursor.set(x0 + dx, y0 + dy, z0 + dz);
			}
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { super(0, 0, 0); }

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public BlockPos immutable() { return new BlockPos(x, y, z); }
	}
}
