// Stand-in for the host's Creeper: only named by the mod (guards leave creepers alone); nothing here spawns one.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
	public Creeper(EntityType<? extends Creeper> tipo, Level nivel) { super(tipo, nivel); }
}
