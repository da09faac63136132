package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Estarse quieto mientras está enfadado: ni se mueve, ni gira la cabeza, ni
 * salta.
 */
public class HechizoGoal extends Goal {
	private final Bolsillin b;

	public HechizoGoal(Bolsillin b) {
		this.b = b;
		// Holding MOVE, LOOK and JUMP keeps other goals that use these flags from running.
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); // pillamos el LOOK y el JUMP pa' que no giren ni brinquen
	}

	@Override
	public boolean canUse() {
		return b.enfadado();
	}

	@Override
	public boolean canContinueToUse() {
		return b.enfadado();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true; // para pararlo en cada tick
	}

	@Override
	public void start() {
		b.getNavigation().stop();
	}

	@Override
	public void tick() {
		// Stopping every tick cancels any route that another part set.
		b.getNavigation().stop(); // por si algo le ha mandado moverse
	}
}
