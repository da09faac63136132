// Stand-in for the host's AttributeInstance: one entity's value of an attribute, a base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeInstance {
	private final Holder<Attribute> atributo;
	private final double base;
	private final Map<Identifier, AttributeModifier> modificadores = new LinkedHashMap<>();

	public AttributeInstance(Holder<Attribute> atributo, double base) {
		this.atributo = atributo;
		this.base = base;
	}

	public void addOrUpdateTransientModifier(AttributeModifier modificador) {
		modificadores.put(modificador.id(), modificador);
	}

	public boolean removeModifier(Identifier id) {
		return modificadores.remove(id) != null;
	}

	/** Takes the other instance's modifiers (a client copy of a server entity). */
	public void copiar(AttributeInstance otra) {
		modificadores.clear();
		modificadores.putAll(otra.modificadores);
	}

	/** Base plus the added values, then each multiplier of that sum added on top, kept in range. */
	public double getValue() {
		double suma = base;
		for (AttributeModifier m : modificadores.values())
			if (m.operation() == AttributeModifier.Operation.ADD_VALUE) suma += m.amount();
		double total = suma;
		for (AttributeModifier m : modificadores.values())
			if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += suma * m.amount();
		return atributo.value().sanitizeValue(total);
	}
}
