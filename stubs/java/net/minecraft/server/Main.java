// Stand-in for the dedicated server's start with Fabric Loader: loads the mod, starts the overworld,
// ticks 20 times a second and runs the console's lines from standard input ("stop" or the end of input stops it).
package net.minecraft.server;

import net.fabricmc.loader.Cargador;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Main {
	public static final long SEMILLA = 20240611L;

	public static void main(String[] args) throws Exception {
		Cargador.iniciar("main");
		MinecraftServer servidor = new MinecraftServer(SEMILLA);
		servidor.iniciar();
		ConcurrentLinkedQueue<String> lineas = consola();
		long siguiente = System.nanoTime();
		while (servidor.isRunning()) {
			for (String l; (l = lineas.poll()) != null; ) {
				if (l.isBlank()) continue;
				if (l.trim().equals("stop")) servidor.halt(false);
				else servidor.ejecutarConsola(l.trim());
			}
			if (!servidor.isRunning()) break;
			servidor.tickServer();
			siguiente += 50_000_000L;
			long espera = siguiente - System.nanoTime();
			if (espera > 0) Thread.sleep(espera / 1_000_000L, (int) (espera % 1_000_000L));
		}
		servidor.stop();
		System.exit(0);
	}

	/** The lines of standard input, read by a thread of their own; its end adds "stop". */
	public static ConcurrentLinkedQueue<String> consola() {
		ConcurrentLinkedQueue<String> lineas = new ConcurrentLinkedQueue<>();
		Thread consola = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String l; (l = r.readLine()) != null; ) lineas.add(l);
			} catch (Exception e) {
				// the console closed
			}
			lineas.add("stop");
		}, "consola");
		consola.setDaemon(true);
		consola.start();
		return lineas;
	}
}
