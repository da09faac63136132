// Stand-in for the host's ChunkPos: a 16x16 column's coordinates, equal by value, packed into a long.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public static long pack(int x, int z) { return (x & 0xffffffffL) | (z & 0xffffffffL) << 32; }

	public long pack() { return pack(x, z); }

	public static ChunkPos unpack(long empaquetado) { return new ChunkPos((int) empaquetado, (int) (empaquetado >>> 32)); }

	public int getMinBlockX() { return x << 4; }

	public int getMinBlockZ() { return z << 4; }

	/** The chunk's lowest corner at y 0. */
	public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }

	public int getMiddleBlockX() { return (x << 4) + 8; }

	public int getMiddleBlockZ() { return (z << 4) + 8; }

	@Override
	public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }

	@Override
	public int hashCode() { return Long.hashCode(pack()); }

	@Override
	public String toString() { return "[" + x + ", " + z + "]"; }
}
