// Stand-in for the host's Cat: a pet the mod summons or looks for; it has no behaviour of its own here beyond a tamable animal's.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal {
	public Cat(EntityType<? extends Cat> tipo, Level nivel) { super(tipo, nivel); }
}
