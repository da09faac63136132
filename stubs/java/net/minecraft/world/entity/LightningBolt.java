// Stand-in for the host's LightningBolt: only named by the mod (as what strikes an entity); nothing here spawns one.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
	public LightningBolt(EntityType<? extends LightningBolt> tipo, Level nivel) { super(tipo, nivel); }
}
