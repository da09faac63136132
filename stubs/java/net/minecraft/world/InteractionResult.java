// Stand-in for the host's InteractionResult: what an interaction came to; SUCCESS swings the arm and stops further handling.
package net.minecraft.world;

public final class InteractionResult {
	/**
	 * Only three results; the game also has CONSUME and SUCCESS_SERVER.
	 */
	public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true);
	public static final InteractionResult FAIL = new InteractionResult("FAIL", false);
	public static final InteractionResult PASS = new InteractionResult("PASS", false);

	private final String nombre;
	private final boolean consume;

	private InteractionResult(String nombre, boolean consume) {
		this.nombre = nombre;
		this.consume = consume;
	}

	/** Whether the action happened (and nothing else should be tried). */
	public boolean consumesAction() { return consume; }

	@Override
	public String toString() { return nombre; }
}
