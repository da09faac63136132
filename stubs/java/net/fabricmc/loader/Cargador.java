// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and calls the mod's entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.server.Recursos;

public final class Cargador {
	private Cargador() {}

	private static boolean principal, cliente;

	/** Calls the "main" entrypoints once, and, asked for "client", then the "client" ones once. */
	public static synchronized void iniciar(String entorno) {
		JsonObject puntos = Recursos.json("fabric.mod.json").getAsJsonObject().getAsJsonObject("entrypoints");
		if (!principal) {
			principal = true;
			llamar(puntos, "main");
		}
		if ("client".equals(entorno) && !cliente) {
			cliente = true;
			llamar(puntos, "client");
		}
	}

	private static void llamar(JsonObject puntos, String tipo) {
		if (!puntos.has(tipo)) return;
		for (JsonElement e : puntos.getAsJsonArray(tipo)) {
			String clase = e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("value").getAsString();
			try {
				// Takes a plain class name only; Fabric Loader also accepts Class::member values.
				Object o = Class.forName(clase).getDeclaredConstructor().newInstance();
				if ("main".equals(tipo)) ((ModInitializer) o).onInitialize();
				else ((ClientModInitializer) o).onInitializeClient();
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("No se pudo iniciar " + clase, ex);
			}
		}
	}
}
