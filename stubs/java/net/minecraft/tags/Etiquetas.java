// Stand-in's own store of tag contents (the game loads them from data packs): which ids each tag holds.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Etiquetas {
	private static final Map<TagKey<?>, Set<Identifier>> CONTENIDO = new HashMap<>();

	private Etiquetas() {}

	/** Adds the given ids to the tag. */
	public static synchronized void poner(TagKey<?> etiqueta, Iterable<Identifier> ids) {
		Set<Identifier> s = CONTENIDO.computeIfAbsent(etiqueta, k -> new LinkedHashSet<>());
		for (Identifier id : ids) s.add(id);
	}

	public static synchronized boolean tiene(TagKey<?> etiqueta, Identifier id) {
		Set<Identifier> s = CONTENIDO.get(etiqueta);
		return id != null && s != null && s.contains(id);
	}
}
