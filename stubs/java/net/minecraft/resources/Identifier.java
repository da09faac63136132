// Stand-in for the host's Identifier: a namespace and a path.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier fromNamespaceAndPath(String espacio, String ruta) { return new Identifier(espacio, ruta); }

	public static Identifier withDefaultNamespace(String ruta) { return new Identifier("minecraft", ruta); }

	/** "ns:path", or "minecraft:path" when the namespace is left out. */
	public static Identifier parse(String texto) {
		// Unlike the game, nothing is validated here.
		int i = texto.indexOf(':');
		return i < 0 ? withDefaultNamespace(texto) : new Identifier(texto.substring(0, i), texto.substring(i + 1));
	}

	public String getNamespace() { return namespace; }

	public String getPath() { return path; }

	@Override
	public String toString() { return namespace + ":" + path; }
}
