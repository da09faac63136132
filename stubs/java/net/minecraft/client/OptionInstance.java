// Stand-in for the host's OptionInstance: one option's value.
package net.minecraft.client;

public class OptionInstance<T> {
	private T valor;

	public OptionInstance(T valor) { this.valor = valor; }

	/**
	 * The value is read-only here; the game's option can also be set.
	 */
	public T get() { return valor; }
}
