package com.talderex;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;

/**
 * Prueba automática (con el argumento -Dtalderex.autoprueba): invoca
 * wimblies y objetos, busca la aldea de prueba, comprueba oficios, intercambios
 * y rescates, y escribe el resultado en el log antes de parar el servidor.
 */
public final class Autoprueba {
	/**
	 * Counts server ticks since the end-of-tick hook was registered. paso runs its fixed steps at
	 * ticks 20, 40 and 280, then at 1490 and 1500 when village sites are given, or at 300
	 * otherwise.
	 */
	private static int tick = 0;
	private static int fallos = 0;

	/**
	 * Runs the command as the server's own command source. Any throwable is counted and logged
	 * here, so one bad command never stops the rest of the step.
	 */
	private static void comando(MinecraftServer s, String c) {
		Talderex.LOG.info("AUTOPRUEBA comando: /{}", c);
		try {
			s.getCommands().performPrefixedCommand(s.createCommandSourceStack(), c);
		} catch (Throwable t) {
			fallos++;
			Talderex.LOG.error("AUTOPRUEBA FALLO en /" + c, t);
		}
	}

	private static BlockPos aldea;

	/**
	 * The two modes exclude each other. Seed search wins and returns before any test hook is
	 * registered. With neither property set, nothing is registered.
	 */
	public static void iniciar() {
		// búsqueda de semilla: localiza aldeas desde varios puntos nada más arrancar y sale
		if (System.getProperty("talderex.buscarsemilla") != null) {
			ServerLifecycleEvents.SERVER_STARTED.register(Autoprueba::buscarSemilla);
			return;
		}
		if (System.getProperty("talderex.autoprueba") == null) return;
		ServerLifecycleEvents.SERVER_STARTED.register(
			s -> Talderex.LOG.info("AUTOPRUEBA servidor arrancado"));
		ServerTickEvents.END_SERVER_TICK.register(Autoprueba::alTick);
		// red de seguridad: si algo se queda colgado, el juego se cierra solo
		Thread guardia = new Thread(() -> {
			try { Thread.sleep(600_000); } catch (InterruptedException e) { return; }
			Talderex.LOG.error("AUTOPRUEBA FALLO: tiempo agotado");
			// halt skips shutdown hooks, so nothing is saved on this path.
			Runtime.getRuntime().halt(1);
		}, "autoprueba-guardia");
		// Daemon, so this thread never keeps the JVM alive after a normal stop.
		guardia.setDaemon(true);
		guardia.start();
	}

	/** Sonda la semilla desde varios centros y registra cada aldea distinta con
	 * sus coordenadas, su bioma y los biomas de alrededor. Sale solo. */
	private static void buscarSemilla(MinecraftServer s) {
		ServerLevel nivel = s.overworld();
		java.util.Set<BlockPos> vistas = new java.util.HashSet<>();
		// Nine probe centres: the origin, four points 1200 blocks along the axes, and four
		// diagonal points at (±900, ±900).
		int[][] desde = {{0, 0}, {1200, 0}, {-1200, 0}, {0, 1200}, {0, -1200},
			{900, 900}, {-900, 900}, {900, -900}, {-900, -900}};
		for (int[] d : desde) {
			BlockPos a = nivel.findNearestMapStructure(
				TagKey.create(Registries.STRUCTURE, Talderex.id("aldeas")),
				new BlockPos(d[0], 64, d[1]), 30, false);
			// A null result means nothing was found in range. The set drops a village already
			// reached from another centre.
			if (a == null || !vistas.add(a)) continue;
			// biomas en anillos de 40 y 90 bloques alrededor de la aldea
			StringBuilder alrededor = new StringBuilder();
			java.util.Set<String> biomas = new java.util.LinkedHashSet<>();
			// Twelve angles 30° apart at two radii give 24 samples. For example, i=3 is 90°,
			// giving offsets (0, 40) and (0, 90) after the int cast. The LinkedHashSet keeps
			// first-seen order with no repeats.
			for (int i = 0; i < 12; i++) {
				double ang = i * Math.PI / 6;
				for (int r : new int[] {40, 90}) {
					BlockPos p = a.offset((int) (Math.cos(ang) * r), 0, (int) (Math.sin(ang) * r));
					biomas.add(bioma(nivel, p));
				}
			}
			biomas.forEach(b -> alrededor.append(b).append(' '));
			Talderex.LOG.info("SEMILLA {} {} {} {} | {}", nivel.getSeed(),
				a.getX(), a.getZ(), bioma(nivel, a), alrededor);
		}
		Talderex.LOG.info("SEMILLA FIN");
		// Exits without a normal server shutdown once every centre has been probed.
		Runtime.getRuntime().halt(0);
	}

	private static String bioma(ServerLevel nivel, BlockPos p) {
		// Samples at y 80. The text after the last ':' is kept, minus the final character (the
		// closing bracket). The fallback "?]" has no ':', so it becomes "?".
		String t = nivel.getBiome(new BlockPos(p.getX(), 80, p.getZ()))
			.unwrapKey().map(Object::toString).orElse("?]");
		return t.substring(t.lastIndexOf(':') + 1, t.length() - 1);
	}

	/** El centro de la primera estructura válida que empieza en el chunk de
	 * (x, z), según su caja; si no hay ninguna, el propio punto. */
	public static BlockPos centroAldeaEn(ServerLevel nivel, int x, int z) {
		// x >> 4 gives the chunk coordinate and floors negatives, e.g. x = -1 is chunk -1. Only
		// the first valid start in map order is used, and y is always 0.
		var chunk = nivel.getChunk(x >> 4, z >> 4);
		for (var inicio : chunk.getAllStarts().values()) {
			if (!inicio.isValid()) continue;
			var caja = inicio.getBoundingBox();
			return new BlockPos((caja.minX() + caja.maxX()) / 2, 0, (caja.minZ() + caja.maxZ()) / 2);
		}
		return new BlockPos(x, 0, z);
	}

	/**
	 * Searches from the world origin with radius 100.
	 */
	public static BlockPos buscarAldea(ServerLevel nivel) {
		return nivel.findNearestMapStructure(
			TagKey.create(Registries.STRUCTURE, Talderex.id("aldeas_prueba")),
			BlockPos.ZERO, 100, false);
	}

	/**
	 * Catches everything, so a failing step is counted and later ticks still run.
	 */
	private static void alTick(MinecraftServer s) {
		tick++;
		try {
			paso(s);
		} catch (Throwable t) {
			fallos++;
			Talderex.LOG.error("AUTOPRUEBA FALLO en el tick " + tick, t);
		}
	}

	private static void paso(MinecraftServer s) {
		ServerLevel nivel = s.overworld();

		// Freezes the clock at time 6000 for the rest of the run.
		if (tick == 20) {
			comando(s, "gamerule doDaylightCycle false");
			comando(s, "time set 6000");
			// mantiene cargados los chunks del centro
			comando(s, "forceload add -64 -64 64 64");
		} else if (tick == 40) {
			aldea = buscarAldea(nivel);
			Talderex.LOG.info("AUTOPRUEBA aldea más cercana: {}", aldea);
			// Finding no test village is itself a failure, and its chunks are then not
			// force-loaded.
			if (aldea == null) fallos++;
			else comando(s, "forceload add " + (aldea.getX() - 64) + " " + (aldea.getZ() - 64)
				+ " " + (aldea.getX() + 64) + " " + (aldea.getZ() + 64));

			comando(s, "locate structure talderex:campamento");
			comando(s, "locate structure talderex:mina");
			comando(s, "locate structure talderex:aldea_selva");
			comando(s, "locate structure talderex:aldea_pantano");
			// suelo de hierba bajo los wimblies invocados
			comando(s, "fill -10 119 -10 10 119 10 minecraft:grass_block");
			// Summons at y 120, just above the grass layer placed at y 119.
			comando(s, "execute positioned 0 120 0 run talderex todos");
			comando(s, "execute positioned 0 120 0 rotated 0 0 run talderex exposicion");
			// cada objeto del mod como ítem suelto
			for (String o : new String[] {"peluche", "trompo", "globo", "pelota_saltarina",
					"sandwich", "caramelo_fiesta"})
				comando(s, "summon item 0 121 0 {Item:{id:\"talderex:" + o + "\",count:1}}");

			// un granjero enterrado en piedra, para comprobar el rescate
			comando(s, "fill 28 100 28 32 106 32 minecraft:stone");
			// PersistenceRequired keeps the entity around until the tick-280 check, which finds it
			// by this tag.
			comando(s, "summon talderex:granjero 30 102 30 {Tags:[\"bols_enterrado\"],PersistenceRequired:1b}");
			// y un pescador bajo el agua
			comando(s, "fill 38 100 38 46 106 46 minecraft:stone");
			// The water fills the inside of the stone box (39..45 within 38..46), leaving a stone
			// shell.
			comando(s, "fill 39 101 39 45 104 45 minecraft:water");
			comando(s, "summon talderex:pescador 42 101 42 {Tags:[\"bols_ahogado\"],PersistenceRequired:1b}");

			// aldeas del mundo pasadas en talderex.autoprueba.aldeas ("x,z;x,z..."):
			// se fuerza la carga de sus chunks
			String sitios = System.getProperty("talderex.autoprueba.aldeas");
			// Expects "x,z" pairs separated by ';'. A malformed pair throws, which alTick counts
			// as a failure, and the remaining pairs are skipped.
			if (sitios != null) for (String sitio : sitios.split(";")) {
				String[] xz = sitio.split(",");
				int x = Integer.parseInt(xz[0].trim()), z = Integer.parseInt(xz[1].trim());
				comando(s, "forceload add " + (x - 64) + " " + (z - 64) + " " + (x + 64) + " " + (z + 64));
			}
		} else if (tick == 280) {
			// recuento de wimblies, oficios e intercambios
			int vivos = 0, sinTratos = 0;
			java.util.Set<com.talderex.entity.Clase> vistas = java.util.EnumSet.noneOf(com.talderex.entity.Clase.class);
			for (com.talderex.entity.Clase c : com.talderex.entity.Clase.values())
				for (net.minecraft.world.entity.Entity e : nivel.getEntities(c.tipo, (var q) -> true)) {
					// The cast assumes every entity of c.tipo is a Bolsillin.
					var b = (com.talderex.entity.Bolsillin) e;
					vivos++;
					vistas.add(b.clase);
					if (b.getOffers().isEmpty()) sinTratos++;
				}
			Talderex.LOG.info("AUTOPRUEBA wimblies vivos: {} | oficios distintos: {}/{} | sin intercambios: {}",
				vivos, vistas.size(), com.talderex.entity.Clase.values().length, sinTratos);
			// wimblies alrededor de la aldea generada
			int enAldea = aldea == null ? 0 : nivel.getEntitiesOfClass(
				com.talderex.entity.Bolsillin.class,
				new net.minecraft.world.phys.AABB(aldea).inflate(80, 128, 80)).size();
			Talderex.LOG.info("AUTOPRUEBA wimblies en la aldea generada: {}", enAldea);
			// Passing needs every class seen, every wimbly with offers, and at least 3 near the
			// village. With no village, enAldea is 0, so this fails too.
			if (vistas.size() < com.talderex.entity.Clase.values().length || sinTratos > 0 || enAldea < 3) fallos++;
			// el enterrado y el ahogado deben seguir vivos, fuera de bloques y fuera del agua
			for (String etiqueta : new String[] {"bols_enterrado", "bols_ahogado"}) {
				java.util.List<com.talderex.entity.Bolsillin> l = nivel.getEntitiesOfClass(
					com.talderex.entity.Bolsillin.class,
					new net.minecraft.world.phys.AABB(20, 90, 20, 56, 150, 56), b -> b.entityTags().contains(etiqueta));
				// Only the first entity carrying the tag is judged.
				boolean bien = !l.isEmpty() && l.get(0).isAlive()
					&& !l.get(0).isInWall() && !l.get(0).isUnderWater();
				Talderex.LOG.info("AUTOPRUEBA rescate {}: {} {}", etiqueta, bien ? "a salvo" : "MAL",
					l.isEmpty() ? "(no está)" : l.get(0).blockPosition() + " vida " + l.get(0).getHealth());
				if (!bien) fallos++;
			}
			comando(s, "kill @e[type=talderex:minero]");
		} else if (tick == 1490 && System.getProperty("talderex.autoprueba.aldeas") != null) {
			// perfil del terreno en diagonal desde el centro de cada aldea:
			// altura natural, relieve previsto y altura real
			for (String sitio : System.getProperty("talderex.autoprueba.aldeas").split(";")) {
				String[] xz = sitio.split(",");
				BlockPos c = centroAldeaEn(nivel, Integer.parseInt(xz[0].trim()), Integer.parseInt(xz[1].trim()));
				int cx = c.getX(), cz = c.getZ();
				StringBuilder sb = new StringBuilder();
				// 23 samples (d = 0, 2, … 44) along the diagonal toward -x, -z.
				for (int d = 0; d <= 44; d += 2) {
					int x = cx - d, z = cz - d;
					int[] rel = com.talderex.world.Planos.alturasRelieve(cx, cz, x, z);
					// The -1 turns the first free height into the top solid block.
					int real = nivel.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
					// A null relief is written as "?".
					sb.append(' ').append(d).append(':').append(rel == null ? "?" : rel[0] + "/" + rel[1]).append('/').append(real);
				}
				Talderex.LOG.info("AUTOPRUEBA perfil aldea {} {} (natural/relieve/real):{}", cx, cz, sb);
			}
		} else if (tick == (System.getProperty("talderex.autoprueba.aldeas") != null ? 1500 : 300)) {
			Talderex.LOG.info(fallos == 0 ? "AUTOPRUEBA RESULTADO: BIEN" : "AUTOPRUEBA RESULTADO: MAL ({} fallos)", fallos);
			s.halt(false);
		}
	}

	private Autoprueba() {
	}
}
