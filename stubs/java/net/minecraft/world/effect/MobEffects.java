// Stand-in for the host's MobEffects: the vanilla effects that the mod and its commands name, registered in BuiltInRegistries.MOB_EFFECT.
// Speed, slowness and strength change attributes; regeneration, poison and saturation act on their ticks; the others are held and read.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class MobEffects {
	/**
	 * Adds to the base value here; the game's speed and slowness modifiers multiply the total
	 * instead.
	 */
	public static final Holder<MobEffect> SPEED = registrar("speed", new MobEffect()
		.addAttributeModifier(Attributes.MOVEMENT_SPEED, Identifier.withDefaultNamespace("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
	public static final Holder<MobEffect> SLOWNESS = registrar("slowness", new MobEffect()
		.addAttributeModifier(Attributes.MOVEMENT_SPEED, Identifier.withDefaultNamespace("effect.slowness"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
	/**
	 * No modifiers here, though the game's haste raises attack speed, as luck and absorption raise
	 * their own attributes.
	 */
	public static final Holder<MobEffect> HASTE = registrar("haste", new MobEffect());
	public static final Holder<MobEffect> STRENGTH = registrar("strength", new MobEffect()
		.addAttributeModifier(Attributes.ATTACK_DAMAGE, Identifier.withDefaultNamespace("effect.strength"), 3.0, AttributeModifier.Operation.ADD_VALUE));
	public static final Holder<MobEffect> JUMP_BOOST = registrar("jump_boost", new MobEffect());
	public static final Holder<MobEffect> NAUSEA = registrar("nausea", new MobEffect());
	public static final Holder<MobEffect> REGENERATION = registrar("regeneration", new MobEffect(50, (e, nivel) -> {
		if (e.getHealth() < e.getMaxHealth()) e.heal(1.0f);
	}));
	public static final Holder<MobEffect> RESISTANCE = registrar("resistance", new MobEffect());
	public static final Holder<MobEffect> NIGHT_VISION = registrar("night_vision", new MobEffect());
	public static final Holder<MobEffect> POISON = registrar("poison", new MobEffect(25, (e, nivel) -> {
		if (e.getHealth() > 1.0f && e.level() instanceof net.minecraft.server.level.ServerLevel sl)
			e.hurtServer(sl, e.damageSources().magic(), 1.0f);
	}));
	public static final Holder<MobEffect> GLOWING = registrar("glowing", new MobEffect());
	public static final Holder<MobEffect> ABSORPTION = registrar("absorption", new MobEffect());
	public static final Holder<MobEffect> SATURATION = registrar("saturation", new MobEffect(0, (e, nivel) -> {
		if (e instanceof Player p) p.getFoodData().eat(nivel + 1, 1.0f);
	}));
	public static final Holder<MobEffect> LUCK = registrar("luck", new MobEffect());
	public static final Holder<MobEffect> SLOW_FALLING = registrar("slow_falling", new MobEffect());
	public static final Holder<MobEffect> DOLPHINS_GRACE = registrar("dolphins_grace", new MobEffect());
	/**
	 * The game pulls levitating entities up in their movement code; this stub does it as a tick
	 * action, by the same formula.
	 */
	public static final Holder<MobEffect> LEVITATION = registrar("levitation", new MobEffect(0, (e, nivel) -> {
		var v = e.getDeltaMovement();
		e.setDeltaMovement(v.x, v.y + (0.05 * (nivel + 1) - v.y) * 0.2, v.z);
	}));
	public static final Holder<MobEffect> FIRE_RESISTANCE = registrar("fire_resistance", new MobEffect());

	private static Holder<MobEffect> registrar(String nombre, MobEffect efecto) {
		Registry.register(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(nombre), efecto);
		return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(efecto);
	}

	/** Loads the class, so that the effects are in the registry. */
	public static void bootstrap() {}
}
