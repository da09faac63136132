package com.talderex;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** El arranque: el servidor del sustituto carga el mod, que registra todo bajo talderex:. */
class ArranqueTest {

	@Test
	void elModRegistraSusTiposBajoTalderex() {
		new Prueba();
		for (var c : com.talderex.entity.Clase.values())
			assertTrue(BuiltInRegistries.ENTITY_TYPE.get(Talderex.id(c.nombre)).isPresent(), c.nombre);
		for (String item : new String[] {"trompo", "peluche", "caramelo_fiesta", "minero_spawn_egg", "barril_cerveza"})
			assertNotNull(BuiltInRegistries.ITEM.getValue(Talderex.id(item)), item);
		for (String bloque : new String[] {"barril_cerveza", "letrero_cerveza", "altar_ritual", "peluche_bolsillin", "tarta_wimbly"})
			assertNotNull(BuiltInRegistries.BLOCK.getValue(Talderex.id(bloque)), bloque);
		assertNotNull(BuiltInRegistries.SOUND_EVENT.getValue(Talderex.id("bolsillin.conga")));
		assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(Talderex.id("gota")));
		assertNotNull(BuiltInRegistries.STRUCTURE_TYPE.getValue(Talderex.id("aldea")));
		assertNotNull(BuiltInRegistries.STRUCTURE_PIECE.getValue(Talderex.id("aldea")));
		assertNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("bolsillines", "trompo")));
	}

	@Test
	void elServidorArrancaYAtiendeLaConsola() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process proc = new ProcessBuilder(java, "-Djava.system.class.loader=net.fabricmc.loader.mixin.CargadorMixin", "-Xshare:off",
			"-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main")
			.redirectErrorStream(true).start();
		try (OutputStream in = proc.getOutputStream()) {
			in.write("talderex todos\nstop\n".getBytes(StandardCharsets.UTF_8));
		}
		List<String> log = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null; ) log.add(l);
		}
		assertTrue(proc.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, proc.exitValue(), String.join("\n", log));
		assertTrue(log.stream().anyMatch(l -> l.contains("Talderex listos: 29 clases de criaturas")), String.join("\n", log));
		assertTrue(log.stream().anyMatch(l -> l.contains("Han llegado 29 wimblies, uno de cada oficio")), String.join("\n", log));
	}
}
