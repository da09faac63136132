// Stand-in for the host's GameType: the game modes.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	/** Lower-case name, as the gamemode command writes it ("creative"). */
	public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
