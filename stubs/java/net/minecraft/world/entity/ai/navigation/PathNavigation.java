// Stand-in for the host's PathNavigation: takes a mob to a place in a straight line, at a speed, and gives up when it stops getting anywhere.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	/** Ticks between two checks that the mob is getting somewhere. */
	private static final int CADA_COMPROBACION = 100;

	protected final Mob mob;
	private Vec3 destino;
	private double velocidad;
	private Vec3 ultimaComprobacion;
	private int tickComprobacion;

	public PathNavigation(Mob mob, Level nivel) { this.mob = mob; }

	/** Sets off toward (x, y, z); speed is a factor of the mob's movement speed. True when it set off. */
	public boolean moveTo(double x, double y, double z, double velocidad) {
		this.destino = new Vec3(x, y, z);
		this.velocidad = velocidad;
		this.ultimaComprobacion = mob.position();
		this.tickComprobacion = mob.tickCount;
		// Always true here; the real navigation returns false when no path is found.
		return true;
	}

	/** Sets off toward where the entity is now. */
	public boolean moveTo(Entity entidad, double velocidad) {
		return moveTo(entidad.getX(), entidad.getY(), entidad.getZ(), velocidad);
	}

	public void setSpeedModifier(double velocidad) { this.velocidad = velocidad; }

	public boolean isDone() { return destino == null; }

	public void stop() { destino = null; }

	/** How close (across) counts as there. */
	private double llegada() {
		double w = mob.getBbWidth();
		return Math.max(0.45, w > 0.75 ? w / 2 : 0.75 - w / 2);
	}

	/** Arrived (close enough across), stuck (under a block in 100 ticks) or else one more step. */
	public void tick() {
		if (destino == null) return;
		double dx = destino.x - mob.getX(), dz = destino.z - mob.getZ();
		if (dx * dx + dz * dz < llegada() * llegada()) {
			stop();
			return;
		}
		if (mob.tickCount - tickComprobacion >= CADA_COMPROBACION) {
			if (mob.position().distanceToSqr(ultimaComprobacion) < 1.0) {
				stop();
				return;
			}
			ultimaComprobacion = mob.position();
			tickComprobacion = mob.tickCount;
		}
		mob.getMoveControl().setWantedPosition(destino.x, destino.y, destino.z, velocidad);
	}
}
