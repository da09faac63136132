// Stand-in for the host's Holder: a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

import java.util.Optional;

public interface Holder<T> {
	Optional<ResourceKey<T>> unwrapKey();

	T value();

	static <T> Holder<T> direct(T valor) { return new Reference<>(null, valor); }

	record Reference<T>(ResourceKey<T> clave, T value) implements Holder<T> {
		@Override
		public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(clave); }
	}
}
