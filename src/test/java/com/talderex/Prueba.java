package com.talderex;

import net.fabricmc.loader.Cargador;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;

import java.util.ArrayList;
import java.util.List;

/** Arranca el mod como lo hace el cargador y un servidor nuevo con su mundo. */
final class Prueba {
	final MinecraftServer servidor;
	/** Lo que la consola ha recibido. */
	final List<String> consola = new ArrayList<>();

	Prueba() {
		Cargador.iniciar("main");
		servidor = new MinecraftServer(Main.SEMILLA);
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
}
