// Stand-in for the host's EntitySpawnReason: why an entity was made.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	/** Placed by a structure (the mod's own spawns). */
	STRUCTURE,
	/** Made by a command (summon). */
	COMMAND,
	/** Born from two parents. */
	BREEDING,
	/** Made by a spawn egg. */
	SPAWN_ITEM_USE,
	/** Read back from saved data. */
	LOAD;
}
