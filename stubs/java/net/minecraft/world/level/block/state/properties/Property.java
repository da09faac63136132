// Stand-in for the host's Property: a named block state property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Objects;

public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> clazz;
	private int hash;

	protected Property(String name, Class<T> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	/** The name used in block state strings and NBT ("facing", "age"...). */
	public String getName() { return name; }

	public Class<T> getValueClass() { return clazz; }

	/** Every value the property can take, the first one being what a fresh state definition starts with. */
	public abstract List<T> getPossibleValues();

	/** The written form of a value ("north", "7", "true"). */
	public abstract String getName(T valor);

	/** Properties are equal when they have the same name, value class and values, as in the game. */
	@Override
	public boolean equals(Object otro) {
		return this == otro || otro instanceof Property<?> p && p.getClass() == getClass()
			&& name.equals(p.name) && clazz.equals(p.clazz) && getPossibleValues().equals(p.getPossibleValues());
	}

	@Override
	public int hashCode() {
		if (hash == 0) hash = Objects.hash(name, clazz, getPossibleValues());
		return hash;
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
