package com.talderex;

import com.talderex.client.CineCamara;
import com.talderex.client.GotaSangre;
import com.talderex.client.Mutilados;
import com.talderex.client.TalderexClient;
import com.talderex.entity.Clase;
import com.talderex.net.CamaraPayload;
import com.talderex.net.Mutilado;
import com.talderex.net.MutiladoPayload;
import com.talderex.net.RotuloPayload;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Rect;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/** El cliente: su arranque, la cámara y la capa del cine, la gota de sangre y su autoprueba. */
class ClienteTest {
	private final PruebaCliente p = new PruebaCliente();

	ClienteTest() throws Exception {}

	@AfterEach
	void cerrar() { p.cerrar(); }

	/** El servidor le manda algo al jugador; llega en el tick siguiente. */
	private void enviar(CustomPacketPayload carga) {
		ServerPlayNetworking.send(p.jugador(), carga);
		// A payload sent by the server is handled on the client's next tick.
		p.ticks(1);
	}

	private int id(String etiqueta) {
		// Fails the test if no entity carries that tag.
		return p.servidor().overworld().entidades().stream().filter(e -> e.entityTags().contains(etiqueta)).findFirst().orElseThrow().getId();
	}

	private List<Integer> dibujadas() { return p.cuadro().entidades.stream().map(Entity::getId).toList(); }

	@Test
	void elClienteArrancaTrasElPrincipalYAlSalirOlvidaHeridasYCine() {
		// Los tipos de las clases son del punto de entrada principal: el del cliente vino después.
		for (Clase c : Clase.values()) assertTrue(EntityRendererRegistry.proveedores.containsKey(c.tipo), c.name());
		assertTrue(ModelLayerRegistry.capas.keySet().containsAll(List.of(TalderexClient.CAPA, TalderexClient.CAPA_BRUTO)));
		assertTrue(p.jugador().connection.canales.containsAll(List.of(MutiladoPayload.TIPO.id(), CamaraPayload.TIPO.id(), RotuloPayload.TIPO.id())));
		UUID yo = p.jugador().getUUID();
		// State 2 must survive until the client closes.
		Mutilado.fijar(p.jugador(), 2);
		enviar(new CamaraPayload(true, 0, 100, 0, 0, 0, 0, -1, 0, 0, false));
		assertEquals(2, Mutilados.estado(yo));
		assertTrue(CineCamara.activa && p.mc.gui.hud.isHidden());
		p.cerrar();
		// Closing the client resets the wound state to 0 and turns the cinema and the hidden HUD
		// off.
		assertEquals(0, Mutilados.estado(yo));
		assertFalse(CineCamara.activa || p.mc.gui.hud.isHidden());
	}

	@Test
	void laCamaraDeCineSigueSusPlanosYSoloDejaVerLoSuyo() throws Exception {
		p.comando("summon talderex:ocultista ~2 ~ ~ {Tags:[\"bruja\"],NoAI:1b}");
		p.comando("summon talderex:herrero ~-2 ~ ~ {Tags:[\"otro\"],NoAI:1b}");
		p.comando("summon minecraft:item_display ~ ~1 ~2 {Tags:[\"cartel\"]}");
		int bruja = id("bruja");
		p.comando("summon minecraft:block_display ~ ~ ~4 {Tags:[\"suya\"],CustomName:'\"talderex_cupula_" + bruja + "\"'}");
		// The dome name carries the witch's entity id; bruja + 1000 stands for another witch,
		// whose dome stays hidden.
		p.comando("summon minecraft:block_display ~ ~ ~-4 {Tags:[\"ajena\"],CustomName:'\"talderex_cupula_" + (bruja + 1000) + "\"'}");
		assertFalse(dibujadas().contains(id("ajena")));
		Vec3 a = p.jugador().position().add(10, 5, 0);
		// Corte seco: la cámara salta al plano (más la deriva de la cámara en mano) con su lente, y el HUD se esconde.
		enviar(new CamaraPayload(true, a.x, a.y, a.z, 90f, 20f, 0, bruja, 0f, 40f, false));
		Camera c = p.mc.gameRenderer.getMainCamera();
		// 0.05 leaves room for the handheld drift.
		assertTrue(c.getPosition().distanceTo(a) < 0.05);
		assertEquals(90f, c.getYRot(), 1f);
		assertEquals(20f, c.getXRot(), 1f);
		// The last float of the payload sets the lens, here a field of view of 40.
		assertEquals(40f, p.mc.gameRenderer.fov);
		assertTrue(p.mc.gui.hud.isHidden());
		// Fuera del tráiler el mundo queda negro y solo se ven el jugador, los displays y la bruja.
		assertEquals(List.of(), p.mc.gameRenderer.levelRenderer.dibujado);
		assertEquals(List.of(p.jugador().getId(), bruja, id("cartel"), id("suya")), dibujadas().stream().sorted().toList());
		// Planos de 2 s, lineal y luego suave, encadenados a medio camino: cada uno sale de donde se veía la
		// cámara (a lo sumo lo que avanzó entre cuadro y paquete, sin salto) y avanza según el tiempo pasado,
		// tal cual o con su curva.
		long antes = System.currentTimeMillis();
		for (boolean lineal : new boolean[] {true, false}) {
			double z0 = c.getPosition().z;
			long t0 = System.currentTimeMillis();
			enviar(new CamaraPayload(true, a.x, a.y, z0 + 20, 90f, 20f, 40, bruja, 0f, 0f, lineal));
			long t1 = System.currentTimeMillis();
			double zs = c.getPosition().z;
			// The slack grows with the time since the last frame. 20 blocks in 2 s averages 10
			// blocks/s, and the smooth curve peaks at 1.5 times that, 15 blocks/s.
			assertEquals(z0, zs, 0.05 + 15 * (t1 - antes) / 1000.0, "salto al encadenar");
			Thread.sleep(500);
			long t2 = System.currentTimeMillis();
			p.ticks(1);
			antes = System.currentTimeMillis();
			// k is the fraction of the shot covered. k0 is a lower time bound, from receipt to
			// just before the tick, and k1 an upper one, from sending to after the tick.
			double k = (c.getPosition().z - zs) / (z0 + 20 - zs), k0 = (t2 - t1) / 2000.0, k1 = (antes - t0) / 2000.0;
			// The smooth curve is 3k² - 2k³; after 500 ms, k = 0.25 gives 0.156 instead of 0.25.
			double e0 = lineal ? k0 : k0 * k0 * (3 - 2 * k0), e1 = lineal ? k1 : k1 * k1 * (3 - 2 * k1);
			assertTrue(k > e0 - 0.01 && k < e1 + 0.01, lineal + ": " + k + " fuera de " + e0 + ".." + e1);
		}
		// Con temblor la cámara tiembla alrededor del plano, mucho más que la deriva de la mano.
		enviar(new CamaraPayload(true, a.x, a.y, a.z, 90f, 20f, 0, bruja, 0.3f, 0f, false));
		double lejos = 0;
		for (int i = 0; i < 8; i++, Thread.sleep(15), p.ticks(1)) lejos = Math.max(lejos, c.getPosition().distanceTo(a));
		// 0.1 is twice the 0.05 allowed for drift, so drift alone cannot pass this.
		assertTrue(lejos > 0.1, "temblor " + lejos);
		// En el tráiler se ve todo menos la cúpula de otra bruja; al acabar vuelven el HUD y la vista del jugador.
		enviar(new CamaraPayload(true, a.x, a.y, a.z, 90f, 20f, 0, CamaraPayload.TRAILER, 0f, 0f, false));
		assertTrue(p.mc.gameRenderer.levelRenderer.dibujado.contains("cielo"));
		assertTrue(dibujadas().contains(id("otro")) && !dibujadas().contains(id("ajena")));
		enviar(new CamaraPayload(false, 0, 0, 0, 0, 0, 0, -1, 0, 0, false));
		assertFalse(p.mc.gui.hud.isHidden());
		// The camera returns exactly to the player's eyes, with no leftover offset.
		assertEquals(p.mc.player.getEyePosition(), c.getPosition());
		// Back in first person the player's own body is not drawn.
		assertFalse(dibujadas().contains(p.jugador().getId()));
	}

	/** Rectángulos del HUD del último cuadro con ese color (sin alfa). */
	private List<Rect> rects(int rgb) {
		// Masking off the alpha lets fades of one colour match at any opacity.
		return p.mc.gameRenderer.hud.rectangulos.stream().filter(r -> (r.color() & 0xFFFFFF) == rgb).toList();
	}

	@Test
	void laCapaDelCinePintaDestelloFundidoFranjasMarcoYRotulos() throws Exception {
		enviar(new CamaraPayload(true, 0, 100, 0, 0, 0, 0, -1, 0.1f, 0, false));
		GuiGraphicsExtractor g = p.mc.gameRenderer.hud;
		int w = g.guiWidth(), h = g.guiHeight();
		// Al empezar: el fogonazo del golpe y el negro que se aclara, a pantalla completa; el HUD propio, oculto.
		for (Rect r : List.of(rects(0xF2E0FF).get(0), rects(0).get(0))) assertTrue(r.color() >>> 24 > 150 && r.x2() == w && r.y2() == h, r.toString());
		Thread.sleep(750);
		p.ticks(1);
		// The bars are the larger of 11% of the height and a 2.35:1 letterbox. At 480x270 that is
		// 29.7 against 32.9, so 33 pixels.
		int franja = (int) Math.ceil(Math.max(h * 0.11, (h - w / 2.35) / 2));
		assertEquals(List.of(new Rect(0, 0, w, franja, 0xFF000000), new Rect(0, h - franja, w, h, 0xFF000000)), p.mc.gameRenderer.hud.rectangulos);
		// El rótulo: el título traducido, centrado y a escala 3; el subtítulo, partido por palabras a lo ancho.
		String sub = "una frase bastante larga que no cabe de ninguna manera en una sola línea del recuadro";
		enviar(new RotuloPayload("entity.talderex.minero", sub, 40));
		Thread.sleep(100);
		p.ticks(1);
		List<GuiGraphicsExtractor.Texto> textos = p.mc.gameRenderer.hud.textos;
		assertEquals("Minero", textos.get(0).texto());
		assertEquals(3f, textos.get(0).escala());
		// x is the left edge, so adding half the width at scale 3 gives the centre; the 3 pixels
		// of slack are one font pixel.
		assertEquals(w / 2f, textos.get(0).x() + p.mc.font.width("Minero") * 3f / 2, 3f);
		assertTrue(textos.size() > 2);
		assertEquals(sub, String.join(" ", textos.subList(1, textos.size()).stream().map(GuiGraphicsExtractor.Texto::texto).toList()));
		// Each line fits in 92% of the width, with 0.01 for float rounding.
		for (var t : textos.subList(1, textos.size())) assertTrue(p.mc.font.width(t.texto()) * t.escala() <= w * 0.92f + 0.01f);
		// #vertical: un carril 9:16 en medio y sin franjas; #negro: fundido a negro.
		enviar(new RotuloPayload("#vertical", "", 40));
		// At h = 270 the lane is 152 wide (151.875 rounded), starting at (480 - 152) / 2 = 164
		// when w = 480.
		int m = Math.round(h * 9f / 16f), x0 = (w - m) / 2;
		assertEquals(List.of(new Rect(0, 0, x0, h, 0xFF000000), new Rect(x0 + m, 0, w, h, 0xFF000000)), rects(0));
		enviar(new RotuloPayload("#negro", "", 40));
		Thread.sleep(250);
		p.ticks(1);
		assertEquals(new Rect(0, 0, w, h, 0xFF000000), rects(0).get(0));
	}

	@Test
	void laGotaDeSangreCuelgaCaeSePosaSeExtiendeYSeVa() {
		BlockPos b = p.jugador().blockPosition().offset(3, 20, 0);
		p.comando("fill " + b.getX() + " " + b.getY() + " " + b.getZ() + " " + b.getX() + " " + b.getY() + " " + b.getZ() + " minecraft:stone");
		double suelo = b.getY() + 1;
		// The drop starts 1.5 above the stone's top face.
		p.servidor().overworld().sendParticles(Particulas.GOTA, b.getX() + 0.5, suelo + 1.5, b.getZ() + 0.5, 1, 0, 0, 0, 0);
		List<ParticleEngine.Quad> vida = new ArrayList<>();
		// At least two ticks, since the particle needs one to reach the client, then run until it
		// dies, stopping at 250.
		for (int i = 0; i < 250 && (i < 2 || !p.mc.gameRenderer.particulas.isEmpty()); i++) {
			p.ticks(1);
			p.mc.gameRenderer.particulas.forEach(vida::add);
		}
		assertTrue(vida.stream().allMatch(q -> q.particula() instanceof GotaSangre));
		// Colgada: crece y baja despacito; luego cae; se posa sobre la piedra y se extiende en mancha; se desvanece.
		assertTrue(vida.get(1).tam() > vida.get(0).tam() && vida.get(0).y() - vida.get(1).y() < 0.002);
		ParticleEngine.Quad ultima = vida.get(vida.size() - 1);
		// The stain rests 0.01 above the top face, at a fixed size of 0.06.
		assertEquals(suelo + 0.01, ultima.y(), 1e-6);
		assertEquals(0.06f, ultima.tam(), 1e-6);
		assertTrue(ultima.alfa() < 0.1f);
		assertTrue(vida.stream().anyMatch(q -> q.y() > suelo + 0.02 && q.y() < suelo + 1.4));
		// The whole life, hanging, falling and spreading, must take fewer than 120 ticks.
		assertTrue(vida.size() < 120, "vivió " + vida.size());
	}

	@Test
	void elClienteNuevoEjecutaLasOrdenesDeLaEntradaComoElJugador() throws Exception {
		File dir = Files.createTempDirectory("cliente").toFile();
		List<String> log = Prueba.arrancar("net.minecraft.client.main.Main", List.of(),
			List.of("--gameDir", dir.getPath(), "--quickPlaySingleplayer", "prueba"), "/give @s minecraft:emerald 2\n");
		String todo = String.join("\n", log);
		// This is the game's own reply to /give, so the line from standard input ran as the
		// player's command.
		assertTrue(todo.contains("Gave 2 [minecraft:emerald] to 1 players"), todo);
	}

	@Test
	void laAutopruebaDelClienteAbreElMundoRuedaSusEscenasYPara() throws Exception {
		File dir = Files.createTempDirectory("autoprueba").toFile();
		List<String> log = Prueba.arrancar("net.minecraft.client.main.Main", List.of("-Dtalderex.autoprueba.cliente"),
			List.of("--gameDir", dir.getPath()), null);
		String todo = String.join("\n", log);
		assertTrue(todo.contains("AUTOPRUEBA-CLIENTE abriendo el mundo"), todo);
		assertTrue(todo.contains("AUTOPRUEBA-CLIENTE comando: /summon talderex:ocultista"), todo);
		assertTrue(todo.contains("AUTOPRUEBA-CLIENTE RESULTADO: TERMINADO"), todo);
		assertFalse(todo.contains("FALLO"), todo);
		assertTrue(new File(dir, "saves/prueba").isDirectory());
		// Each scene of the self-test leaves one screenshot, 17 in all.
		assertEquals(17, new File(dir, "screenshots").list().length);
	}
}
