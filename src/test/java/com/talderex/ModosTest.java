/*
 * Starts the program in a separate process through `Prueba.arrancar`, with system properties that
 * pick a development mode. The tests then check the marker lines that mode writes to its log.
 */
package com.talderex;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Los modos de desarrollo que paran la máquina: se arrancan en otro proceso y se lee su log. */
class ModosTest {

	@Test
	void laAutopruebaRecorreSusPasosYDiceBien() throws Exception {
		List<String> log = Prueba.arrancar(List.of("-Dtalderex.autoprueba"), null);
		String todo = String.join("\n", log);
		assertTrue(todo.contains("AUTOPRUEBA servidor arrancado"), todo);
		assertTrue(todo.contains("AUTOPRUEBA aldea más cercana: "), todo);
		assertTrue(todo.contains("oficios distintos: 29/29 | sin intercambios: 0"), todo);
		assertTrue(todo.contains("AUTOPRUEBA rescate bols_enterrado: a salvo"), todo);
		assertTrue(todo.contains("AUTOPRUEBA rescate bols_ahogado: a salvo"), todo);
		assertTrue(todo.contains("AUTOPRUEBA RESULTADO: BIEN"), todo);
	}

	@Test
	void conSitiosDeAldeaEscribeSuPerfilYAcabaEnElTick1500() throws Exception {
		List<String> log = Prueba.arrancar(List.of("-Dtalderex.autoprueba", "-Dtalderex.autoprueba.aldeas=200,200"), null);
		String todo = String.join("\n", log);
		// The village site 200,200 is force-loaded 64 blocks each way, giving corners at 136 and
		// 264.
		assertTrue(todo.contains("AUTOPRUEBA comando: /forceload add 136 136 264 264"), todo);
		assertTrue(todo.matches("(?s).*AUTOPRUEBA perfil aldea -?\\d+ -?\\d+ \\(natural/relieve/real\\): 0:.* 44:.*"), todo);
		assertTrue(todo.contains("AUTOPRUEBA RESULTADO: BIEN"), todo);
	}

	@Test
	void laBusquedaDeSemillaEscribeCadaAldeaYSale() throws Exception {
		List<String> log = Prueba.arrancar(List.of("-Dtalderex.buscarsemilla"), null);
		// Only the part of each line from "SEMILLA " onward is kept. The last such line must be
		// "SEMILLA FIN", and every earlier line describes one village.
		List<String> semillas = log.stream().filter(l -> l.contains("SEMILLA ")).map(l -> l.substring(l.indexOf("SEMILLA "))).toList();
		assertFalse(semillas.isEmpty());
		assertEquals("SEMILLA FIN", semillas.get(semillas.size() - 1));
		List<String> aldeas = semillas.subList(0, semillas.size() - 1);
		assertFalse(aldeas.isEmpty());
		for (String l : aldeas) assertTrue(l.matches("SEMILLA \\d+ -?\\d+ -?\\d+ \\w+ \\|( \\w+)+ ?"), l);
		// The second and third fields, the coordinates, must be different on every village line.
		assertEquals(aldeas.size(), aldeas.stream().map(l -> l.split(" ")[2] + " " + l.split(" ")[3]).distinct().count(), "aldeas distintas");
	}
}
