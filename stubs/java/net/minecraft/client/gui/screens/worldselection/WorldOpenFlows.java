// Stand-in for the host's WorldOpenFlows: opens a saved world by its folder name under saves/. The save keeps
// only its seed (saves/<name>/mundo.json); a world that is missing is created first, with the server's seed.
package net.minecraft.client.gui.screens.worldselection;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Main;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class WorldOpenFlows {
	private static final Logger LOG = LoggerFactory.getLogger("Mundos");
	private final Minecraft mc;

	public WorldOpenFlows(Minecraft mc) { this.mc = mc; }

	/** Opens the world and joins it; when it cannot be opened, logs why and runs alFallar. */
	public void openWorld(String nombre, Runnable alFallar) {
		try {
			Path datos = mc.gameDirectory.toPath().resolve("saves").resolve(nombre).resolve("mundo.json");
			if (!Files.exists(datos)) {
				JsonObject nuevo = new JsonObject();
				nuevo.addProperty("semilla", Main.SEMILLA);
				Files.createDirectories(datos.getParent());
				Files.writeString(datos, nuevo.toString(), StandardCharsets.UTF_8);
				LOG.info("Mundo nuevo {} en {}", nombre, datos.getParent());
			}
			long semilla = JsonParser.parseString(Files.readString(datos, StandardCharsets.UTF_8)).getAsJsonObject().get("semilla").getAsLong();
			mc.entrar(semilla);
		} catch (Exception e) {
			LOG.error("No se pudo abrir el mundo " + nombre, e);
			alFallar.run();
		}
	}
}
