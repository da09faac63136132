// Stand-in for the host's MobEffect: an effect kind, with the attribute modifiers it adds and what it does each tick.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import java.util.ArrayList;
import java.util.List;

public class MobEffect {
	/** What the effect does on one of its ticks. */
	@FunctionalInterface
	public interface Accion {
		void aplicar(LivingEntity entidad, int amplificador);
	}

	private record Modificador(Holder<Attribute> atributo, Identifier id, double porNivel, AttributeModifier.Operation operacion) {}

	private final List<Modificador> modificadores = new ArrayList<>();
	/** Ticks between two applications at amplifier 0 (halved by each level); 0 for every tick. */
	private final int intervalo;
	private final Accion accion;

	public MobEffect() { this(0, null); }

	public MobEffect(int intervalo, Accion accion) {
		this.intervalo = intervalo;
		this.accion = accion;
	}

	public MobEffect addAttributeModifier(Holder<Attribute> atributo, Identifier id, double porNivel, AttributeModifier.Operation operacion) {
		modificadores.add(new Modificador(atributo, id, porNivel, operacion));
		return this;
	}

	/** Whether the tick action runs on this tick, counting down the remaining duration. */
	public boolean shouldApplyEffectTickThisTick(int duracion, int amplificador) {
		if (accion == null) return false;
		if (intervalo <= 0) return true;
		int cada = intervalo >> amplificador;
		return cada <= 0 || duracion % cada == 0;
	}

	/**
	 * Unlike the game's, this gets no ServerLevel and returns nothing, so the action cannot ask
	 * for the effect to be removed.
	 */
	public void applyEffectTick(LivingEntity entidad, int amplificador) {
		if (accion != null) accion.aplicar(entidad, amplificador);
	}

	public void addAttributeModifiers(LivingEntity entidad, int amplificador) {
		for (Modificador m : modificadores) {
			AttributeInstance a = entidad.getAttribute(m.atributo());
			if (a != null) a.addOrUpdateTransientModifier(new AttributeModifier(m.id(), m.porNivel() * (amplificador + 1), m.operacion()));
		}
	}

	public void removeAttributeModifiers(LivingEntity entidad) {
		for (Modificador m : modificadores) {
			AttributeInstance a = entidad.getAttribute(m.atributo());
			if (a != null) a.removeModifier(m.id());
		}
	}
}
