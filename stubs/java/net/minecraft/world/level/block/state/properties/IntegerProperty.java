// Stand-in for the host's IntegerProperty: a property over a closed range of integers.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
	private final List<Integer> valores;

	private IntegerProperty(String nombre, int min, int max) {
		super(nombre, Integer.class);
		if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + nombre + ": " + min + ".." + max);
		List<Integer> v = new ArrayList<>();
		for (int i = min; i <= max; i++) v.add(i);
		this.valores = Collections.unmodifiableList(v);
	}

	public static IntegerProperty create(String nombre, int min, int max) { return new IntegerProperty(nombre, min, max); }

	@Override
	public List<Integer> getPossibleValues() { return valores; }

	@Override
	public String getName(Integer valor) { return valor.toString(); }
}
