// Stand-in for the host's Attributes: the vanilla attributes, with their defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class Attributes {
	public static final Holder<Attribute> ATTACK_DAMAGE = crear("attack_damage", 2.0, 0.0, 2048.0);
	public static final Holder<Attribute> FOLLOW_RANGE = crear("follow_range", 32.0, 0.0, 2048.0);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = crear("knockback_resistance", 0.0, 0.0, 1.0);
	public static final Holder<Attribute> MAX_HEALTH = crear("max_health", 20.0, 1.0, 1024.0);
	public static final Holder<Attribute> MOVEMENT_SPEED = crear("movement_speed", 0.7, 0.0, 1024.0);
	public static final Holder<Attribute> SCALE = crear("scale", 1.0, 0.0625, 16.0);
	public static final Holder<Attribute> TEMPT_RANGE = crear("tempt_range", 10.0, 0.0, 2048.0);

	private static Holder<Attribute> crear(String nombre, double porDefecto, double minimo, double maximo) {
		// Holds the attribute directly, where the game registers each attribute in its attribute
		// registry.
		return Holder.direct(new Attribute(Identifier.withDefaultNamespace(nombre), porDefecto, minimo, maximo));
	}
}
