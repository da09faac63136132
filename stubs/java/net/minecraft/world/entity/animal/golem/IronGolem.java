// Stand-in for the host's IronGolem: only looked for by the mod (to heal it); nothing here spawns one.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
	public IronGolem(EntityType<? extends IronGolem> tipo, Level nivel) { super(tipo, nivel); }
}
