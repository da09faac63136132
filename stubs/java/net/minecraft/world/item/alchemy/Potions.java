// Stand-in for the host's Potions: the vanilla potions the mod names, as holders with their minecraft: keys.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Potions {
	public static final Holder<Potion> HEALING = crear("healing");
	public static final Holder<Potion> NIGHT_VISION = crear("night_vision");
	public static final Holder<Potion> REGENERATION = crear("regeneration");
	public static final Holder<Potion> SLOW_FALLING = crear("slow_falling");
	public static final Holder<Potion> WATER_BREATHING = crear("water_breathing");

	private static Holder<Potion> crear(String nombre) {
		ResourceKey<Potion> clave = new ResourceKey<>(Identifier.withDefaultNamespace("potion"), Identifier.withDefaultNamespace(nombre));
		// Not put in the potion registry, unlike the game's.
		return new Holder.Reference<>(clave, new Potion(nombre));
	}
}
