// Stand-in for the host's MobCategory: the group an entity type spawns and despawns with.
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER(false),
	CREATURE(true),
	AMBIENT(false),
	MISC(true);

	private final boolean persistente;

	MobCategory(boolean persistente) { this.persistente = persistente; }

	/** Whether mobs of this group stay when no player is near. */
	public boolean isPersistent() { return persistente; }
}
