package com.talderex;

import net.fabricmc.loader.Cargador;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Arranca el mod como lo hace el cargador y un servidor nuevo con su mundo. */
final class Prueba {
	final MinecraftServer servidor;
	/** Lo que la consola ha recibido. */
	final List<String> consola = new ArrayList<>();

	Prueba() {
		// Runs the mod's "main" entry points before the server exists, as the loader does.
		Cargador.iniciar("main");
		servidor = new MinecraftServer(Main.SEMILLA);
		// Console output is collected in the list so tests can assert on it.
		servidor.consola = consola::add;
		servidor.iniciar();
	}

	/** Un comando como lo escribe la consola del servidor. */
	int consola(String linea) {
		return servidor.ejecutarConsola(linea);
	}

	/** Un comando ejecutado por una entidad con el permiso dado; sus mensajes van a salida. */
	int como(Entity quien, int permiso, List<String> salida, String linea) {
		CommandSourceStack fuente = new CommandSourceStack(servidor, servidor.overworld(), quien.position(),
			new Vec2(quien.getXRot(), quien.getYRot()), quien, permiso,
			new CommandSourceStack.Salida(c -> salida.add(c.getString()), c -> salida.add("FALLO " + c.getString())));
		return servidor.getCommands().performPrefixedCommand(fuente, linea);
	}

	/**
	 * Arranca el servidor en otro proceso, como el guion ./servidor, con esas propiedades; le
	 * escribe la consola y devuelve su log cuando termina. Sin consola, la entrada queda abierta
	 * hasta que el servidor para solo.
	 */
	static List<String> arrancar(List<String> propiedades, String consola) throws Exception {
		return arrancar("net.minecraft.server.Main", propiedades, List.of(), consola);
	}

	/** Como el anterior, con otra clase principal (el cliente) y sus argumentos. */
	static List<String> arrancar(String principal, List<String> propiedades, List<String> argumentos, String consola) throws Exception {
		List<String> orden = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Djava.system.class.loader=net.fabricmc.loader.mixin.CargadorMixin", "-Xshare:off"));
		orden.addAll(propiedades);
		orden.addAll(List.of("-cp", System.getProperty("java.class.path"), principal));
		orden.addAll(argumentos);
		// stderr is merged into stdout so the returned log holds both.
		Process proc = new ProcessBuilder(orden).redirectErrorStream(true).start();
		OutputStream in = proc.getOutputStream();
		if (consola != null) {
			in.write(consola.getBytes(StandardCharsets.UTF_8));
			// Closing stdin marks the end of console input for the child.
			in.close();
		}
		List<String> log = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8))) {
			// Reads until the child closes its output, so this blocks until the process is ending.
			for (String l; (l = r.readLine()) != null; ) log.add(l);
		}
		// Fails if the process has not exited within 300 seconds of its output closing.
		assertTrue(proc.waitFor(300, TimeUnit.SECONDS));
		// Closes stdin also in the case where no console text was given.
		in.close();
		// The full log becomes the failure message when the exit code is not 0.
		assertEquals(0, proc.exitValue(), String.join("\n", log));
		return log;
	}
}
