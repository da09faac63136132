// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and calls the mod's entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ModInitializer;
import net.minecraft.server.Recursos;

public final class Cargador {
	private Cargador() {}

	private static boolean iniciado;

	/** Calls the "main" entrypoints once (and the "client" ones too when asked for "client"). */
	public static synchronized void iniciar(String entorno) {
		if (iniciado) return;
		iniciado = true;
		JsonObject mod = Recursos.json("fabric.mod.json").getAsJsonObject();
		JsonObject puntos = mod.getAsJsonObject("entrypoints");
		llamar(puntos, "main");
		if ("client".equals(entorno)) llamar(puntos, "client");
	}

	private static void llamar(JsonObject puntos, String tipo) {
		if (!puntos.has(tipo)) return;
		for (JsonElement e : puntos.getAsJsonArray(tipo)) {
			String clase = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("value").getAsString();
			try {
				Object o = Class.forName(clase).getDeclaredConstructor().newInstance();
				if ("main".equals(tipo)) ((ModInitializer) o).onInitialize();
				else o.getClass().getMethod("onInitializeClient").invoke(o);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("No se pudo iniciar " + clase, ex);
			}
		}
	}
}
