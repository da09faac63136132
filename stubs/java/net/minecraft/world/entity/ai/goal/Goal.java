// Stand-in for the host's Goal: one thing a mob may do, with the controls (flags) it takes while running.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
	private final EnumSet<Flag> banderas = EnumSet.noneOf(Flag.class);

	/** Whether the goal may start now. */
	public abstract boolean canUse();

	/** Whether a running goal goes on. */
	public boolean canContinueToUse() { return canUse(); }

	/** Whether a goal of higher priority may take over its controls. */
	public boolean isInterruptable() { return true; }

	public void start() {}

	public void stop() {}

	/** Whether tick() runs on every tick rather than every other one. */
	public boolean requiresUpdateEveryTick() { return false; }

	public void tick() {}

	public void setFlags(EnumSet<Goal.Flag> banderas) {
		this.banderas.clear();
		this.banderas.addAll(banderas);
	}

	public EnumSet<Goal.Flag> getFlags() { return banderas; }

	@Override
	public String toString() { return getClass().getSimpleName(); }

	/** The controls a goal can take: only one running goal holds each. */
	public static enum Flag {
		/**
		 * The game also has TARGET, for target goals.
		 */
		MOVE, LOOK, JUMP;
	}
}
