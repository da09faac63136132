// Stand-in for the host's Vec3i: three int coordinates, equal by value.
package net.minecraft.core;

public class Vec3i {
	protected int x;
	protected int y;
	protected int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public int getZ() { return z; }

	public double distSqr(Vec3i otro) {
		double dx = x - otro.getX(), dy = y - otro.getY(), dz = z - otro.getZ();
		return dx * dx + dy * dy + dz * dz;
	}

	/** Squared distance from the centre of this block to the point. */
	public double distToCenterSqr(Position punto) {
		double dx = x + 0.5 - punto.x(), dy = y + 0.5 - punto.y(), dz = z + 0.5 - punto.z();
		return dx * dx + dy * dy + dz * dz;
	}

	public boolean closerThan(Vec3i otro, double distancia) {
		return distSqr(otro) < distancia * distancia;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Vec3i v && x == v.getX() && y == v.getY() && z == v.getZ();
	}

	@Override
	public int hashCode() { return (y + z * 31) * 31 + x; }

	@Override
	public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
