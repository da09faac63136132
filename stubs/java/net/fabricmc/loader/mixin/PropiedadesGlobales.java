// Stand-in for Fabric Loader's global property service for Mixin: a plain map.
package net.fabricmc.loader.mixin;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropiedadesGlobales implements IGlobalPropertyService {
	private record Clave(String nombre) implements IPropertyKey {
	}

	private final Map<IPropertyKey, Object> valores = new ConcurrentHashMap<>();

	@Override
	public IPropertyKey resolveKey(String nombre) { return new Clave(nombre); }

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey clave) { return (T) valores.get(clave); }

	@Override
	public void setProperty(IPropertyKey clave, Object valor) { valores.put(clave, valor); }

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey clave, T porDefecto) { return (T) valores.getOrDefault(clave, porDefecto); }

	@Override
	public String getPropertyString(IPropertyKey clave, String porDefecto) {
		Object v = valores.get(clave);
		return v == null ? porDefecto : v.toString();
	}
}
