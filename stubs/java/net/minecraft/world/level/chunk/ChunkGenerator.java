// Stand-in for the host's ChunkGenerator: a plain terrain from the seed (cellular biome regions, smooth hills, oceans, rivers, water at sea level) and its trees.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.TreeFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map is cut into cells of 256 blocks; each cell has a point somewhere inside it and a
 * biome drawn from the seed, and every column takes the biome of the nearest point (large
 * regions with straight borders). The ground height is a weighted mix of each nearby cell's own
 * height, so it changes smoothly across borders: hills of 64 to 80 on land, higher in the
 * windswept hills, a floor around 44 to 52 under the oceans. A third of the borders between two
 * land cells carry a river, a channel dug down to 57. Water fills everything below the sea level
 * (up to y 62). The same seed always gives the same terrain.
 */
public class ChunkGenerator implements BiomeResolver {
	/** Water reaches up to SEA_LEVEL - 1. */
	public static final int SEA_LEVEL = 63;
	private static final int CELDA = 256;
	/** How wide the mix between two cells' heights is, in blocks. */
	private static final double MEZCLA = 10;
	/** Half-width of the river's channel (the river biome) and of its banks. */
	private static final double RIO = 5, ORILLA = 12;

	/** The biomes by name, and the draw of a cell's biome (each name as many times as its weight). */
	private static final Map<String, Holder<Biome>> BIOMAS = new LinkedHashMap<>();
	private static final List<String> SORTEO = new ArrayList<>();

	static {
		bioma("ocean", 5, 0.5f, true);
		bioma("plains", 3, 0.8f, true);
		bioma("forest", 2, 0.7f, true);
		bioma("birch_forest", 1, 0.6f, true);
		bioma("dark_forest", 1, 0.7f, true);
		bioma("taiga", 2, 0.25f, true);
		bioma("snowy_plains", 1, 0.0f, true);
		bioma("desert", 2, 2.0f, false);
		bioma("badlands", 1, 2.0f, false);
		bioma("savanna", 1, 2.0f, false);
		bioma("jungle", 1, 0.95f, true);
		bioma("swamp", 1, 0.8f, true);
		bioma("cherry_grove", 1, 0.5f, true);
		bioma("windswept_hills", 1, 0.2f, true);
		bioma("beach", 1, 0.8f, true);
		bioma("river", 0, 0.5f, true);
	}

	private static void bioma(String nombre, int peso, float temperatura, boolean lluvia) {
		Identifier id = Identifier.withDefaultNamespace(nombre);
		BIOMAS.put(nombre, new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome(temperatura, lluvia)));
		for (int i = 0; i < peso; i++) SORTEO.add(nombre);
	}

	private final long semilla;

	public ChunkGenerator(long semilla) { this.semilla = semilla; }

	/**
	 * First y above the column's top as the generator leaves it: the ground for OCEAN_FLOOR_WG,
	 * the water's surface (SEA_LEVEL) where the ground is lower for the other kinds.
	 */
	public int getBaseHeight(int x, int z, Heightmap.Types tipo, LevelHeightAccessor alto, RandomState ruido) {
		// alto and ruido are not used: the height comes from this generator's seed alone, not from
		// the level's noise.
		int suelo = cima(x, z) + 1;
		return tipo == Heightmap.Types.OCEAN_FLOOR_WG ? suelo : Math.max(suelo, SEA_LEVEL);
	}

	@Override
	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
		// quartY is ignored, so a column has one biome at every height; the game's biomes also
		// change with y.
		return BIOMAS.get(nombreBioma(QuartPos.toBlock(quartX) + 2, QuartPos.toBlock(quartZ) + 2));
	}

	/** The biome of the block column x, z (read at the centre of its 4x4 quarter). */
	public Holder<Biome> biomaEn(int x, int z) {
		return getNoiseBiome(QuartPos.fromBlock(x), 0, QuartPos.fromBlock(z));
	}

	// ---- the cells ----

	/** The nearest cell points to x, z, nearest first. */
	private Celda[] vecinas(int x, int z) {
		int cx = Math.floorDiv(x, CELDA), cz = Math.floorDiv(z, CELDA);
		Celda[] c = new Celda[9];
		int n = 0;
		for (int i = -1; i <= 1; i++)
			for (int j = -1; j <= 1; j++) c[n++] = new Celda(cx + i, cz + j, x, z);
		java.util.Arrays.sort(c, (a, b) -> Double.compare(a.distancia, b.distancia));
		return c;
	}

	private final class Celda {
		final int cx, cz;
		final double px, pz, distancia;
		final String bioma;

		Celda(int cx, int cz, int x, int z) {
			this.cx = cx;
			this.cz = cz;
			long h = mezcla(1, cx, cz);
			this.px = (double) cx * CELDA + 32 + Math.floorMod(h, 192);
			this.pz = (double) cz * CELDA + 32 + Math.floorMod(h >>> 24, 192);
			this.distancia = Math.hypot(x - px, z - pz);
			this.bioma = SORTEO.get((int) Math.floorMod(mezcla(2, cx, cz), (long) SORTEO.size()));
		}

		boolean tierra() { return !bioma.equals("ocean"); }
	}

	/** Distance from x, z to the border between the two nearest cells. */
	private static double aLaFrontera(Celda a, Celda b, int x, int z) {
		double separacion = Math.hypot(b.px - a.px, b.pz - a.pz);
		return (b.distancia * b.distancia - a.distancia * a.distancia) / (2 * separacion);
	}

	/** Whether the border between the two cells carries a river (the same answer from either side). */
	private boolean rio(Celda a, Celda b) {
		if (!a.tierra() || !b.tierra()) return false;
		long ka = (long) a.cx << 32 ^ (a.cz & 0xffffffffL), kb = (long) b.cx << 32 ^ (b.cz & 0xffffffffL);
		return Math.floorMod(mezcla(3, (int) ((ka ^ kb) >>> 32), (int) (ka + kb)), 3) == 0;
	}

	private String nombreBioma(int x, int z) {
		Celda[] c = vecinas(x, z);
		if (rio(c[0], c[1]) && aLaFrontera(c[0], c[1], x, z) < RIO) return "river";
		return c[0].bioma;
	}

	/** The y of the column's top solid block. */
	private int cima(int x, int z) {
		Celda[] c = vecinas(x, z);
		double suma = 0, pesos = 0;
		for (Celda v : c) {
			double w = Math.exp(-(v.distancia - c[0].distancia) / MEZCLA);
			if (w < 1e-4) break;
			suma += w * alturaPropia(v.bioma, x, z);
			pesos += w;
		}
		double h = suma / pesos;
		if (rio(c[0], c[1])) {
			double b = aLaFrontera(c[0], c[1], x, z);
			if (b < ORILLA) {
				double k = b / ORILLA;
				k = k * k * (3 - 2 * k);
				h = Math.min(h, 57 + k * (h - 57));
			}
		}
		return (int) Math.floor(h);
	}

	/** The height a cell of that biome would have at x, z on its own. */
	private double alturaPropia(String bioma, int x, int z) {
		return switch (bioma) {
			case "ocean" -> 44 + 8 * ruido(x, z, 40, 11);
			case "windswept_hills" -> 72 + 28 * (0.7 * ruido(x, z, 64, 12) + 0.3 * ruido(x, z, 20, 13));
			case "beach" -> 63 + 2 * ruido(x, z, 24, 14);
			case "swamp" -> 61 + 3 * ruido(x, z, 16, 15);
			default -> 64 + 16 * (0.7 * ruido(x, z, 96, 16) + 0.3 * ruido(x, z, 32, 17));
		};
	}

	// ---- noise ----

	/** Smooth value noise in [0, 1): random values on a grid of the given step, blended with smoothstep. */
	private double ruido(double x, double z, int paso, long sal) {
		double gx = x / paso, gz = z / paso;
		int x0 = (int) Math.floor(gx), z0 = (int) Math.floor(gz);
		double fx = gx - x0, fz = gz - z0;
		fx = fx * fx * (3 - 2 * fx);
		fz = fz * fz * (3 - 2 * fz);
		double a = valor(sal, x0, z0), b = valor(sal, x0 + 1, z0);
		double c = valor(sal, x0, z0 + 1), d = valor(sal, x0 + 1, z0 + 1);
		return (a + (b - a) * fx) * (1 - fz) + (c + (d - c) * fx) * fz;
	}

	private double valor(long sal, int x, int z) { return (mezcla(sal, x, z) >>> 11) * 0x1.0p-53; }

	/** A well-mixed 64-bit hash of the seed, a salt and two ints. */
	private long mezcla(long sal, int a, int b) {
		long h = semilla ^ sal * 0x9E3779B97F4A7C15L;
		h = fin(h ^ a * 0xC2B2AE3D27D4EB4FL);
		h = fin(h ^ b * 0x165667B19E3779F9L);
		return h;
	}

	private static long fin(long h) {
		h ^= h >>> 33;
		h *= 0xff51afd7ed558ccdL;
		h ^= h >>> 33;
		h *= 0xc4ceb9fe1a85ec53L;
		return h ^ h >>> 33;
	}

	// ---- trees ----

	/** The plain oak tree that the generator places. */
	public static final PlacedFeature ARBOL = new PlacedFeature(Holder.direct(Feature.TREE),
			new TreeFeature.Configuracion(Blocks.OAK_LOG.defaultBlockState(), Blocks.OAK_LEAVES.defaultBlockState()));

	/**
	 * The chunk's trees, placed through ARBOL.place on the ground of columns 2 to 13 blocks into
	 * the chunk (so a crown stays inside it): five tries in woods, two in swamps, cherry groves
	 * and hills, one in four chunks of plains, savanna and snowy plains, none elsewhere. A tree
	 * only takes where the ground is dirt or grass with air above.
	 */
	public void arboles(WorldGenLevel nivel, ChunkAccess chunk) {
		RandomSource azar = nivel.getRandom();
		int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
		int intentos = switch (nombreBioma(x0 + 8, z0 + 8)) {
			case "forest", "birch_forest", "dark_forest", "taiga", "jungle" -> 5;
			case "swamp", "cherry_grove", "windswept_hills" -> 2;
			case "plains", "savanna", "snowy_plains" -> azar.nextInt(4) == 0 ? 1 : 0;
			default -> 0;
		};
		for (int i = 0; i < intentos; i++) {
			int x = x0 + 2 + azar.nextInt(12), z = z0 + 2 + azar.nextInt(12);
			ARBOL.place(nivel, this, azar, new BlockPos(x, chunk.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z));
		}
	}

	// ---- filling a chunk ----

	/**
	 * Fills a fresh chunk: bedrock at the bottom, deepslate below y 0, stone, then three layers
	 * of dirt under grass (sand in deserts, on beaches and under water in oceans and rivers,
	 * terracotta in badlands, gravel on deep ocean floors), and water up to sea level.
	 */
	public void rellenar(ChunkAccess chunk) {
		LevelHeightAccessor alto = chunk.alturas();
		int minY = alto.getMinY();
		int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
		int[] cimas = new int[256];
		String[] biomas = new String[256];
		int menor = Integer.MAX_VALUE;
		for (int i = 0; i < 256; i++) {
			int x = x0 + (i & 15), z = z0 + (i >> 4);
			cimas[i] = Math.min(cima(x, z), alto.getMaxY() - 1);
			biomas[i] = nombreBioma(x, z);
			menor = Math.min(menor, cimas[i]);
		}
		BlockState roca = Blocks.STONE.defaultBlockState();
		BlockState pizarra = Blocks.DEEPSLATE.defaultBlockState();
		// Whole sections of rock first: those well under every top of the chunk.
		int desde = minY;
		for (; desde + 15 < menor - 4; desde += 16) chunk.rellenarSeccion(desde, desde < 0 ? pizarra : roca);
		BlockState lecho = Blocks.BEDROCK.defaultBlockState();
		BlockState agua = Blocks.WATER.defaultBlockState();
		for (int i = 0; i < 256; i++) {
			int x = x0 + (i & 15), z = z0 + (i >> 4), cima = cimas[i];
			boolean bajoAgua = cima < SEA_LEVEL - 1;
			BlockState superficie, capa;
			switch (biomas[i]) {
				case "desert", "beach" -> superficie = capa = Blocks.SAND.defaultBlockState();
				case "badlands" -> superficie = capa = Blocks.TERRACOTTA.defaultBlockState();
				case "ocean", "river" -> {
					superficie = capa = (cima < 50 ? Blocks.GRAVEL : Blocks.SAND).defaultBlockState();
					bajoAgua = false;
				}
				default -> {
					superficie = Blocks.GRASS_BLOCK.defaultBlockState();
					capa = Blocks.DIRT.defaultBlockState();
				}
			}
			if (bajoAgua) superficie = capa;
			for (int y = desde; y <= cima; y++) {
				BlockState s = y == cima ? superficie : y > cima - 4 ? capa : y < 0 ? pizarra : roca;
				if (chunk.getBlockState(x, y, z) != s) chunk.setBlockState(x, y, z, s);
			}
			for (int y = cima + 1; y < SEA_LEVEL; y++) chunk.setBlockState(x, y, z, agua);
			chunk.setBlockState(x, minY, z, lecho);
		}
		chunk.olvidarAlturas();
	}
}
