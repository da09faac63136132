// Stand-in for the host's DataComponentType: the name of one kind of data an item stack can carry.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
	private final Identifier id;

	public DataComponentType(Identifier id) { this.id = id; }

	@Override
	public String toString() { return id.toString(); }
}
