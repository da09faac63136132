package com.talderex.world;

import com.talderex.Talderex;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_5281;
import net.minecraft.class_5455;

/**
 * Los asentamientos de Talderex: aldeas (normales, de selva y de pantano), campamentos y
 * minas, cada tipo en su propia rejilla de regiones.
 *
 * Cada región tiene un chunk candidato que sale de la semilla del mundo; el candidato se
 * comprueba contra el terreno y el bioma, y si vale, el asentamiento se construye trozo a
 * trozo al decorar cada chunk que toca.
 */
public final class Aldeas {

	private Aldeas() {}

	/** El perfil de cada tipo: su rejilla y su tamaño. */
	private static final class Tipo {
		final String id;
		final int espacio;
		final int separacion;
		final int sal;
		final int radio;
		final boolean campamento;
		final boolean mina;
		final Tema solo;

		Tipo(String id, int espacio, int separacion, int sal, int radio, boolean campamento, boolean mina, Tema s) {
			this.id = id;
			this.espacio = espacio;
			this.separacion = separacion;
			this.sal = sal;
			this.radio = radio;
			this.campamento = campamento;
			this.mina = mina;
			this.solo = s;
		}
	}

	/**
	 * Los tipos con su rejilla: espacio y separación en chunks, sal de la rejilla, radio en
	 * bloques, y el único tema en que pueden salir (null si en cualquiera).
	 */
	private static final Tipo[] TIPOS = {
		new Tipo("aldea", 34, 12, 741852963, 58, false, false, null),
		new Tipo("aldea_selva", 14, 5, 532148871, 58, false, false, Tema.SELVA),
		new Tipo("aldea_pantano", 14, 5, 918273645, 58, false, false, Tema.PANTANO),
		new Tipo("campamento", 28, 10, 369258147, 9, true, false, null),
		new Tipo("mina", 32, 12, 741852963, 13, false, true, null),
	};

	/** Un asentamiento decidido: dónde pisa y con qué semilla se construye. Inmutable, se cachea. */
	public static final class Inicio {
		public final int x;
		public final int y;
		public final int z;
		public final int tema;
		public final int superficie;
		public final long semilla;
		final Tipo tipo;

		Inicio(Tipo tipo, int x, int y, int z, int tema, long semilla, int superficie) {
			this.tipo = tipo;
			this.x = x;
			this.y = y;
			this.z = z;
			this.tema = tema;
			this.semilla = semilla;
			this.superficie = superficie;
		}

		public boolean campamento() {
			return tipo.campamento;
		}

		public boolean mina() {
			return tipo.mina;
		}

		/** El volumen del asentamiento, para saber qué chunks le tocan. */
		class_3341 caja() {
			if (tipo.mina) {
				return new class_3341(x - 13, y - 1, z - 13, x + 13, Math.max(y + 7, superficie + 12), z + 13);
			}
			int r = tipo.campamento ? 9 : 58;
			return new class_3341(x - r, y - 30, z - r, x + r, y + 60, z + r);
		}
	}

	/** Los inicios ya resueltos por tipo y chunk; NADA marca los candidatos que no valen. */
	private static final Map<Long, Inicio> CACHE = new ConcurrentHashMap<>();
	/**
	 * A sentinel for rejected candidates, because ConcurrentHashMap does not accept null values.
	 * It is never handed outward.
	 */
	private static final Inicio NADA = new Inicio(TIPOS[0], 0, 0, 0, 0, 0L, 0);

	private static long clave(int t, int cx, int cz) {
		// Packs type into bits 58 and up, cx into bits 29-57 and cz into bits 0-28. With 29 bits
		// per coordinate, values differing by 2^29 chunks share a key.
		return (long) t << 58 ^ ((cx & 0x1FFFFFFFL) << 29) ^ (cz & 0x1FFFFFFFL);
	}

	/** El chunk candidato de una región, fijo para cada semilla. */
	private static int[] candidato(Tipo t, long semilla, int rx, int rz) {
		Random r = new Random(rx * 341873128712L + rz * 132897987541L + semilla + t.sal);
		// The offset lies in [0, espacio-separacion). For an aldea that is 0..21 inside a 34-chunk
		// cell, so candidates in neighbouring regions are at least 12 chunks apart.
		int ox = r.nextInt(t.espacio - t.separacion);
		int oz = r.nextInt(t.espacio - t.separacion);
		return new int[] { rx * t.espacio + ox, rz * t.espacio + oz };
	}

	private static long chunkLargo(int cx, int cz) {
		return (cx & 0xFFFFFFFFL) | ((cz & 0xFFFFFFFFL) << 32);
	}

	/** Altura de la columna según el heightmap pedido. */
	private static int altura(class_2794 gen, class_5281 nivel, int x, int z,
			class_2902.class_2903 tipo) {
		return gen.method_16397(x, z, tipo, nivel);
	}

	/** El nombre del bioma en el punto, muestreado en celdas de 4x4x4; vacío si no lo hay. */
	private static String bioma(class_2794 gen, class_5455 registros, int x, int y, int z) {
		int qx = x >> 2;
		int qy = y >> 2;
		int qz = z >> 2;
		return gen.method_12098().method_38109(qx, qy, qz, gen.method_38276())
				.method_40230().map(k -> k.method_29177().method_12832()).orElse("");
	}

	/** Decide si el chunk candidato vale para el tipo, y dónde se asienta. */
	private static Inicio comprobar(Tipo t, class_5281 nivel, class_2794 gen, long semillaMundo,
			int cx, int cz) {
		// The centre of the chunk, in blocks.
		int x = cx * 16 + 8;
		int z = cz * 16 + 8;
		int arriba = altura(gen, nivel, x, z, class_2902.class_2903.field_13194);
		int fondo = altura(gen, nivel, x, z, class_2902.class_2903.field_13195);
		// y is the topmost solid block, one below the first free height.
		int y = arriba - 1;
		Tema tema = Tema.dePorNombre(bioma(gen, nivel.method_30349(), x, y, z));
		// A biome outside every theme, or outside the only allowed theme, rules the candidate out.
		if (tema == null || (t.solo != null && tema != t.solo)) return null;

		if (t.mina) {
			// La mina se entierra a una altura al azar entre -40 y 40, al menos 18 bloques
			// bajo el fondo de la columna.
			long sm = semillaMundo ^ (chunkLargo(cx, cz) * 2685821657736338717L) ^ 0x313AL;
			Random rm = new Random(sm);
			int abajo = -40;
			int alto = Math.min(40, fondo - 18);
			// With a floor above -22, alto is below -40 and there is no room for the mine.
			// Example: fondo=30 gives alto=12, so ym falls in [-40, 12].
			if (alto < abajo) return null;
			int ym = abajo + rm.nextInt(alto - abajo + 1);
			return new Inicio(t, x, ym, z, tema.ordinal(), sm, arriba - 1);
		}

		// Sin agua encima del centro, salvo en el pantano, que admite hasta 4 bloques.
		boolean pantano = tema == Tema.PANTANO;
		// arriba > fondo means water is present. The swamp allows up to 4 blocks of depth.
		if (arriba > fondo && (!pantano || arriba - fondo > 4)) return null;
		if (!t.campamento) {
			// Doce puntos en un círculo de radio 14: ni más de 22 bloques de desnivel, ni
			// (fuera del pantano) más de 5 puntos con agua.
			int min = y, max = y, agua = 0;
			for (int i = 0; i < 12; i++) {
				// 12 points spaced every 30 degrees.
				double a = i * Math.PI / 6;
				int px = x + (int) Math.round(Math.cos(a) * 14);
				int pz = z + (int) Math.round(Math.sin(a) * 14);
				int h = altura(gen, nivel, px, pz, class_2902.class_2903.field_13194);
				int f = altura(gen, nivel, px, pz, class_2902.class_2903.field_13195);
				if (h > f) agua++;
				min = Math.min(min, h - 1);
				max = Math.max(max, h - 1);
			}
			// The spread is compared with y at the centre included in min and max.
			if (max - min > 22 || (agua > 5 && !pantano)) return null;
		}

		// Only the seed distinguishes a camp from a village. Mines use their own seed, from the
		// branch above.
		long semilla = semillaMundo ^ chunkLargo(cx, cz) * 341873128712L
				^ (t.campamento ? 0x5CA4L : 0xA1DEAL);
		return new Inicio(t, x, y, z, tema.ordinal(), semilla, y);
	}

	/** El inicio de la región (tipo i), ya resuelto y cacheado. */
	private static Inicio deRegion(int i, class_5281 nivel, class_2794 gen, long semilla,
			int rx, int rz) {
		Tipo t = TIPOS[i];
		int[] c = candidato(t, semilla, rx, rz);
		long k = clave(i, c[0], c[1]);
		Inicio ini = CACHE.get(k);
		if (ini == null) {
			ini = comprobar(t, nivel, gen, semilla, c[0], c[1]);
			if (ini == null) ini = NADA;
			// The cache is emptied completely when it grows past 4096 entries, to cap memory.
			// Emptied entries are recomputed and give the same result.
			if (CACHE.size() > 4096) CACHE.clear();
			CACHE.put(k, ini);
		}
		// The sentinel is turned back into null for callers.
		return ini == NADA ? null : ini;
	}

	/** Al final de la decoración del chunk: construir los asentamientos que le toquen. */
	public static void decorar(class_5281 nivel, class_2794 gen, int cx, int cz) {
		// Only builds in the dimension compared here.
		if (nivel.method_8410().method_27983() != class_1937.field_25179) return;
		long semilla = nivel.method_8412();
		// This box covers the whole chunk column, from the minimum height to the maximum.
		class_3341 trozo = new class_3341(cx * 16, nivel.method_31607(), cz * 16,
				cx * 16 + 15, nivel.method_31600() - 1, cz * 16 + 15);
		for (int i = 0; i < TIPOS.length; i++) {
			Tipo t = TIPOS[i];
			// Las regiones cuyos inicios pueden alcanzar este chunk.
			int rc = (t.radio >> 4) + 1;
			int rx0 = Math.floorDiv(cx - rc, t.espacio);
			int rx1 = Math.floorDiv(cx + rc, t.espacio);
			int rz0 = Math.floorDiv(cz - rc, t.espacio);
			int rz1 = Math.floorDiv(cz + rc, t.espacio);
			for (int rx = rx0; rx <= rx1; rx++) {
				for (int rz = rz0; rz <= rz1; rz++) {
					Inicio ini = deRegion(i, nivel, gen, semilla, rx, rz);
					// Each chunk the box touches builds its own share. A start spanning several
					// chunks gets built over several calls.
					if (ini != null && ini.caja().method_14657(trozo)) {
						construir(nivel, gen, ini, trozo);
					}
				}
			}
		}
	}

	/** Construye la parte del asentamiento que cae en el trozo. */
	private static void construir(class_5281 nivel, class_2794 gen, Inicio ini, class_3341 trozo) {
		Mundo m = new Mundo(nivel, trozo, gen, null, ini.semilla);
		// Every chunk uses a new Random with the same seed, so each chunk replays the same
		// decisions and the pieces fit together.
		Random r = new Random(ini.semilla);
		// floorMod keeps the index inside the enum even if tema were out of range.
		Tema t = Tema.values()[Math.floorMod(ini.tema, Tema.values().length)];
		try {
			if (ini.tipo.mina) {
				Planos.mina(m, ini.x, ini.y, ini.z, t, r);
			} else if (ini.tipo.campamento) {
				Planos.campamento(m, ini.x, ini.z, t, r);
			} else {
				Planos.aldea(m, ini.x, ini.z, t, r);
			}
		} catch (RuntimeException e) {
			// Un fallo al construir pierde este trozo del asentamiento, pero no tumba la
			// decoración del chunk; la causa queda en el log.
			Talderex.LOG.warn("Fallo construyendo la aldea en {} {}", ini.x, ini.z, e);
		}
		// Only the chunk containing the starting point logs it, so each settlement is logged once.
		if (trozo.method_14662(new class_2338(ini.x, ini.y, ini.z))) {
			Talderex.LOG.info("{} de Talderex ({}) en {} {} {}",
					ini.tipo.mina ? "Mina" : ini.tipo.campamento ? "Campamento" : "Aldea", t.textura, ini.x, ini.y, ini.z);
		}
	}

	/**
	 * Si p cae dentro del radio de alguna aldea o campamento de Talderex (las minas no
	 * cuentan).
	 */
	public static boolean enClaro(class_5281 nivel, class_2794 gen, class_2338 p, int radioAldea, int radioCampamento) {
		long semilla = nivel.method_8412();
		int cx = p.method_10263() >> 4;
		int cz = p.method_10260() >> 4;
		for (int i = 0; i < TIPOS.length; i++) {
			Tipo t = TIPOS[i];
			if (t.mina) continue; // las minas van bajo tierra
			int radio = t.campamento ? radioCampamento : radioAldea;
			// The search margin comes from the radius passed in, not from the type's own radius.
			int rc = (radio >> 4) + 1;
			for (int rx = Math.floorDiv(cx - rc, t.espacio); rx <= Math.floorDiv(cx + rc, t.espacio); rx++)
				for (int rz = Math.floorDiv(cz - rc, t.espacio); rz <= Math.floorDiv(cz + rc, t.espacio); rz++) {
					Inicio ini = deRegion(i, nivel, gen, semilla, rx, rz);
					if (ini == null) continue;
					double dx = p.method_10263() - ini.x, dz = p.method_10260() - ini.z;
					// Distance is measured in the x-z plane only. Height is ignored.
					if (dx * dx + dz * dz <= radio * radio) return true;
				}
		}
		return false;
	}

	/** La aldea más cercana a un punto entre las regiones de alrededor, o null si no hay. */
	public static class_2338 buscar(class_3218 nivel, class_2338 desde, int regiones) {
		class_2794 gen = nivel.method_14178().method_12129();
		long semilla = nivel.method_8412();
		class_2338 mejor = null;
		double d = Double.MAX_VALUE;
		// Only the first three types, the villages, are searched. Camps and mines are left out.
		for (int i = 0; i < 3; i++) {
			Tipo t = TIPOS[i];
			int rx0 = Math.floorDiv(desde.method_10263() >> 4, t.espacio);
			int rz0 = Math.floorDiv(desde.method_10260() >> 4, t.espacio);
			for (int rx = rx0 - regiones; rx <= rx0 + regiones; rx++) {
				for (int rz = rz0 - regiones; rz <= rz0 + regiones; rz++) {
					int[] c = candidato(t, semilla, rx, rz);
					Inicio ini = comprobarServidor(t, i, nivel, gen, semilla, c[0], c[1]);
					if (ini == null) continue;
					// Squared distance is enough for the comparison. Ties keep the first one
					// found.
					double dd = Math.pow(ini.x - desde.method_10263(), 2) + Math.pow(ini.z - desde.method_10260(), 2);
					if (dd < d) {
						d = dd;
						mejor = new class_2338(ini.x, ini.y, ini.z);
					}
				}
			}
		}
		return mejor;
	}

	/** Como deRegion, pero desde el mundo del servidor y sin vaciar la caché. */
	private static Inicio comprobarServidor(Tipo t, int i, class_3218 nivel, class_2794 gen,
			long semilla, int cx, int cz) {
		long k = clave(i, cx, cz);
		Inicio ini = CACHE.get(k);
		if (ini == null) {
			ini = comprobar(t, nivel, gen, semilla, cx, cz);
			// Adds to the shared cache without the 4096 limit that deRegion applies.
			CACHE.put(k, ini == null ? NADA : ini);
		}
		return ini == NADA ? null : ini;
	}
}
