// Stand-in for the host's AttributeSupplier: the attributes a kind of entity has, with their base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
	private final Map<Holder<Attribute>, Double> bases;

	private AttributeSupplier(Map<Holder<Attribute>, Double> bases) {
		this.bases = Collections.unmodifiableMap(new LinkedHashMap<>(bases));
	}

	/** A fresh instance of each attribute at its base value. */
	public Map<Holder<Attribute>, AttributeInstance> crearInstancias() {
		Map<Holder<Attribute>, AttributeInstance> mapa = new LinkedHashMap<>();
		bases.forEach((a, v) -> mapa.put(a, new AttributeInstance(a, v)));
		return mapa;
	}

	public static Builder builder() { return new Builder(); }

	public static class Builder {
		private final Map<Holder<Attribute>, Double> bases = new LinkedHashMap<>();

		/** Adds the attribute at its default value. */
		public Builder add(Holder<Attribute> atributo) {
			return add(atributo, atributo.value().getDefaultValue());
		}

		public Builder add(Holder<Attribute> atributo, double base) {
			bases.put(atributo, base);
			return this;
		}

		public AttributeSupplier build() { return new AttributeSupplier(bases); }
	}
}
