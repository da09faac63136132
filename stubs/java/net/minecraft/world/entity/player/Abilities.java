// Stand-in for the host's Abilities: what a player may do, set by its game mode.
package net.minecraft.world.entity.player;

public class Abilities {
	/** Takes no damage. */
	public boolean invulnerable;
	/** Flying now (it does not fall). */
	public boolean flying;
	/** Builds without using items up (creative). */
	public boolean instabuild;
}
