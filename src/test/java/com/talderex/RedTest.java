/*
 * Tests the per-player state kept by Mutilado and the custom payloads sent to clients, each on a
 * fresh Prueba server that is stopped after every test. Players join with the channel ids their
 * client accepts. The server's output is read back by decoding the recorded
 * ClientboundCustomPayloadPacket entries of each connection with the registered clientbound
 * codecs. Mutilado.fijar writes an entity tag and sends the state; new arrivals get known states
 * plus 100, and respawn, death and leaving send 0.
 */
package com.talderex;

import com.talderex.net.CamaraPayload;
import com.talderex.net.Mutilado;
import com.talderex.net.MutiladoPayload;
import com.talderex.net.RotuloPayload;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/** El estado de los mutilados y los paquetes al cliente. */
class RedTest {
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	/** Lo que el servidor ha mandado al jugador por ese canal, descodificado. */
	static <T extends CustomPacketPayload> List<T> cargas(ServerPlayer j, CustomPacketPayload.Type<T> tipo) {
		// Walks every packet sent to j in order and keeps those on this payload's channel, so the
		// list is the whole history, not just the latest payload.
		List<T> l = new ArrayList<>();
		for (var paquete : j.connection.enviados)
			if (paquete instanceof ClientboundCustomPayloadPacket c && c.canal().equals(tipo.id()))
				l.add(PayloadTypeRegistry.clientboundPlay().<T>codec(c.canal()).decode(new RegistryFriendlyByteBuf(c.datos(), c.datos().length)));
		return l;
	}

	private ServerPlayer jugador(String nombre, double x, double z, Identifier... canales) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, nombre);
		// Places the player on the top surface at (x, z) using the MOTION_BLOCKING_NO_LEAVES
		// heightmap, so no floor has to be built.
		j.snapTo(x, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z)), z, 0, 0);
		// The channel ids say which custom channels this player's client accepts; with none,
		// canSend is false for every payload.
		return p.servidor.getPlayerList().unir(j, canales);
	}

	@AfterEach
	void parar() { p.servidor.stop(); }

	/** Los estados de quien que le han llegado a j. */
	private static List<Integer> estados(ServerPlayer j, ServerPlayer quien) {
		// Keeps only the payloads about quien, in the order they were sent, and returns their
		// state numbers.
		return cargas(j, MutiladoPayload.TIPO).stream().filter(m -> m.jugador().equals(quien.getUUID())).map(MutiladoPayload::estado).toList();
	}

	@Test
	void elEstadoSeGuardaYLlegaATodosAQuienEntraYAQuienLoVe() {
		ServerPlayer a = jugador("A", 0.5, 0.5, MutiladoPayload.TIPO.id());
		ServerPlayer b = jugador("B", 3.5, 0.5, MutiladoPayload.TIPO.id());
		// fijar sends right away, without a tick: A and B, who are 3 blocks apart, each get one
		// state 2, and A is tagged.
		Mutilado.fijar(a, 2);
		assertTrue(a.entityTags().contains("talderex_mutilado_2"));
		assertEquals(List.of(2), estados(a, a));
		assertEquals(List.of(2), estados(b, a));

		// Quien entra recibe los estados conocidos más 100.
		ServerPlayer c = jugador("C", 300.5, 0.5, MutiladoPayload.TIPO.id());
		assertEquals(List.of(102), estados(c, a));
		p.servidor.tickServer();
		// C is 300 blocks away, so a server tick sends nothing more.
		assertEquals(List.of(102), estados(c, a), "lejos, no rastrea a A");
		// Al acercarse empieza a rastrearlo y se le reenvía, una vez.
		c.snapTo(6.5, a.getY(), 0.5, 0, 0);
		p.servidor.tickServer();
		p.servidor.tickServer();
		// Two ticks after moving within 6 blocks, C starts tracking A and gets 102 one more time.
		assertEquals(List.of(102, 102), estados(c, a));
	}

	@Test
	void reaparecerMorirOIrseLoDejaEnCero() {
		ServerPlayer a = jugador("A", 0.5, 0.5, MutiladoPayload.TIPO.id());
		ServerPlayer b = jugador("B", 3.5, 0.5, MutiladoPayload.TIPO.id());
		p.servidor.tickServer(); // ya se rastrean el uno al otro
		Mutilado.fijar(a, 2);
		// Respawning removes every talderex_mutilado_ tag and sends 0 to B, who already tracks A.
		a.respawn(nivel, a.position(), 0);
		assertFalse(a.entityTags().stream().anyMatch(t -> t.startsWith("talderex_mutilado_")));
		assertEquals(List.of(2, 0), estados(b, a));

		Mutilado.fijar(a, 2);
		p.consola("damage " + a.getUUID() + " 1000000 minecraft:generic_kill");
		// Five ticks let the server handle the death, after which B has received 2 then 0 a second
		// time.
		for (int t = 0; t < 5; t++) p.servidor.tickServer();
		assertEquals(List.of(2, 0, 2, 0), estados(b, a));
		assertFalse(a.entityTags().contains("talderex_mutilado_2"));

		// Quien se va sale del registro: a los demás les llega el 0 y quien entra no lo recibe.
		Mutilado.fijar(b, 3);
		p.servidor.getPlayerList().desconectar(b);
		// Disconnecting B sends 0 to A, while B's tag is kept for the next login.
		assertEquals(List.of(3, 0), estados(a, b));
		ServerPlayer c = jugador("C", 0.5, 3.5, MutiladoPayload.TIPO.id());
		assertTrue(estados(c, b).isEmpty());
		assertTrue(b.entityTags().contains("talderex_mutilado_3"), "la etiqueta se queda para cuando vuelva");
	}

	@Test
	void cadaCargaVuelveIgualYSoloLlegaAQuienTieneSuCanal() {
		// Con accepts all three channels and Sin accepts none.
		ServerPlayer con = jugador("Con", 0.5, 0.5, CamaraPayload.TIPO.id(), MutiladoPayload.TIPO.id(), RotuloPayload.TIPO.id());
		ServerPlayer sin = jugador("Sin", 3.5, 0.5);
		List<Object> recibido = new ArrayList<>();
		// Collects whatever would actually reach Sin's client.
		sin.connection.cliente = recibido::add;
		// Uses extreme and fractional coordinates, negative angles and both booleans so that any
		// field lost in encoding would make the payloads unequal.
		CamaraPayload camara = new CamaraPayload(true, 1.5, -64.25, 3e7, -170f, 89.9f, 300, CamaraPayload.TRAILER, 0.15f, 45f, true);
		// Non-ASCII text and a line break test that strings survive encoding and decoding.
		RotuloPayload rotulo = new RotuloPayload("talderex.trailer.ella", "ñandú · «WIMBLIES»\n1.16.5 - 26.3", 70);
		MutiladoPayload mutilado = new MutiladoPayload(UUID.randomUUID(), 102);
		for (ServerPlayer j : List.of(con, sin)) {
			ServerPlayNetworking.send(j, camara);
			ServerPlayNetworking.send(j, rotulo);
			ServerPlayNetworking.send(j, mutilado);
		}
		assertEquals(List.of(camara), cargas(con, CamaraPayload.TIPO));
		assertEquals(List.of(rotulo), cargas(con, RotuloPayload.TIPO));
		// Only payloads equal to this one are kept, so any other Mutilado state sent to Con does
		// not affect the check.
		assertEquals(List.of(mutilado), cargas(con, MutiladoPayload.TIPO).stream().filter(mutilado::equals).toList());
		assertTrue(ServerPlayNetworking.canSend(con, RotuloPayload.TIPO));
		assertFalse(ServerPlayNetworking.canSend(sin, CamaraPayload.TIPO));
		// Su cliente las descarta; y el mod ni se las manda cuando mira canSend.
		assertTrue(recibido.isEmpty());
		Mutilado.fijar(con, 2);
		// Sin's connection holds just the three explicit sends; fijar checks canSend and sends
		// nothing to it, while Con gets state 2.
		assertEquals(3, sin.connection.enviados.size());
		assertEquals(List.of(2), estados(con, con));
	}
}
