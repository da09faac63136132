// Stand-in for the host's StateDefinition: the properties of a block and its states, one object per combination of values.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StateDefinition<O, S> {
	/** Makes the state of an owner for one combination of values. */
	public interface Factory<O, S> {
		S create(O dueno, Map<Property<?>, Comparable<?>> valores);
	}

	private final O dueno;
	private final List<Property<?>> propiedades;
	private final Factory<O, S> fabrica;
	/** States are made on first use and kept, so that equal values always give the same object. */
	private final Map<Map<Property<?>, Comparable<?>>, S> estados = new HashMap<>();

	private StateDefinition(O dueno, List<Property<?>> propiedades, Factory<O, S> fabrica) {
		this.dueno = dueno;
		this.propiedades = Collections.unmodifiableList(propiedades);
		this.fabrica = fabrica;
	}

	/** The state with every property at its first possible value. */
	public S any() {
		Map<Property<?>, Comparable<?>> valores = new LinkedHashMap<>();
		for (Property<?> p : propiedades) valores.put(p, p.getPossibleValues().get(0));
		return state(valores);
	}

	/** The one state with exactly these values (every property of the definition must be given). */
	public synchronized S state(Map<Property<?>, Comparable<?>> valores) {
		if (valores.size() != propiedades.size() || !valores.keySet().containsAll(propiedades)) {
			throw new IllegalArgumentException("Values " + valores + " do not match the properties " + propiedades + " of " + dueno);
		}
		S s = estados.get(valores);
		if (s == null) {
			Map<Property<?>, Comparable<?>> copia = new LinkedHashMap<>();
			for (Property<?> p : propiedades) copia.put(p, valores.get(p));
			copia = Collections.unmodifiableMap(copia);
			s = fabrica.create(dueno, copia);
			estados.put(copia, s);
		}
		return s;
	}

	public static class Builder<O, S> {
		private final O dueno;
		private final List<Property<?>> propiedades = new ArrayList<>();

		public Builder(O dueno) { this.dueno = dueno; }

		public Builder<O, S> add(Property<?>... nuevas) {
			// Unlike the game, names are not pattern-checked and one-valued properties are not
			// refused.
			for (Property<?> p : nuevas) {
				for (Property<?> q : propiedades) {
					if (q.getName().equals(p.getName())) {
						throw new IllegalArgumentException("Duplicate property " + p.getName() + " in " + dueno);
					}
				}
				propiedades.add(p);
			}
			return this;
		}

		public StateDefinition<O, S> create(Factory<O, S> fabrica) {
			return new StateDefinition<>(dueno, new ArrayList<>(propiedades), fabrica);
		}
	}
}
