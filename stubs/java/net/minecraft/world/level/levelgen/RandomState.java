// Stand-in for the host's RandomState: the seeded noise of one level's generation (here, the seed it was made from).
package net.minecraft.world.level.levelgen;

public class RandomState {
	private final long semilla;

	public RandomState(long semilla) { this.semilla = semilla; }

	public long semilla() { return semilla; }
}
