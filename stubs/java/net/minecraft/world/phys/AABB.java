// Stand-in for the host's AABB: an axis-aligned box between two corners.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {

	public final double minX, minY, minZ, maxX, maxY, maxZ;

	public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
		this.minX = Math.min(x0, x1);
		this.minY = Math.min(y0, y1);
		this.minZ = Math.min(z0, z1);
		this.maxX = Math.max(x0, x1);
		this.maxY = Math.max(y0, y1);
		this.maxZ = Math.max(z0, z1);
	}

	/** The unit cube of the block. */
	public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }

	public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }

	public AABB inflate(double dx, double dy, double dz) {
		return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
	}

	public AABB inflate(double d) { return inflate(d, d, d); }

	/** Inside, counting the min faces and not the max faces. */
	public boolean contains(double x, double y, double z) {
		return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
	}

	/** The two boxes overlap (touching faces do not count). */
	public boolean intersects(AABB o) {
		return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
	}

	public double max(Direction.Axis eje) {
		return switch (eje) { case X -> maxX; case Y -> maxY; case Z -> maxZ; };
	}

	@Override
	public boolean equals(Object o) {
		// This compares with ==, so 0.0 equals -0.0 and NaN never matches; the game's AABB
		// compares with Double.compare.
		return this == o || o instanceof AABB b && minX == b.minX && minY == b.minY && minZ == b.minZ
				&& maxX == b.maxX && maxY == b.maxY && maxZ == b.maxZ;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

	@Override
	public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
