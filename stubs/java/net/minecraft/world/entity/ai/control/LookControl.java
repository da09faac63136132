// Stand-in for the host's LookControl: turns the mob's head (yaw and pitch) toward a place or an entity, a few degrees a tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob mob;
	protected float yMaxRotSpeed;
	protected float xMaxRotAngle;
	protected double wantedX, wantedY, wantedZ;
	/** Ticks the request still holds (a look is asked for again each tick while wanted). */
	private int espera;

	public LookControl(Mob mob) { this.mob = mob; }

	/** Look at the entity's eyes, turning at most these degrees a tick. */
	public void setLookAt(Entity entidad, float giroY, float giroX) {
		setLookAt(entidad.getX(), entidad instanceof LivingEntity ? entidad.getEyeY() : entidad.getY(0.5), entidad.getZ(), giroY, giroX);
	}

	public void setLookAt(double x, double y, double z) {
		setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
	}

	public void setLookAt(double x, double y, double z, float giroY, float giroX) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.yMaxRotSpeed = giroY;
		this.xMaxRotAngle = giroX;
		this.espera = 2;
	}

	/** Turns the head toward the wanted place; with nothing to look at, the head comes back over the body. */
	public void tick() {
		if (espera > 0) {
			espera--;
			double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
			double h = Math.sqrt(dx * dx + dz * dz);
			if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
				float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
				float pitch = (float) -Math.toDegrees(Math.atan2(dy, h));
				mob.setYHeadRot(MoveControl.girar(mob.getYHeadRot(), yaw, yMaxRotSpeed));
				mob.setXRot(MoveControl.girar(mob.getXRot(), pitch, xMaxRotAngle));
			}
		} else {
			mob.setYHeadRot(MoveControl.girar(mob.getYHeadRot(), mob.yBodyRot, 10f));
			// Eases the pitch back 10° a tick; the game's LookControl sets it to 0 at once.
			mob.setXRot(MoveControl.girar(mob.getXRot(), 0f, 10f));
		}
	}
}
