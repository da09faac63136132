// Stand-in for the host's Vec2: a rotation, x the pitch and y the yaw.
package net.minecraft.world.phys;

public class Vec2 {
	public final float x;
	public final float y;

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
