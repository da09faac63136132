// Stand-in for the host's MeleeAttackGoal: the mob chases its target and hits it when in reach, once every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final boolean followingTargetEvenIfNotSeen;
	private int ticksUntilNextPathRecalculation;
	private int ticksUntilNextAttack;

	public MeleeAttackGoal(PathfinderMob mob, double velocidad, boolean aunqueNoLoVea) {
		this.mob = mob;
		this.speedModifier = velocidad;
		this.followingTargetEvenIfNotSeen = aunqueNoLoVea;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	private static boolean atacable(LivingEntity t) {
		if (t == null || !t.isAlive()) return false;
		return !(t instanceof Player p) || !(p.isSpectator() || p.isCreative());
	}

	@Override
	public boolean canUse() {
		// Unlike the game's goal, which checks at most once every 20 ticks and needs a path to the
		// target or the target within reach, this starts whenever the target can be attacked.
		return atacable(mob.getTarget());
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity t = mob.getTarget();
		if (!atacable(t)) return false;
		if (!followingTargetEvenIfNotSeen) return !mob.getNavigation().isDone() || mob.hasLineOfSight(t);
		return true;
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
		ticksUntilNextPathRecalculation = 0;
		ticksUntilNextAttack = 0;
	}

	@Override
	public void stop() {
		LivingEntity t = mob.getTarget();
		if (t instanceof Player p && (p.isSpectator() || p.isCreative())) mob.setTarget(null);
		mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() { return true; }

	@Override
	public void tick() {
		LivingEntity t = mob.getTarget();
		if (t == null) return;
		mob.getLookControl().setLookAt(t, 30.0f, 30.0f);
		ticksUntilNextPathRecalculation = Math.max(ticksUntilNextPathRecalculation - 1, 0);
		if (ticksUntilNextPathRecalculation == 0 && (followingTargetEvenIfNotSeen || mob.hasLineOfSight(t))) {
			ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7);
			mob.getNavigation().moveTo(t, speedModifier);
		}
		ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
		if (ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(t) && mob.hasLineOfSight(t)
				&& mob.level() instanceof ServerLevel nivel) {
			ticksUntilNextAttack = 20;
			mob.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
			mob.doHurtTarget(nivel, t);
		}
	}
}
