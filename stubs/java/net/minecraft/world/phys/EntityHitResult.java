// Stand-in for the host's EntityHitResult: a ray or a click that reached an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
	/**
	 * The entity is dropped here; the game's result keeps it for getEntity.
	 */
	public EntityHitResult(Entity entity, Vec3 location) { super(location); }

	@Override
	public Type getType() { return Type.ENTITY; }
}
