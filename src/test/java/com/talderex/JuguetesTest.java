/*
 * Exercises the mod's toys by having one player use them on a grass flat at y=100 that has cleared
 * air above and a stone wall to the south. Each test puts a toy in the main hand with `usar`,
 * advances the server with `ticks`, and then finds the toy's item displays by entity tag with
 * `displays`. It checks what those displays show and how they move, plus the drops, effects,
 * particles and sounds they leave behind. JUnit makes a new instance for each test, so every test
 * gets its own `Prueba`, level and player, and `parar` stops that server afterwards.
 */
package com.talderex;

import com.talderex.item.Juguete3D;
import com.talderex.item.Objetos;
import com.talderex.item.TrompoGiratorio;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import com.talderex.util.Compat;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** El trompo y los juguetes 3D, usados por un jugador en un llano del mundo del sustituto. */
class JuguetesTest {
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();
	private final ServerPlayer j;

	JuguetesTest() {
		// Un llano de hierba a y=100 con aire encima y una pared al sur, y el jugador en medio mirando al sur.
		p.consola("fill -24 100 -24 24 100 24 minecraft:grass_block");
		p.consola("fill -24 101 -24 24 130 24 minecraft:air");
		// This is the wall along z=14, four blocks high. The ball test relies on it to stop the
		// ball south of the player.
		p.consola("fill -24 101 14 24 104 14 minecraft:stone");
		j = new ServerPlayer(p.servidor, nivel, "Alex");
		// Yaw 0 and pitch 0 put the player at the centre of block 0,0, standing on the grass. The
		// plane test measures its flight distance from this 0.5, 0.5 point.
		j.snapTo(0.5, 101, 0.5, 0, 0);
		p.servidor.getPlayerList().unir(j);
	}

	@AfterEach
	void parar() { p.servidor.stop(); }

	/**
	 * Puts n of the item in the main hand and calls `use` on it as a right-click would. It runs no
	 * tick, so callers must advance the server before looking for spawned displays.
	 */
	private void usar(Item item, int n) {
		j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, n));
		j.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(nivel, j, InteractionHand.MAIN_HAND);
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++) p.servidor.tickServer();
	}

	/**
	 * Removed displays are filtered out, so an empty result means every toy display with that tag
	 * is gone.
	 */
	private List<Display.ItemDisplay> displays(String etiqueta) {
		List<Display.ItemDisplay> r = new ArrayList<>();
		for (Entity e : nivel.entidades())
			if (e instanceof Display.ItemDisplay d && d.entityTags().contains(etiqueta) && !d.isRemoved()) r.add(d);
		return r;
	}

	/**
	 * The registry id, such as "talderex:avion_vuelo", tells which toy model or animation frame a
	 * display is showing.
	 */
	private String objeto(Display.ItemDisplay d) {
		return BuiltInRegistries.ITEM.getKey(d.getItemStack().getItem()).toString();
	}

	/**
	 * The box reaches 300 blocks each way, far beyond the flat, so a toy that flew off the flat
	 * before dropping is still counted.
	 */
	private long caidos(Item item) {
		return nivel.getEntitiesOfClass(ItemEntity.class, new AABB(-300, -64, -300, 300, 320, 300), e -> e.getItem().is(item)).size();
	}

	@Test
	void elTrompoGiraSeTambaleaCaeYDesaparece() {
		usar(Objetos.TROMPO, 1);
		ticks(1);
		List<Display.ItemDisplay> trompos = displays(TrompoGiratorio.ETIQUETA);
		assertEquals(1, trompos.size());
		Display.ItemDisplay d = trompos.get(0);
		// The model id ends in a frame number, so any "talderex:trompo_giro_N" passes.
		assertTrue(objeto(d).matches("talderex:trompo_giro_\\d+"), objeto(d));
		Set<String> poses = new HashSet<>();
		int vida = 0;
		// The 600-tick cap keeps a top that never ends from hanging the test. Each distinct
		// transformation string counts as one animation pose.
		while (!d.isRemoved() && vida < 600) {
			ticks(1);
			poses.add(d.getTransformation().toString());
			vida++;
		}
		assertTrue(d.isRemoved(), "el trompo termina");
		assertTrue(vida > 190, "gira toda su vida: " + vida);
		assertTrue(poses.size() > 60, "se anima por data merge: " + poses.size());
		assertTrue(nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.END_ROD));
		assertTrue(nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.POOF));
		assertTrue(nivel.sonidos().stream().anyMatch(s -> s.sonido() == SoundEvents.AMETHYST_BLOCK_CHIME));
	}

	@Test
	void elAvionVuelaAterrizaYDejaSuObjeto() {
		// Two planes go in the hand and one is thrown, so one must be left.
		usar(Objetos.AVION_PAPEL, 2);
		assertEquals(1, j.getItemInHand(InteractionHand.MAIN_HAND).getCount());
		ticks(1);
		Display.ItemDisplay d = displays(Juguete3D.ETIQUETA).get(0);
		assertEquals("talderex:avion_vuelo", objeto(d));
		double y0 = d.getY();
		// Waits up to 700 ticks for the dropped plane to appear.
		for (int i = 0; i < 700 && caidos(Objetos.AVION_PAPEL) == 0; i++) ticks(1);
		assertEquals(1, caidos(Objetos.AVION_PAPEL));
		assertTrue(d.isRemoved());
		// The display keeps its last position after removal. It must end more than 3 blocks
		// horizontally from the start and lower than where it spawned.
		assertTrue(Math.hypot(d.getX() - 0.5, d.getZ() - 0.5) > 3 && d.getY() < y0, "voló y bajó");
	}

	@Test
	void tresGlobosLevantanAlJugadorYUnoSueltoSubeYExplota() {
		j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Objetos.GLOBO, 3));
		// The held item is read again on each pass because using a balloon can change it; the next
		// test shows the hand turning into `HILO_GLOBOS`.
		for (int i = 0; i < 3; i++) {
			Item enMano = j.getItemInHand(InteractionHand.MAIN_HAND).getItem();
			enMano.use(nivel, j, InteractionHand.MAIN_HAND);
			ticks(1);
		}
		ticks(10);
		// All three balloons must still be flying after 13 ticks.
		assertTrue(displays(Juguete3D.ETIQUETA).stream().filter(d -> objeto(d).startsWith("talderex:globo_vuelo_")).count() == 3);
		assertTrue(j.hasEffect(Compat.efecto("levitation")));
		assertTrue(j.getAdvancements().hecho(p.servidor.getAdvancements().get(Talderex.id("globos"))));

		// Soltar lo que se lleva en la mano suelta los globos: suben y acaban explotando.
		j.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// Emptying the hand lets go of the balloons. Three ticks later the player must be falling
		// slowly instead of levitating.
		ticks(3);
		assertTrue(j.hasEffect(Compat.efecto("slow_falling")));
		for (int i = 0; i < 200 && !displays(Juguete3D.ETIQUETA).isEmpty(); i++) ticks(1);
		assertTrue(displays(Juguete3D.ETIQUETA).isEmpty());
		assertTrue(nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.FIREWORK));
	}

	@Test
	void alCambiarDeHuecoSeSueltaElGloboYSeGastaUno() {
		j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Objetos.GLOBO, 2));
		j.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(nivel, j, InteractionHand.MAIN_HAND);
		ticks(3);
		assertEquals(Objetos.HILO_GLOBOS, j.getItemInHand(InteractionHand.MAIN_HAND).getItem());
		// Changing the selected hotbar slot lets go just like emptying the hand does. Of the two
		// balloons one is spent, and the string item must vanish from the inventory.
		j.getInventory().setSelectedSlot(1);
		ticks(3);
		assertTrue(j.hasEffect(Compat.efecto("slow_falling")));
		assertEquals(1, j.getInventory().countItem(Objetos.GLOBO));
		assertEquals(0, j.getInventory().countItem(Objetos.HILO_GLOBOS));
	}

	@Test
	void laPelotaQueNoParaDeMoverseDejaSuObjetoAlAcabar() {
		usar(Objetos.PELOTA, 1);
		ticks(1);
		Display.ItemDisplay d = displays(Juguete3D.ETIQUETA).get(0);
		// el jugador la persigue y la patea sin dejarla parar
		for (int i = 0; i < 620 && !d.isRemoved(); i++) {
			j.snapTo(d.getX(), d.getY() - 0.3, d.getZ(), j.getYRot(), 0);
			ticks(1);
		}
		assertTrue(d.isRemoved());
		assertEquals(1, caidos(Objetos.PELOTA));
	}

	@Test
	void laPelotaBotaYUnWimblyLaDevuelve() {
		// The pastor spawns at 4.5, 4.5, between the player and the wall.
		p.como(j, 2, new ArrayList<>(), "summon talderex:pastor 4.5 101 4.5");
		usar(Objetos.PELOTA, 1);
		ticks(1);
		Display.ItemDisplay d = displays(Juguete3D.ETIQUETA).get(0);
		assertTrue(objeto(d).startsWith("talderex:pelota_vuelo_"));
		// `subio` becomes true only when the ball rises by more than 0.001 after `minY` has
		// already gone below 101.5, near the grass top at 101. For example, a drop to 101.2
		// followed by 101.4 counts as a bounce.
		double minY = 1e9;
		boolean subio = false;
		double antes = d.getY();
		for (int i = 0; i < 40; i++) {
			ticks(1);
			if (d.getY() > antes + 1e-3 && minY < 101.5) subio = true;
			minY = Math.min(minY, d.getY());
			antes = d.getY();
		}
		assertTrue(subio, "bota");
		// Rebota en la pared y se para; el pastor va a por ella y la patea hacia el jugador, con un corazón.
		var pastor = nivel.getEntitiesOfClass(com.talderex.entity.Bolsillin.class, new AABB(-24, 90, -24, 24, 130, 24), b -> true).get(0);
		boolean patada = false;
		// A heart particle within 0.01 of the pastor's x and z marks the kick. The test waits up
		// to 160 ticks for it.
		for (int i = 0; i < 160 && !patada; i++) {
			ticks(1);
			patada = nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.HEART
				&& Math.abs(x.x() - pastor.getX()) < 0.01 && Math.abs(x.z() - pastor.getZ()) < 0.01);
		}
		assertTrue(patada, "el wimbly patea la pelota");
		double z = d.getZ();
		ticks(4);
		// The player stands at z=0.5, north of the wall, so a returning ball must lose more than
		// 0.5 of z in 4 ticks.
		assertTrue(d.getZ() < z - 0.5, "la pelota vuelve hacia el jugador, al norte");
	}

	@Test
	void laCometaVuelaDetrasYArribaYSeRecoge() {
		usar(Objetos.COMETA, 1);
		// Using the kite replaces it in the hand with its reel.
		assertEquals(Objetos.CARRETE_COMETA, j.getItemInHand(InteractionHand.MAIN_HAND).getItem());
		ticks(60);
		Display.ItemDisplay d = displays(Juguete3D.ETIQUETA).stream().filter(x -> objeto(x).equals("talderex:cometa_vuelo")).findFirst().orElseThrow();
		assertTrue(d.getY() > j.getY() + 4, "arriba");
		assertTrue(d.getZ() < j.getZ() - 3, "detrás (el jugador mira al sur)");
		// Using the reel pulls the kite in. Within two ticks its display must be gone and the kite
		// back in the hand.
		j.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(nivel, j, InteractionHand.MAIN_HAND);
		ticks(2);
		assertTrue(displays(Juguete3D.ETIQUETA).isEmpty());
		assertEquals(Objetos.COMETA, j.getItemInHand(InteractionHand.MAIN_HAND).getItem());
	}

	@Test
	void elBumeranGolpeaUnaVezACadaEnemigoYVuelveALaMano() {
		// With `NoAI` the husk stays still at 3.5, 6.5, south of the player and in the boomerang's
		// path.
		p.como(j, 2, new ArrayList<>(), "summon minecraft:husk 3.5 101 6.5 {NoAI:1b}");
		var husk = nivel.getEntitiesOfClass(net.minecraft.world.entity.monster.Monster.class, new AABB(0, 95, 0, 8, 110, 10), m -> true).get(0);
		float vida = husk.getHealth();
		usar(Objetos.BOOMERANG, 1);
		assertTrue(j.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
		for (int i = 0; i < 200 && !displays(Juguete3D.ETIQUETA).isEmpty(); i++) ticks(1);
		// Health must be exactly 5 lower, which is a single hit.
		assertEquals(vida - 5, husk.getHealth(), 1e-3, "un solo golpe de 5");
		assertEquals(1, j.getInventory().countItem(Objetos.BOOMERANG), "vuelve al inventario");
	}

	@Test
	void lasBurbujasFlotanExplotanYNoPasanDeCuarenta() {
		// Ten uses happen within the same tick. After one tick there must be between 35 and 40
		// bubbles, so the limit of 40 is reached without other losses.
		for (int i = 0; i < 10; i++) usar(Objetos.BURBUJAS, 1);
		ticks(1);
		int n = displays(Juguete3D.ETIQUETA).size();
		assertTrue(n <= 40 && n >= 35, "como mucho 40 por jugador: " + n);
		for (int i = 0; i < 400 && !displays(Juguete3D.ETIQUETA).isEmpty(); i++) ticks(1);
		assertTrue(displays(Juguete3D.ETIQUETA).isEmpty());
		assertTrue(nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.BUBBLE_POP));
	}

	@Test
	void losDisplaysSueltosSeBorranYAlPararSeDevuelvenLosJuguetes() {
		// These displays are summoned by command, not by a toy, and carry the toy tags. After one
		// tick both must be gone.
		p.consola("summon minecraft:item_display 3 102 3 {Tags:[\"" + Juguete3D.ETIQUETA + "\"]}");
		p.consola("summon minecraft:item_display 3 102 4 {Tags:[\"" + TrompoGiratorio.ETIQUETA + "\"]}");
		ticks(1);
		assertTrue(displays(Juguete3D.ETIQUETA).isEmpty() && displays(TrompoGiratorio.ETIQUETA).isEmpty());

		usar(Objetos.PELOTA, 1);
		ticks(2);
		// While the ball is in flight it is neither in the inventory nor dropped. Stopping the
		// server must give it back in one of those two places.
		assertEquals(0, j.getInventory().countItem(Objetos.PELOTA) + caidos(Objetos.PELOTA));
		p.servidor.stop();
		assertEquals(1, j.getInventory().countItem(Objetos.PELOTA) + caidos(Objetos.PELOTA));
		assertTrue(displays(Juguete3D.ETIQUETA).isEmpty());
	}
}
