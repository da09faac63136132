// Stand-in for the host's ResourceKey: a registry's name and an entry's name.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registro, Identifier id) {
		return new ResourceKey<>(registro.identifier(), id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
		return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
	}

	@Override
	public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
