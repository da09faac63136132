// Stand-in for the host's MappedRegistry: the plain map behind every registry.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Maps identifiers to values and back. Unlike the game, it never freezes and lets one value take a
 * second identifier, which getKey then returns.
 */
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> clave;
	private final Map<Identifier, T> porId = new LinkedHashMap<>();
	private final Map<T, Identifier> porValor = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> clave) { this.clave = clave; }

	@Override
	public synchronized <V extends T> V registrar(Identifier id, V valor) {
		if (porId.containsKey(id)) throw new IllegalStateException("Ya registrado: " + id + " en " + clave.identifier());
		porId.put(id, valor);
		porValor.put(valor, id);
		return valor;
	}

	@Override
	public Optional<Holder.Reference<T>> get(Identifier id) {
		T v = porId.get(id);
		return v == null ? Optional.empty() : Optional.of(new Holder.Reference<>(ResourceKey.create(clave, id), v));
	}

	@Override
	public Identifier getKey(T valor) { return porValor.get(valor); }

	@Override
	public T getValue(Identifier id) { return porId.get(id); }

	@Override
	public Holder<T> wrapAsHolder(T valor) {
		Identifier id = porValor.get(valor);
		return new Holder.Reference<>(id == null ? null : ResourceKey.create(clave, id), valor);
	}

	@Override
	public Iterator<T> iterator() { return porId.values().iterator(); }
}
