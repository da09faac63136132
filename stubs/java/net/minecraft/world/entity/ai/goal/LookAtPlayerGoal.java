// Stand-in for the host's LookAtPlayerGoal: now and then the mob looks at the nearest entity of a kind for 2 to 4 seconds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
	protected final Mob mob;
	protected final Class<? extends LivingEntity> tipoMirado;
	protected final float lookDistance;
	protected final float probability;
	protected Entity lookAt;
	private int lookTime;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> tipoMirado, float distancia) {
		this(mob, tipoMirado, distancia, 0.02f);
	}

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> tipoMirado, float distancia, float probabilidad) {
		this.mob = mob;
		this.tipoMirado = tipoMirado;
		this.lookDistance = distancia;
		this.probability = probabilidad;
		setFlags(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextFloat() >= probability) return false;
		if (mob.getTarget() != null) lookAt = mob.getTarget();
		else lookAt = masCercano();
		return lookAt != null;
	}

	private Entity masCercano() {
		if (tipoMirado == Player.class) {
			Player p = mob.level().getNearestPlayer(mob, lookDistance);
			return p != null && !p.isSpectator() ? p : null;
		}
		Entity mejor = null;
		double d = lookDistance * lookDistance;
		// Unlike the game's goal, which also needs a line of sight to the entity, this picks the
		// nearest living one in range whether or not the mob can see it.
		for (LivingEntity e : mob.level().getEntitiesOfClass(tipoMirado, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance))) {
			if (e == mob || !e.isAlive()) continue;
			double dd = mob.distanceToSqr(e);
			if (dd < d) {
				d = dd;
				mejor = e;
			}
		}
		return mejor;
	}

	@Override
	public boolean canContinueToUse() {
		return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
	}

	@Override
	public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }

	@Override
	public void stop() { lookAt = null; }

	@Override
	public void tick() {
		if (lookAt.isAlive()) mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
		lookTime--;
	}
}
