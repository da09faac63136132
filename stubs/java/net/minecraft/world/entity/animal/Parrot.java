// Stand-in for the host's Parrot: a pet the mod summons or looks for; it has no behaviour of its own here beyond a tamable animal's.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Parrot extends TamableAnimal {
	public Parrot(EntityType<? extends Parrot> tipo, Level nivel) { super(tipo, nivel); }
}
