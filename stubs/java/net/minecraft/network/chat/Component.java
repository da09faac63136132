// Stand-in for the host's Component: literal or translatable text.
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent literal(String texto) { return new MutableComponent(texto, null); }

	static MutableComponent translatable(String clave, Object... argumentos) {
		return new MutableComponent(clave, argumentos);
	}
}
