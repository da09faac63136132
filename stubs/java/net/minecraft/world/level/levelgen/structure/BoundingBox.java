// Stand-in for the host's BoundingBox: a box of whole blocks, both corners included.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.Vec3i;

public class BoundingBox {
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	public BoundingBox(int x0, int y0, int z0, int x1, int y1, int z1) {
		this.minX = Math.min(x0, x1);
		this.minY = Math.min(y0, y1);
		this.minZ = Math.min(z0, z1);
		this.maxX = Math.max(x0, x1);
		this.maxY = Math.max(y0, y1);
		this.maxZ = Math.max(z0, z1);
	}

	public int minX() { return minX; }

	public int minY() { return minY; }

	public int minZ() { return minZ; }

	public int maxX() { return maxX; }

	public int maxY() { return maxY; }

	public int maxZ() { return maxZ; }

	public boolean isInside(Vec3i p) {
		return p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY && p.getZ() >= minZ && p.getZ() <= maxZ;
	}

	public boolean intersects(BoundingBox o) {
		return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
	}

	/** The smallest box holding both. */
	public BoundingBox encapsulate(BoundingBox o) {
		// Builds a new box and leaves this one unchanged, unlike the game's BoundingBox, whose
		// encapsulate widens the box it is called on and returns that same box.
		return new BoundingBox(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
				Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BoundingBox b && b.minX == minX && b.minY == minY && b.minZ == minZ && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }

	@Override
	public String toString() { return "BoundingBox[" + minX + " " + minY + " " + minZ + " -> " + maxX + " " + maxY + " " + maxZ + "]"; }
}
