// Stand-in for the host's Husk: the monster the trailer summons for the guard to fight; it has no goals of its own here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Husk extends Monster {
	public Husk(EntityType<? extends Husk> tipo, Level nivel) { super(tipo, nivel); }
}
