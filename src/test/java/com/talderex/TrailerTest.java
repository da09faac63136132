/*
 * Runs the trailer for one player on a test server and checks both what it shows and what it
 * leaves behind. The main test starts it by command and ticks until Trailer.grabando turns false,
 * noting the block at y 290, the peak of tagged wimblies and the final row. It then checks the
 * sent payloads and that the player, mode, inventory, time and rain are restored and tagged
 * entities removed. Two more tests cover a disconnect mid-run and a start outside the overworld.
 */
package com.talderex;

import com.talderex.entity.Trailer;
import com.talderex.item.Objetos;
import com.talderex.net.CamaraPayload;
import com.talderex.net.RotuloPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** El tráiler (-Dwimblies.trailer, puesto por las pruebas): /talderex trailer para un jugador. */
class TrailerTest {
	/**
	 * JUnit builds a new test instance per method, so each test gets its own Prueba and server,
	 * which parar stops afterwards.
	 */
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	@AfterEach
	void parar() { p.servidor.stop(); }

	/**
	 * Decodes every custom payload recorded on the player's connection, in send order, with the
	 * clientbound play codec registered for its channel; other packets are skipped.
	 */
	private List<Object> cargas(ServerPlayer j) {
		List<Object> r = new ArrayList<>();
		for (var paquete : j.connection.enviados)
			if (paquete instanceof ClientboundCustomPayloadPacket c)
				r.add(PayloadTypeRegistry.clientboundPlay().codec(c.canal()).decode(new RegistryFriendlyByteBuf(c.datos(), c.datos().length)));
		return r;
	}

	@Test
	void elTrailerRuedaSusEscenasYLoDejaTodoComoEstaba() {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		j.snapTo(20.5, 120, 30.5, 45, 10);
		p.servidor.getPlayerList().unir(j, CamaraPayload.TIPO.id(), RotuloPayload.TIPO.id());
		j.setGameMode(GameType.SURVIVAL);
		j.getInventory().setItem(3, new ItemStack(Objetos.TROMPO, 5));
		p.consola("time set 3000");
		p.consola("weather rain");

		List<String> salida = new ArrayList<>();
		// The first command returns 1; a second start while it runs must return 0.
		assertEquals(1, p.como(j, 2, salida, "talderex trailer"));
		assertEquals(0, p.como(j, 2, salida, "wimblies trailer 2"), "uno a la vez");
		boolean escenario = false;
		int wimblies = 0, fila = 0;
		// The 4000-tick cap keeps a trailer that never ends from hanging the test; it then fails
		// at the grabando assertion below.
		for (int t = 0; t < 4000 && Trailer.grabando(j); t++) {
			p.servidor.tickServer();
			escenario |= !nivel.getBlockState(new BlockPos(20, 290, 30)).isAir();
			// The peak is kept because the tagged wimblies must all be removed by the end.
			wimblies = Math.max(wimblies, nivel.getEntitiesOfClass(com.talderex.entity.Bolsillin.class,
				new net.minecraft.world.phys.AABB(-100, 250, -90, 140, 330, 150),
				b -> b.entityTags().contains(Trailer.ETIQUETA) || b.entityTags().contains(Talderex.EXPOSICION)).size());
			// la fila final, quieta a 1,6 bloques del jugador, le mira a él (y a la cámara, detrás)
			for (var b : nivel.getEntitiesOfClass(com.talderex.entity.Bolsillin.class, j.getBoundingBox().inflate(3, 1, 5),
					b -> b.isNoAi() && Math.abs(j.getX() - 1.6 - b.getX()) < 1e-3)) {
				// In Minecraft's yaw convention x heads along -sin(yaw), so yRot -90 gives 1; the
				// test wants facing +X, toward the player, within about 8 degrees.
				assertTrue(-Math.sin(Math.toRadians(b.getYRot())) > 0.99, b.clase + " mira a " + b.getYRot());
				fila++;
			}
		}
		assertFalse(Trailer.grabando(j), "el tráiler termina");
		assertTrue(escenario, "monta el plato a y 290");
		// fila adds every match on every tick, so it counts sightings, not distinct wimblies.
		assertTrue(fila >= 7, "la fila final: " + fila);
		assertTrue(wimblies >= 377, "la exposición y los figurantes: " + wimblies);
		List<Object> cargas = cargas(j);
		assertTrue(cargas.stream().anyMatch(c -> c instanceof CamaraPayload cp && cp.activa() && cp.idBruja() == CamaraPayload.TRAILER));
		assertTrue(cargas.stream().anyMatch(c -> c instanceof RotuloPayload r && r.titulo().equals("WIMBLIES")));
		// Both branches pick the last CamaraPayload sent, which must be the inactive one.
		assertEquals(new CamaraPayload(false, 0, 0, 0, 0, 0, 0, -1, 0, 0, false), cargas.get(cargas.size() - 1) instanceof CamaraPayload
			? cargas.get(cargas.size() - 1) : cargas.stream().filter(c -> c instanceof CamaraPayload).reduce((a, b) -> b).orElseThrow());

		// La bruja lo perdona; todo vuelve: el jugador, su modo, su inventario, la hora y la lluvia; lo puesto se quita.
		assertTrue(j.isAlive());
		assertEquals(20.5, j.getX(), 1e-6);
		assertEquals(120, j.getY(), 1e-6);
		assertEquals(30.5, j.getZ(), 1e-6);
		assertEquals(45, j.getYRot(), 1e-3);
		assertEquals(GameType.SURVIVAL, j.gameMode.getGameModeForPlayer());
		assertEquals(5, j.getInventory().getItem(3).getCount());
		// Only the time of day is compared: 3000 modulo a 24000-tick day.
		assertEquals(3000, nivel.getDayTime() % 24000);
		assertTrue(nivel.isRaining());
		assertTrue(nivel.getBlockState(new BlockPos(20, 290, 30)).isAir());
		for (Entity e : nivel.entidades())
			assertFalse(e.entityTags().stream().anyMatch(s -> s.equals(Trailer.ETIQUETA)) && !e.isRemoved(), e.toString());
	}

	@Test
	void siElJugadorSeVaEnMedioLoRecuperaTodo() {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		j.snapTo(20.5, 120, 30.5, 45, 10);
		p.servidor.getPlayerList().unir(j);
		j.setGameMode(GameType.SURVIVAL);
		j.getInventory().setItem(3, new ItemStack(Objetos.TROMPO, 5));
		assertEquals(1, Trailer.empezar(j, false));
		// After 300 ticks the mode must already differ from survival, so the later check proves a
		// restore rather than an unchanged mode.
		for (int t = 0; t < 300; t++) p.servidor.tickServer();
		assertNotEquals(GameType.SURVIVAL, j.gameMode.getGameModeForPlayer());
		p.servidor.getPlayerList().desconectar(j);
		p.servidor.tickServer();
		assertFalse(Trailer.grabando(j));
		assertEquals(GameType.SURVIVAL, j.gameMode.getGameModeForPlayer());
		assertEquals(5, j.getInventory().getItem(3).getCount());
		assertEquals(20.5, j.getX(), 1e-6);
		assertEquals(120, j.getY(), 1e-6);
	}

	@Test
	void fueraDelOverworldNoArranca() {
		// A Nether level on the same server; empezar must return 0 there and leave nothing
		// running.
		ServerLevel infierno = new ServerLevel(p.servidor, Level.NETHER, 1);
		ServerPlayer j = new ServerPlayer(p.servidor, infierno, "Steve");
		j.snapTo(0.5, 100, 0.5, 0, 0);
		infierno.addFreshEntity(j);
		assertEquals(0, Trailer.empezar(j, false));
		assertFalse(Trailer.grabando(j));
	}
}
