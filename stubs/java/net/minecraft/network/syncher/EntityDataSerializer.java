// Stand-in for the host's EntityDataSerializer: the kind of a synced value, with its copy.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public interface EntityDataSerializer<T> {
	/** A copy of the value, so that two entities never share a mutable value. */
	T copy(T valor);

	static <T> EntityDataSerializer<T> inmutable() {
		return valor -> valor;
	}

	static <T> EntityDataSerializer<T> conCopia(UnaryOperator<T> copia) {
		return copia::apply;
	}
}
