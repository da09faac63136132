// Stand-in for the host's ArmorStand: the mod looks for it; it holds equipment and has no behaviour of its own here.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
	public ArmorStand(EntityType<? extends ArmorStand> tipo, Level nivel) { super(tipo, nivel); }
}
