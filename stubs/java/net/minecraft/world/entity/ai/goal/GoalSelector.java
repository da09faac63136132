// Stand-in for the host's GoalSelector: runs a mob's goals by priority, one goal per control (flag) at a time.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
	private final Set<WrappedGoal> metas = new LinkedHashSet<>();
	private final Map<Goal.Flag, WrappedGoal> ocupadas = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int prioridad, Goal objetivo) {
		metas.add(new WrappedGoal(prioridad, objetivo));
	}

	/**
	 * Stops the running goals that cannot go on, then starts each goal (in the order added) that
	 * can be used and whose controls are free or held by a less urgent interruptable goal (which
	 * is stopped), then ticks the running goals.
	 */
	public void tick() {
		for (WrappedGoal w : metas) {
			if (w.isRunning() && !w.getGoal().canContinueToUse()) w.stop();
		}
		ocupadas.values().removeIf(w -> !w.isRunning());
		for (WrappedGoal w : metas) {
			if (!w.isRunning() && puedeQuitarlas(w) && w.getGoal().canUse()) {
				for (Goal.Flag f : w.getGoal().getFlags()) {
					WrappedGoal antes = ocupadas.get(f);
					if (antes != null) antes.stop();
					ocupadas.put(f, w);
				}
				w.start();
			}
		}
		tickRunningGoals(true);
	}

	/** Ticks the running goals: all of them, or (on the in-between ticks) those that ask for every tick. */
	public void tickRunningGoals(boolean todos) {
		for (WrappedGoal w : metas) {
			if (w.isRunning() && (todos || w.getGoal().requiresUpdateEveryTick())) w.getGoal().tick();
		}
	}

	private boolean puedeQuitarlas(WrappedGoal w) {
		for (Goal.Flag f : w.getGoal().getFlags()) {
			WrappedGoal actual = ocupadas.get(f);
			if (actual != null && actual != w && !actual.canBeReplacedBy(w)) return false;
		}
		return true;
	}
}
