// Stand-in for the host's CompoundTag: named values, kept in order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
	/**
	 * Keeps insertion order, unlike the game's CompoundTag, whose map is a HashMap.
	 */
	private final Map<String, Object> valores = new LinkedHashMap<>();

	public void putInt(String clave, int v) { valores.put(clave, v); }

	public void putLong(String clave, long v) { valores.put(clave, v); }

	public int getIntOr(String clave, int porDefecto) {
		return valores.get(clave) instanceof Number n ? n.intValue() : porDefecto;
	}

	public long getLongOr(String clave, long porDefecto) {
		return valores.get(clave) instanceof Number n ? n.longValue() : porDefecto;
	}

	/** Any value: a number, a string, a list or another CompoundTag. */
	public void put(String clave, Object v) { valores.put(clave, v); }

	public Object get(String clave) { return valores.get(clave); }

	public boolean contains(String clave) { return valores.containsKey(clave); }

	public Set<String> keySet() { return valores.keySet(); }

	@Override
	public String toString() { return valores.toString(); }
}
