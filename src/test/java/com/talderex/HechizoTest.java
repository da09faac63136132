/*
 * Exercises the occultist's spell after a player hits her, ticking the server by hand. It watches
 * her accion values, the tagged BlockDisplays the spell spawns, the player's tags and the
 * CamaraPayload packets sent. Whether the player joined with the camera channel selects the path.
 * With it, the witch first gets angry, a cinematic with a dome of named slabs runs and the player
 * is locked out of interactions; without it, she casts at once and the sphere kills on contact.
 * Later tests check surviving, the trailer actor and the teardown when the witch vanishes
 * mid-spell.
 */
package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.entity.Hechizo;
import com.talderex.entity.Trailer;
import com.talderex.net.CamaraPayload;
import com.talderex.net.MutiladoPayload;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** El hechizo de la ocultista: lo lanza al recibir un golpe de un jugador. */
class HechizoTest {
	/**
	 * Each test instance gets a fresh server, and nivel is the overworld that every helper
	 * queries.
	 */
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	/**
	 * canales are the payload channel ids the joined player accepts; leaving out CamaraPayload's
	 * id gives the path with no cinematic.
	 */
	private ServerPlayer jugador(double x, double z, Identifier... canales) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		j.snapTo(x, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z)), z, 0, 0);
		return p.servidor.getPlayerList().unir(j, canales);
	}

	/** Una ocultista a 6 bloques al sur del jugador, que la golpea. */
	private Bolsillin golpeada(ServerPlayer j) {
		// Created with the COMMAND spawn reason and set on the ground 6 blocks toward +Z, with yaw
		// 180 so she faces back toward the player.
		Bolsillin b = (Bolsillin) Clase.OCULTISTA.tipo.create(nivel, EntitySpawnReason.COMMAND);
		int x = j.blockPosition().getX(), z = j.blockPosition().getZ() + 6;
		b.snapTo(x + 0.5, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5, 180, 0);
		nivel.addFreshEntity(b);
		// One server tick passes before the hit, and the hit returns PASS, unlike the FAIL seen
		// during a cinematic.
		p.servidor.tickServer();
		assertEquals(InteractionResult.PASS, j.atacar(b));
		return b;
	}

	@AfterEach
	void parar() { p.servidor.stop(); }

	private List<Display.BlockDisplay> displays(Vec3 c) {
		// Only BlockDisplays tagged Hechizo.ETIQUETA inside a 48-block cube around c.
		return nivel.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(c, c).inflate(48), d -> d.entityTags().contains(Hechizo.ETIQUETA));
	}

	private static String bloque(Display.BlockDisplay d) {
		// Gives the registry path only, for example blue_concrete with no namespace.
		return BuiltInRegistries.BLOCK.getKey(d.getBlockState().getBlock()).getPath();
	}

	private static BlockHitResult suelo(ServerPlayer j) {
		// A simulated click on the top face of the block under the player.
		return new BlockHitResult(j.position(), Direction.UP, j.blockPosition().below(), false);
	}

	@Test
	void conCinematicaLaBrujaSeEnojaHechizaYMata() {
		ServerPlayer j = jugador(0.5, 0.5, CamaraPayload.TIPO.id(), MutiladoPayload.TIPO.id());
		// Creative mode with leather in the chest slot: the spell has to strip the chest slot and
		// still kill.
		j.setGameMode(GameType.CREATIVE);
		j.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.LEATHER));
		Bolsillin b = golpeada(j);
		String cupula = Hechizo.CUPULA + b.getId();
		List<Integer> acciones = new ArrayList<>();
		Set<String> bloques = new HashSet<>();
		int losas = 0;
		boolean herido = false;
		// Ticks up to 400 times or until death. Each tick it records accion and the block kinds,
		// and keeps the peak count of slabs named with CUPULA plus the witch id.
		for (int t = 0; t < 400 && j.isAlive(); t++) {
			p.servidor.tickServer();
			acciones.add(b.getAccion());
			for (Display.BlockDisplay d : displays(b.position())) bloques.add(bloque(d));
			losas = Math.max(losas, (int) displays(b.position()).stream()
				.filter(d -> d.hasCustomName() && d.getCustomName().getString().contains(cupula)).count());
			// These checks run once, on the first tick the player carries the side-2 mutilated
			// tag: the chest slot is empty, entity event 50 was sent, and all four interaction
			// routes return FAIL.
			if (!herido && j.entityTags().contains("talderex_mutilado_2")) {
				herido = true;
				assertTrue(j.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
				assertTrue(nivel.eventosEntidad().stream().anyMatch(e -> e.entidad() == j && e.evento() == 50));
				// Durante la cinemática no puede atacar ni usar nada.
				assertEquals(InteractionResult.FAIL, j.atacar(b));
				assertEquals(InteractionResult.FAIL, j.usarEnBloque(InteractionHand.MAIN_HAND, suelo(j)));
				assertEquals(InteractionResult.FAIL, j.usarEnEntidad(b, InteractionHand.MAIN_HAND));
				assertEquals(InteractionResult.FAIL, j.golpearBloque(j.blockPosition().below(), Direction.UP));
			}
		}
		// Se enoja 12 ticks (de ENOJO_INICIO al fin de la intro) y enseguida hechiza.
		int enojo = acciones.indexOf(10);
		// Accion 10 lasts exactly 12 ticks, and index enojo+12, the first tick after it, is
		// already 9.
		assertEquals(12, acciones.stream().filter(a -> a == 10).count());
		assertEquals(9, acciones.get(enojo + 12));
		assertEquals(Set.of("blue_concrete", "red_concrete", "purple_concrete", "black_concrete"), bloques);
		// At its peak the dome had 10 named slabs.
		assertEquals(10, losas);
		assertTrue(herido);
		assertTrue(nivel.particulas().stream().anyMatch(q -> q.tipo() == Particulas.GOTA));
		// Creativo: solo el generic_kill lo mata.
		assertFalse(j.isAlive());
		// More than 8 camera packets were sent, each active and naming the witch except the last,
		// which turns the camera off.
		List<CamaraPayload> planos = RedTest.cargas(j, CamaraPayload.TIPO);
		assertTrue(planos.size() > 8);
		assertTrue(planos.subList(0, planos.size() - 1).stream().allMatch(c -> c.activa() && c.idBruja() == b.getId()));
		assertFalse(planos.get(planos.size() - 1).activa());
		// Five ticks later the displays are gone, the tag is cleared and attacks return PASS
		// again.
		for (int t = 0; t < 5; t++) p.servidor.tickServer();
		assertTrue(displays(b.position()).isEmpty());
		assertFalse(j.entityTags().contains("talderex_mutilado_2"));
		assertEquals(InteractionResult.PASS, j.atacar(b));
	}

	@Test
	void sinElCanalNoHayCinematicaYLaEsferaMataAlTocar() {
		// With no channels, no camera payloads are sent and no dome is built.
		ServerPlayer j = jugador(200.5, 0.5);
		Bolsillin b = golpeada(j);
		Vec3 donde = j.position();
		List<Integer> acciones = new ArrayList<>();
		int t = 0;
		for (; t < 400 && j.isAlive(); t++) {
			p.servidor.tickServer();
			acciones.add(b.getAccion());
		}
		assertFalse(j.isAlive());
		// The position is unchanged, so the player is not moved in front of her.
		assertEquals(donde, j.position(), "no se le coloca delante de la bruja");
		assertTrue(t < 140, "muere al llegarle la esfera, tras el lanzamiento");
		assertFalse(acciones.contains(10));
		// Index 0 is the first tick after the hit, and by index 1 she is already casting, with no
		// anger phase.
		assertEquals(9, acciones.get(1));
		assertTrue(RedTest.cargas(j, CamaraPayload.TIPO).isEmpty());
		// No named displays means no dome slabs were spawned.
		assertFalse(displays(b.position()).stream().anyMatch(d -> d.hasCustomName()));
	}

	@Test
	void sobrevivirDaElLogroYElTrailerSalvaDelFinal() {
		// En supervivencia con Resistencia V aguanta el golpe: logro toji y sigue vivo.
		ServerPlayer duro = jugador(-200.5, 0.5, CamaraPayload.TIPO.id());
		// Resistance amplifier 4 is level V, lasting 60 seconds, and the trailing true hides its
		// particles.
		p.consola("effect give " + duro.getUUID() + " minecraft:resistance 60 4 true");
		golpeada(duro);
		for (int t = 0; t < 300; t++) p.servidor.tickServer();
		assertTrue(duro.isAlive());
		assertTrue(duro.getAdvancements().hecho(p.servidor.getAdvancements().get(Talderex.id("toji"))));

		// Quien graba el tráiler no muere al acabar la cinemática.
		ServerPlayer actor = jugador(0.5, 300.5, CamaraPayload.TIPO.id());
		actor.setGameMode(GameType.CREATIVE);
		// Trailer.empezar returns 1 here; the recording actor survives, and after 300 ticks is out
		// of the cinematic.
		assertEquals(1, Trailer.empezar(actor, false));
		golpeada(actor);
		for (int t = 0; t < 300; t++) p.servidor.tickServer();
		assertTrue(actor.isAlive());
		assertFalse(Hechizo.enCinematica(actor));
	}

	@Test
	void siLaBrujaDesapareceAntesDeLanzarSeDeshaceTodo() {
		ServerPlayer j = jugador(0.5, -300.5, CamaraPayload.TIPO.id());
		Bolsillin b = golpeada(j);
		// After 60 ticks the spell has not been cast yet, and its displays are already present.
		for (int t = 0; t < 60; t++) p.servidor.tickServer();
		assertFalse(displays(b.position()).isEmpty());
		Vec3 donde = b.position();
		// Two ticks after she is discarded, the displays at her old spot are gone and the
		// cinematic has ended with an inactive camera packet. The player is alive and can use
		// blocks again.
		b.discard();
		p.servidor.tickServer();
		p.servidor.tickServer();
		assertTrue(displays(donde).isEmpty());
		assertFalse(Hechizo.enCinematica(j));
		List<CamaraPayload> planos = RedTest.cargas(j, CamaraPayload.TIPO);
		assertFalse(planos.get(planos.size() - 1).activa());
		assertTrue(j.isAlive());
		assertEquals(InteractionResult.PASS, j.usarEnBloque(InteractionHand.MAIN_HAND, suelo(j)));
	}
}
