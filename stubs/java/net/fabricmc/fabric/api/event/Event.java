// Stand-in for Fabric API's Event: a plain list of listeners and an invoker that calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
	private final List<T> oyentes = new CopyOnWriteArrayList<>();
	private final T invocador;

	public Event(Function<List<T>, T> fabrica) {
		this.invocador = fabrica.apply(oyentes);
	}

	/**
	 * No phases here; Fabric API's Event can also order listeners by phase.
	 */
	public void register(T oyente) { oyentes.add(oyente); }

	public T invoker() { return invocador; }
}
