// Stand-in for the host's ParticleTypes: the vanilla particle types the mod shows, registered as minecraft:<name>.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Registers each listed particle type in BuiltInRegistries.PARTICLE_TYPE as minecraft:<name> when
 * the class loads, in declaration order, so DUST comes last. Unlike the game, only these types
 * exist, so other vanilla particle names have no entry.
 */
public class ParticleTypes {
	public static final SimpleParticleType ANGRY_VILLAGER = simple("angry_villager");
	public static final ParticleType<BlockParticleOption> BLOCK = registrar("block", new ParticleType<>());
	public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
	public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = simple("campfire_cosy_smoke");
	public static final SimpleParticleType CLOUD = simple("cloud");
	public static final SimpleParticleType CRIT = simple("crit");
	public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
	public static final SimpleParticleType ENCHANT = simple("enchant");
	public static final SimpleParticleType END_ROD = simple("end_rod");
	public static final SimpleParticleType EXPLOSION = simple("explosion");
	public static final SimpleParticleType FALLING_HONEY = simple("falling_honey");
	public static final SimpleParticleType FALLING_WATER = simple("falling_water");
	public static final SimpleParticleType FIREWORK = simple("firework");
	public static final SimpleParticleType FISHING = simple("fishing");
	public static final SimpleParticleType FLAME = simple("flame");
	public static final ParticleType<ColorParticleOption> FLASH = registrar("flash", new ParticleType<>());
	public static final SimpleParticleType GLOW = simple("glow");
	public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
	public static final SimpleParticleType HEART = simple("heart");
	public static final ParticleType<ItemParticleOption> ITEM = registrar("item", new ParticleType<>());
	public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
	public static final SimpleParticleType LAVA = simple("lava");
	public static final SimpleParticleType NOTE = simple("note");
	public static final SimpleParticleType POOF = simple("poof");
	public static final SimpleParticleType PORTAL = simple("portal");
	public static final SimpleParticleType REVERSE_PORTAL = simple("reverse_portal");
	public static final SimpleParticleType SMALL_FLAME = simple("small_flame");
	public static final SimpleParticleType SMOKE = simple("smoke");
	public static final SimpleParticleType SOUL = simple("soul");
	public static final SimpleParticleType SOUL_FIRE_FLAME = simple("soul_fire_flame");
	public static final SimpleParticleType SPLASH = simple("splash");
	public static final SimpleParticleType SQUID_INK = simple("squid_ink");
	public static final SimpleParticleType WAX_ON = simple("wax_on");
	public static final SimpleParticleType WITCH = simple("witch");
	/** The type of every DustParticleOptions. */
	public static final ParticleType<DustParticleOptions> DUST = registrar("dust", new ParticleType<>());

	private static SimpleParticleType simple(String nombre) { return registrar(nombre, new SimpleParticleType()); }

	private static <T extends ParticleType<?>> T registrar(String nombre, T tipo) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(nombre), tipo);
	}

	/** Loads the class, so that the particle types are in the registry. */
	public static void bootstrap() {}
}
