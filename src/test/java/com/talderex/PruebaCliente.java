package com.talderex;

import net.fabricmc.loader.Cargador;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.nio.file.Files;

/**
 * Arranca el cliente como el lanzador (el mod con sus puntos de entrada "main" y "client",
 * Minecraft, y el mundo "prueba" con su servidor integrado y el jugador dentro); la prueba
 * avanza los ticks y lee el último cuadro.
 */
final class PruebaCliente {
	final Minecraft mc;

	PruebaCliente() throws Exception {
		// Runs the "client" entry points.
		Cargador.iniciar("client");
		// A fresh temporary game directory keeps each run from seeing files left by earlier runs.
		mc = new Minecraft(Files.createTempDirectory("cliente").toFile(), "Jugador");
		// The failure callback fails the test if the world cannot be opened.
		mc.createWorldOpenFlows().openWorld("prueba", () -> {
			throw new AssertionError("No se abrió el mundo");
		});
	}

	MinecraftServer servidor() { return mc.getSingleplayerServer(); }

	/** El jugador en el servidor. */
	ServerPlayer jugador() { return mc.getConnection().jugador; }

	/** Ticks del cliente, cada uno con su cuadro. */
	void ticks(int n) {
		for (int i = 0; i < n; i++) mc.tick();
	}

	/** Un comando del jugador (sin barra), ejecutado en el tick siguiente. */
	void comando(String linea) {
		mc.getConnection().comando(linea);
		// One tick lets the command run before this returns.
		ticks(1);
	}

	/** Lo que se entregó para dibujar en el último cuadro. */
	SubmitNodeStorage cuadro() { return mc.gameRenderer.ultimo; }

	/** Sale del mundo (DISCONNECT) y para el servidor integrado. */
	void cerrar() { mc.disconnect(); }
}
