// Stand-in for the host's AvoidEntityGoal: the mob runs from the nearest visible entity of a kind that comes within a distance.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
	protected final PathfinderMob mob;
	protected final Class<T> avoidClass;
	protected final float maxDist;
	private final double walkSpeedModifier;
	private final double sprintSpeedModifier;
	protected T toAvoid;
	private Vec3 huida;

	public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
		this.mob = mob;
		this.avoidClass = avoidClass;
		this.maxDist = maxDist;
		this.walkSpeedModifier = walkSpeed;
		this.sprintSpeedModifier = sprintSpeed;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	/** Finds the nearest one in sight and a spot 16 blocks straight away from it. */
	@Override
	public boolean canUse() {
		T cerca = null;
		double d = maxDist * maxDist;
		for (T e : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist))) {
			if (e == mob || !e.isAlive()) continue;
			double dd = mob.distanceToSqr(e);
			if (dd < d && mob.hasLineOfSight(e)) {
				d = dd;
				cerca = e;
			}
		}
		if (cerca == null) return false;
		double dx = mob.getX() - cerca.getX(), dz = mob.getZ() - cerca.getZ();
		double h = Math.sqrt(dx * dx + dz * dz);
		if (h < 1.0E-3) {
			double a = mob.getRandom().nextDouble() * Math.PI * 2;
			dx = Math.cos(a);
			dz = Math.sin(a);
			h = 1;
		}
		// Straight away here; the game's goal picks a random spot, and gives up when none is
		// reachable or farther from it.
		huida = new Vec3(mob.getX() + dx / h * 16, mob.getY(), mob.getZ() + dz / h * 16);
		toAvoid = cerca;
		return true;
	}

	@Override
	public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

	@Override
	public void start() { mob.getNavigation().moveTo(huida.x, huida.y, huida.z, walkSpeedModifier); }

	@Override
	public void stop() { toAvoid = null; }

	/** Runs faster while it is within 7 blocks. */
	@Override
	public void tick() {
		if (toAvoid != null && mob.distanceToSqr(toAvoid) < 49.0) mob.getNavigation().setSpeedModifier(sprintSpeedModifier);
		else mob.getNavigation().setSpeedModifier(walkSpeedModifier);
	}
}
