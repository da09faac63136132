// Stand-in for the client's start with Fabric Loader: loads the mod ("main" then "client" entrypoints), starts the
// client at the title screen (or, with --quickPlaySingleplayer <world>, straight in that world), ticks it 20 times a
// second and reads standard input: a line starting with "/" is a command the server runs as the player, another is
// said in the chat; "stop" or the end of input stops it. On stopping it leaves the world and logs the last frame.
package net.minecraft.client.main;

import net.fabricmc.loader.Cargador;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Main {
	private static final Logger LOG = LoggerFactory.getLogger("Cliente");

	public static void main(String[] args) throws Exception {
		List<String> a = List.of(args);
		Cargador.iniciar("client");
		Minecraft mc = new Minecraft(new File(valor(a, "--gameDir", ".")), valor(a, "--username", "Jugador"));
		String mundo = valor(a, "--quickPlaySingleplayer", null);
		if (mundo != null) mc.createWorldOpenFlows().openWorld(mundo, () -> mc.gui.setScreen(new TitleScreen()));
		ConcurrentLinkedQueue<String> lineas = net.minecraft.server.Main.consola();
		long siguiente = System.nanoTime();
		while (mc.isRunning()) {
			for (String l; (l = lineas.poll()) != null; ) {
				l = l.trim();
				if (l.equals("stop")) mc.stop();
				else if (mc.getConnection() == null || l.isEmpty()) continue;
				else if (l.startsWith("/")) mc.getConnection().comando(l.substring(1));
				else LOG.info("[chat] <{}> {}", mc.usuario, l);
			}
			mc.tick();
			siguiente += 50_000_000L;
			long espera = siguiente - System.nanoTime();
			if (espera > 0) Thread.sleep(espera / 1_000_000L, (int) (espera % 1_000_000L));
		}
		LOG.info(mc.gameRenderer.resumen());
		mc.disconnect();
		System.exit(0);
	}

	private static String valor(List<String> args, String nombre, String porDefecto) {
		int i = args.indexOf(nombre);
		return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : porDefecto;
	}
}
