/*
 * Checks startup in two ways. The first test builds a Prueba, then looks up every creature class,
 * a sample of items and blocks, a sound, a particle and the village structure type and piece, all
 * under the talderex namespace. The second starts a server with console input and reads its log.
 */
package com.talderex;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** El arranque: el servidor del sustituto carga el mod, que registra todo bajo talderex:. */
class ArranqueTest {

	@Test
	void elModRegistraSusTiposBajoTalderex() {
		// Only the side effects of building the Prueba matter here; the instance is never kept.
		new Prueba();
		// Each Clase value must have an entity type at talderex:<nombre>, and that nombre is the
		// assertion message when one is missing.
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
		// The same toy path under the bolsillines namespace must resolve to nothing in the item
		// registry.
		assertNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("bolsillines", "trompo")));
	}

	@Test
	void elServidorArrancaYAtiendeLaConsola() throws Exception {
		// The console lines are fed in order and end with stop, so the run finishes and its log
		// can be returned for the checks below.
		List<String> log = Prueba.arrancar(List.of(), "talderex todos\ntalderex trailer\nstop\n");
		// The same 29 appears in both messages: one class and one arriving wimbly per trade.
		assertTrue(log.stream().anyMatch(l -> l.contains("Talderex listos: 29 clases de criaturas")), String.join("\n", log));
		assertTrue(log.stream().anyMatch(l -> l.contains("Han llegado 29 wimblies, uno de cada oficio")), String.join("\n", log));
		// Sin -Dwimblies.trailer el subcomando no existe.
		assertTrue(log.stream().anyMatch(l -> l.contains("Incorrect argument for command: talderex trailer")), String.join("\n", log));
	}
}
