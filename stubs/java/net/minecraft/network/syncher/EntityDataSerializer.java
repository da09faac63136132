// Stand-in for the host's EntityDataSerializer: the kind of a synced value, with how it is copied to another entity.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
	/** A copy of the value for another entity (the values used here are immutable, so the value itself). */
	T copy(T valor);

	static <T> EntityDataSerializer<T> inmutable() {
		return valor -> valor;
	}
}
