// Stand-in for the host's MoveControl: walks the mob straight toward a wanted place at a speed, turning it to face the way.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MoveControl {
	/** The highest drop a walking mob goes over. */
	private static final int CAIDA_MAXIMA = 3;
	/** The most the body turns in a tick, in degrees. */
	private static final float GIRO_MAXIMO = 90f;

	protected final Mob mob;
	protected double wantedX, wantedZ;
	protected double speedModifier;
	private boolean moviendo;

	public MoveControl(Mob mob) { this.mob = mob; }

	/** Walk toward (x, y, z) this tick; speed is a factor of the mob's movement speed attribute. */
	public void setWantedPosition(double x, double y, double z, double velocidad) {
		this.wantedX = x;
		this.wantedZ = z;
		this.speedModifier = velocidad;
		this.moviendo = true;
	}

	/**
	 * One step: movement speed × the factor, in blocks, straight toward the wanted place (the exact
	 * rest when closer than that); the request lasts one tick.
	 */
	public void tick() {
		if (!moviendo) return;
		moviendo = false;
		double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
		double d = Math.sqrt(dx * dx + dz * dz);
		if (d < 1.0E-4) return;
		double paso = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
		if (paso <= 0) return;
		float rumbo = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
		mob.setYRot(girar(mob.getYRot(), rumbo, GIRO_MAXIMO));
		double px = paso >= d ? dx : dx / d * paso, pz = paso >= d ? dz : dz / d * paso;
		if (mob.onGround() && !hayApoyo(mob.getX() + px, mob.getZ() + pz)) return;
		// Moves the mob directly; the game's MoveControl only sets a forward speed for the mob's
		// own travel, and jumps toward higher places.
		mob.caminar(px, pz);
	}

	/**
	 * Whether the column at (x, z) has ground (a solid block or a fluid) no more than
	 * {@link #CAIDA_MAXIMA} blocks under the feet, or a step up: a walking mob does not go over a
	 * higher drop, as the game's paths do not.
	 */
	private boolean hayApoyo(double x, double z) {
		int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
		int pie = (int) Math.floor(mob.getY() + 1.0E-4);
		for (int y = pie + 1; y >= pie - 1 - CAIDA_MAXIMA; y--) {
			BlockPos p = new BlockPos(bx, y, bz);
			BlockState s = mob.level().getBlockState(p);
			if (s == null) continue;
			VoxelShape forma = s.getCollisionShape(mob.level(), p);
			if ((forma != null && !forma.isEmpty()) || !s.getFluidState().isEmpty()) return true;
		}
		return false;
	}

	/** From {@code desde} toward {@code hacia}, at most {@code maximo} degrees. */
	protected static float girar(float desde, float hacia, float maximo) {
		float d = LivingEntity.envolver(hacia - desde);
		if (d > maximo) d = maximo;
		if (d < -maximo) d = -maximo;
		return desde + d;
	}
}
