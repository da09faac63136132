// Stand-in for the host's PathfinderMob: a mob that walks to places (its navigation goes in a straight line).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
	protected PathfinderMob(EntityType<? extends PathfinderMob> tipo, Level nivel) { super(tipo, nivel); }

	@Override
	public float maxUpStep() { return 1.0f; }
}
