// Stand-in for the host's WrappedGoal: a goal in a selector, with its priority and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
	private final int prioridad;
	private final Goal objetivo;
	private boolean corriendo;

	public WrappedGoal(int prioridad, Goal objetivo) {
		this.prioridad = prioridad;
		this.objetivo = objetivo;
	}

	public Goal getGoal() { return objetivo; }

	public boolean isRunning() { return corriendo; }

	/** Whether {@code otro} (of a lower number, so more urgent) may take this goal's controls. */
	public boolean canBeReplacedBy(WrappedGoal otro) {
		return objetivo.isInterruptable() && otro.prioridad < prioridad;
	}

	public void start() {
		if (!corriendo) {
			corriendo = true;
			objetivo.start();
		}
	}

	public void stop() {
		if (corriendo) {
			corriendo = false;
			objetivo.stop();
		}
	}

	@Override
	public String toString() { return "[" + prioridad + "] " + objetivo; }
}
