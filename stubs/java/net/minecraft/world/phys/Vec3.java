// Stand-in for the host's Vec3: an immutable vector of doubles.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

/**
 * An immutable vector of doubles whose operations each return a new Vec3.
 */
public class Vec3 implements Position {
	public static final Vec3 ZERO = new Vec3(0, 0, 0);

	public final double x;
	public final double y;
	public final double z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vec3 atCenterOf(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5); }

	public static Vec3 atBottomCenterOf(Vec3i p) { return new Vec3(p.getX() + 0.5, p.getY(), p.getZ() + 0.5); }

	/** Unit vector looking along pitch xRot and yaw yRot, in degrees (yaw 0 looks south, +z). */
	public static Vec3 directionFromRotation(float xRot, float yRot) {
		// This stub uses exact Math trigonometry in doubles, while Minecraft's class uses Mth's
		// sine table, so results can differ slightly.
		double yaw = Math.toRadians(-yRot) - Math.PI;
		double pitch = Math.toRadians(-xRot);
		double horizontal = -Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal);
	}

	@Override
	public double x() { return x; }

	@Override
	public double y() { return y; }

	@Override
	public double z() { return z; }

	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

	public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }

	public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }

	public Vec3 scale(double k) { return new Vec3(x * k, y * k, z * k); }

	public double lengthSqr() { return x * x + y * y + z * z; }

	public double length() { return Math.sqrt(lengthSqr()); }

	public double horizontalDistance() { return Math.sqrt(x * x + z * z); }

	/** This vector with length 1, or ZERO when it is (nearly) zero. */
	public Vec3 normalize() {
		double l = length();
		return l < 1.0E-5 ? ZERO : new Vec3(x / l, y / l, z / l);
	}

	public double distanceToSqr(double px, double py, double pz) {
		double dx = px - x, dy = py - y, dz = pz - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

	public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }

	/** Turned by the angle (radians) around the y axis. */
	public Vec3 yRot(float angulo) {
		// Exact Math cosine and sine, unlike the table lookups Minecraft's yRot uses.
		double c = Math.cos(angulo), s = Math.sin(angulo);
		return new Vec3(x * c + z * s, y, z * c - x * s);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
	}

	@Override
	public int hashCode() { return java.util.Objects.hash(x, y, z); }

	@Override
	public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
