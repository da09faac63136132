// Stand-in for the host's WaterAvoidingRandomStrollGoal: now and then the mob walks to a random dry spot up to 10 blocks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;

public class WaterAvoidingRandomStrollGoal extends Goal {
	/** On average one stroll every 120 ticks (the goal is polled every other tick). */
	private static final int INTERVALO = 60;

	private final PathfinderMob mob;
	private final double velocidad;
	private double x, y, z;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double velocidad) {
		this.mob = mob;
		this.velocidad = velocidad;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// No ridden or idle-time check here, unlike the real goal.
		if (mob.getRandom().nextInt(INTERVALO) != 0) return false;
		for (int intento = 0; intento < 10; intento++) {
			int px = (int) Math.floor(mob.getX()) + mob.getRandom().nextInt(21) - 10;
			int pz = (int) Math.floor(mob.getZ()) + mob.getRandom().nextInt(21) - 10;
			int py = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, px, pz);
			if (Math.abs(py - mob.getY()) > 7) continue;
			var agua = mob.level().getFluidState(new BlockPos(px, py - 1, pz));
			if (agua != null && !agua.isEmpty()) continue;
			x = px + 0.5;
			y = py;
			z = pz + 0.5;
			return true;
		}
		return false;
	}

	@Override
	public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

	@Override
	public void start() { mob.getNavigation().moveTo(x, y, z, velocidad); }

	@Override
	public void stop() { mob.getNavigation().stop(); }
}
