// Stand-in for the host's Camera: where the frame is seen from. setup puts it at the entity's eyes with its
// rotation, or, detached, 4 blocks back along the view (turned round when mirrored); calculateFov gives the
// player's field of view.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 posicion = new Vec3(0, 0, 0);
	private float yRot, xRot;
	private boolean detached;
	private Entity entidad;

	public void setup(Level nivel, Entity entidad, boolean separada, boolean espejo, float parcial) {
		this.entidad = entidad;
		this.detached = separada;
		setRotation(entidad.getYRot(), entidad.getXRot());
		setPosition(entidad.getX(), entidad.getEyeY(), entidad.getZ());
		// Always 4 blocks back and no interpolation by parcial; the game pulls the camera in when
		// blocks are in the way.
		if (separada) {
			if (espejo) setRotation(yRot + 180f, -xRot);
			double p = Math.toRadians(xRot), g = Math.toRadians(-yRot), cp = Math.cos(p);
			setPosition(posicion.x - Math.sin(g) * cp * 4, posicion.y + Math.sin(p) * 4, posicion.z - Math.cos(g) * cp * 4);
		}
	}

	/** The player's field of view. */
	public float calculateFov(float parcial) {
		return Minecraft.getInstance().options.fov().get();
	}

	protected void setPosition(double x, double y, double z) { this.posicion = new Vec3(x, y, z); }

	protected void setRotation(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public Vec3 getPosition() { return posicion; }

	public float getYRot() { return yRot; }

	public float getXRot() { return xRot; }

	public boolean isDetached() { return detached; }

	public Entity getEntity() { return entidad; }
}
