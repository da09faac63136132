/*
 * Drives the /talderex and /wimblies command trees on a test server, either from the console
 * through p.consola or as a placed player through p.como with a chosen permission level. It then
 * checks return counts, output lines and the Bolsillin entities left in the overworld. The tests
 * use far-apart coordinates, and wimblies() counts only Bolsillin inside a box around a point. The
 * last test runs vanilla summon, data, kill, execute and effect lines and checks that their errors
 * come back as failures.
 */
package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.world.Tema;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Los comandos /talderex y /wimblies, como los escribe un operador. */
class ComandosTest {
	/**
	 * JUnit makes one instance per test method, so each test gets its own Prueba; nivel is the
	 * overworld where every command here acts.
	 */
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	/**
	 * The box reaches radio along every axis from centro, so it is a cube rather than a sphere,
	 * and the filter accepts every Bolsillin inside it.
	 */
	private List<Bolsillin> wimblies(Vec3 centro, double radio) {
		return nivel.getEntitiesOfClass(Bolsillin.class, new AABB(centro, centro).inflate(radio), b -> true);
	}

	/**
	 * Stands a player named Alex on the highest non-leaf motion-blocking block of the floored
	 * column, facing yaw, and joins it to the player list.
	 */
	private ServerPlayer jugador(double x, double z, float yaw) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		int y = nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
		j.snapTo(x, y, z, yaw, 0);
		p.servidor.getPlayerList().unir(j);
		return j;
	}

	@Test
	void todosPoneUnoDeCadaClaseEnCorro() {
		assertEquals(29, p.consola("talderex todos"));
		Vec3 centro = p.servidor.createCommandSourceStack().getPosition();
		List<Bolsillin> ws = wimblies(centro, 5);
		// Keeps only wimblies exactly 3 blocks from the source in the horizontal plane. One at
		// (x+3, z) stays, while one at (x+2, z+2), about 2.83 away, is dropped.
		ws.removeIf(b -> Math.abs(Math.hypot(b.getX() - centro.x, b.getZ() - centro.z) - 3) > 1e-6);
		assertEquals(29, ws.size());
		Set<Clase> clases = new HashSet<>();
		for (Bolsillin b : ws) {
			clases.add(b.clase);
			double r = Math.hypot(b.getX() - centro.x, b.getZ() - centro.z);
			assertEquals(3.0, r, 1e-6);
			assertTrue(b.isPersistenceRequired());
		}
		// 29 distinct clases among 29 wimblies means no class repeats.
		assertEquals(29, clases.size());
		assertEquals(List.of("Han llegado 29 wimblies, uno de cada oficio"), p.consola);
	}

	@Test
	void exposicionFormaFilasDelanteSobreElSuelo() {
		ServerPlayer j = jugador(100.5, 100.5, 90f); // mira hacia -X
		List<String> salida = new ArrayList<>();
		// 29 classes times 13 themes gives 377, returned as the result at permission level 4.
		assertEquals(29 * 13, p.como(j, 4, salida, "talderex exposicion"));
		assertEquals(List.of("Exposición: 377 wimblies (29 oficios × 13 tonos)"), salida);
		List<Bolsillin> ws = wimblies(j.position(), 80);
		ws.removeIf(b -> !b.entityTags().contains(Talderex.EXPOSICION));
		assertEquals(377, ws.size());
		for (Bolsillin b : ws) {
			// With the player facing -X, in front means an x smaller than the player's by more
			// than 2 blocks.
			assertTrue(b.getX() < j.getX() - 2, "delante del jugador");
			int suelo = nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, b.blockPosition().getX(), b.blockPosition().getZ());
			// Each one stands exactly on the heightmap top of its own column, not at the player's
			// height.
			assertEquals(suelo, b.getY(), 1e-6);
			assertTrue(b.entityTags().contains(Talderex.EXPOSICION));
			assertTrue(b.entityTags().stream().anyMatch(t -> t.startsWith("bols_tema_")));
			assertTrue(b.isNoAi() && b.isSilent() && b.isPersistenceRequired()
				&& b.isInvulnerableTo(nivel, nivel.damageSources().generic()));
			// getTema indexes Tema.values(). The shown name is the class name, a middle dot, then
			// the lowercase theme.
			String tema = Tema.values()[b.getTema()].name().toLowerCase();
			assertEquals(b.clase.nombre + " · " + tema, b.getCustomName().getString());
		}
	}

	@Test
	void biomaDiceElTemaDelMasCercanoOFalla() {
		ServerPlayer j = jugador(300.5, 300.5, 0f);
		j.snapTo(300.5, 250, 300.5, 0, 0); // en el cielo, lejos de cualquier aldea
		List<String> salida = new ArrayList<>();
		// Permission 2 is enough, yet with no wimbly near, the command returns 0 and its only
		// output is the failure line.
		assertEquals(0, p.como(j, 2, salida, "talderex bioma"));
		assertEquals(List.of("FALLO No hay ningún Wimbly cerca"), salida);

		p.como(j, 2, new ArrayList<>(), "talderex todos");
		salida.clear();
		assertEquals(1, p.como(j, 2, salida, "wimblies bioma"));
		assertEquals(1, salida.size());
		// One line holds a class word, the aspect, a biome id that may contain hyphens, then
		// free-form tags.
		assertTrue(salida.get(0).matches("Wimbly \\w+: aspecto = \\w+ \\| bioma donde está = [\\w-]+ \\| etiquetas: .*"), salida.get(0));
	}

	@Test
	void quitarExposicionNecesitaUnaEntidad() {
		ServerPlayer j = jugador(-200.5, 50.5, 0f);
		p.como(j, 2, new ArrayList<>(), "talderex exposicion");
		p.como(j, 2, new ArrayList<>(), "talderex todos");
		// From the console the command fails with 0 and a single message, and all 377 exposition
		// wimblies remain.
		assertEquals(0, p.consola("talderex quitar_exposicion"));
		assertEquals(1, p.consola.size());
		assertEquals(377, wimblies(j.position(), 80).stream().filter(b -> b.entityTags().contains(Talderex.EXPOSICION)).count());

		long otros = wimblies(j.position(), 80).size() - 377;
		List<String> salida = new ArrayList<>();
		// Run as the player under the wimblies tree, the command removes exactly the 377 tagged
		// ones.
		assertEquals(377, p.como(j, 2, salida, "wimblies quitar_exposicion"));
		assertEquals(List.of("Se han retirado 377 wimblies de la exposición"), salida);
		assertEquals(otros, wimblies(j.position(), 80).size(), "los demás se quedan");
	}

	@Test
	void ambosArbolesPidenPermisoDeNivelDos() {
		ServerPlayer j = jugador(0.5, 400.5, 0f);
		List<String> salida = new ArrayList<>();
		// Level 1 is below the level 2 that both trees require. Each call returns 0 and adds one
		// FALLO line, and nothing spawns within 10 blocks.
		assertEquals(0, p.como(j, 1, salida, "talderex todos"));
		assertEquals(0, p.como(j, 1, salida, "wimblies todos"));
		assertEquals(2, salida.size());
		assertTrue(salida.stream().allMatch(s -> s.startsWith("FALLO ")));
		assertTrue(wimblies(j.position(), 10).isEmpty());
	}

	@Test
	void lasLineasVanillaDelModYSusErrores() {
		// summon con UUID en [I;…], etiquetas, objeto y transformación; data merge la cambia.
		java.util.UUID id = new java.util.UUID(0x0000000100000002L, 0x0000000300000004L);
		assertEquals(1, p.consola("summon minecraft:item_display 1 80 1 {UUID:[I;1,2,3,4],Tags:[\"t\"],"
			+ "item:{id:\"talderex:trompo\",count:1},transformation:{left_rotation:[0f,0f,0f,1f],"
			+ "right_rotation:[0f,0f,0f,1f],translation:[0f,0.5f,0f],scale:[2f,2f,2f]}}"));
		var d = (net.minecraft.world.entity.Display.ItemDisplay) nivel.getEntity(id);
		assertEquals(com.talderex.item.Objetos.TROMPO, d.getItemStack().getItem());
		assertEquals(2f, d.getTransformation().scale().x, 1e-6);
		// data merge swaps in a transformation with scale 1 and sets interpolation_duration to 3,
		// and the held reference d shows both changes.
		assertEquals(1, p.consola("data merge entity " + id + " {interpolation_duration:3,transformation:{left_rotation:[0f,0f,0f,1f],"
			+ "right_rotation:[0f,0f,0f,1f],translation:[0f,0f,0f],scale:[1f,1f,1f]}}"));
		assertEquals(1f, d.getTransformation().scale().x, 1e-6);
		assertEquals(3, d.getInterpolationDuration());

		// Selectores: @e por tipo y etiqueta, @a por distancia, @s dentro de execute as.
		ServerPlayer j = jugador(40.5, 40.5, 0f);
		// kill matches only the display with both that type and tag t, and returns 1.
		assertEquals(1, p.consola("kill @e[type=minecraft:item_display,tag=t]"));
		assertTrue(d.isRemoved());
		assertEquals(1, p.consola("execute as @a run tp @s 41.5 120 41.5"));
		assertEquals(41.5, j.getX(), 1e-6);
		// Positioned at 41 120 41, the player at 41.5 120 41.5 is about 0.71 blocks away, inside
		// distance ..2.
		assertEquals(1, p.consola("execute positioned 41 120 41 run effect give @a[distance=..2] minecraft:slowness 5 1"));

		// Los errores llegan a la fuente como fallos, sin salir de performPrefixedCommand.
		p.consola.clear();
		assertEquals(0, p.consola("data merge entity " + java.util.UUID.randomUUID() + " {}"));
		// Without positioned, the selector measures from the console's own position, where no
		// player is within 2 blocks, so it returns 0.
		assertEquals(0, p.consola("effect give @a[distance=..2] minecraft:slowness 5 1"));
		assertEquals(0, p.consola("bailar"));
		// p.consola was cleared first, so it holds exactly these three failure messages in order.
		assertEquals(List.of("No entity was found", "No player was found", "Unknown or incomplete command: bailar"), p.consola);
	}
}
