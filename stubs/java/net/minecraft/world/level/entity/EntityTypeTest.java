// Stand-in for the host's EntityTypeTest: picks the entities of one kind out of a level's entities (EntityType is one).
package net.minecraft.world.level.entity;

/**
 * The game's interface also has getBaseClass.
 */
public interface EntityTypeTest<B, T> {
	/** The entity as a T when it is of this kind, else null. */
	T tryCast(B entidad);
}
