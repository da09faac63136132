// Stand-in for the host's Bat: the mod summons or looks for it; it has no behaviour of its own here.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
	public Bat(EntityType<? extends Bat> tipo, Level nivel) { super(tipo, nivel); }
}
