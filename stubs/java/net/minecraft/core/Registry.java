// Stand-in for the host's Registry: values by identifier, in the order they were registered.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.Optional;

public interface Registry<T> extends Iterable<T> {
	Optional<Holder.Reference<T>> get(Identifier id);

	Identifier getKey(T valor);

	T getValue(Identifier id);

	Holder<T> wrapAsHolder(T valor);

	<V extends T> V registrar(Identifier id, V valor);

	static <V, T extends V> T register(Registry<V> registro, Identifier id, T valor) {
		return registro.registrar(id, valor);
	}
}
