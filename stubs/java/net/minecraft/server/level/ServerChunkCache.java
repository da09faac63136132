// Stand-in for the host's ServerChunkCache: what makes a server level's chunks (the generator and its noise), their structures and trees, and the search on the structure grid.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Estructuras;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ServerChunkCache {
	/** How far, in chunks, a structure's pieces may reach from the chunk where it starts (the game's 8). */
	private static final int ALCANCE = 8;

	private final ChunkGenerator generador;
	private final RandomState ruido;
	private final StructureManager estructuras = new StructureManager();
	/** The valid starts of each chunk looked at, worked out once from the seed. */
	private final Map<Long, Map<Structure, StructureStart>> inicios = new HashMap<>();

	public ServerChunkCache(ChunkGenerator generador, RandomState ruido) {
		this.generador = generador;
		this.ruido = ruido;
	}

	public ChunkGenerator getGenerator() { return generador; }

	public RandomState randomState() { return ruido; }

	/**
	 * The structures that start in chunk c: for each structure set whose random-spread grid picks
	 * c, its structure (by weight) where the structure finds a place (Structure.generate).
	 * Worked out from the seed and the generator alone, so it is the same before and after the
	 * chunk is made.
	 */
	public Map<Structure, StructureStart> inicios(ServerLevel nivel, ChunkPos c) {
		Map<Structure, StructureStart> m = inicios.get(c.pack());
		if (m != null) return m;
		m = new LinkedHashMap<>();
		for (Estructuras.Conjunto set : Estructuras.conjuntos()) {
			if (!set.candidato(nivel.getSeed(), set.region(c.x), set.region(c.z)).equals(c)) continue;
			Structure s = set.elegir(nivel.getSeed(), c);
			if (m.containsKey(s)) continue;
			StructureStart inicio = s.generate(new Structure.GenerationContext(generador, generador, ruido, nivel.getSeed(), c, nivel));
			if (inicio.isValid()) m.put(s, inicio);
		}
		inicios.put(c.pack(), m);
		return m;
	}

	/**
	 * Finishes a chunk the generator has just filled: its starts; its references (the starts
	 * within ALCANCE chunks whose box reaches it); the pieces that reach it, built into the
	 * chunk's column (structures of earlier steps first) through a WorldGenRegion; then the
	 * generator's trees.
	 */
	public void decorar(ServerLevel nivel, LevelChunk chunk) {
		ChunkPos c = chunk.getPos();
		chunk.getAllStarts().putAll(inicios(nivel, c));
		BoundingBox trozo = new BoundingBox(c.getMinBlockX(), nivel.getMinY(), c.getMinBlockZ(),
			c.getMinBlockX() + 15, nivel.getMaxY(), c.getMinBlockZ() + 15);
		Set<ChunkPos> cerca = new LinkedHashSet<>();
		for (Estructuras.Conjunto set : Estructuras.conjuntos())
			for (int rx = set.region(c.x - ALCANCE); rx <= set.region(c.x + ALCANCE); rx++)
				for (int rz = set.region(c.z - ALCANCE); rz <= set.region(c.z + ALCANCE); rz++) {
					ChunkPos s = set.candidato(nivel.getSeed(), rx, rz);
					if (Math.abs(s.x - c.x) <= ALCANCE && Math.abs(s.z - c.z) <= ALCANCE) cerca.add(s);
				}
		List<Map.Entry<Structure, StructureStart>> alcanzan = new ArrayList<>();
		for (ChunkPos s : cerca)
			for (Map.Entry<Structure, StructureStart> e : inicios(nivel, s).entrySet()) {
				if (!e.getValue().getBoundingBox().intersects(trozo)) continue;
				chunk.getAllReferences().computeIfAbsent(e.getKey(), k -> new LongOpenHashSet()).add(s.pack());
				alcanzan.add(e);
			}
		alcanzan.sort(Comparator.comparingInt(e -> e.getKey().ajustes().orden()));
		WorldGenRegion region = new WorldGenRegion(nivel, chunk);
		for (Map.Entry<Structure, StructureStart> e : alcanzan) {
			BoundingBox caja = e.getValue().getBoundingBox();
			BlockPos pivote = new BlockPos((caja.minX() + caja.maxX()) / 2, caja.minY(), (caja.minZ() + caja.maxZ()) / 2);
			for (StructurePiece p : e.getValue().getPieces())
				if (p.getBoundingBox().intersects(trozo))
					p.postProcess(region, estructuras, generador, region.getRandom(), trozo, c, pivote);
		}
		generador.arboles(region, chunk);
	}

	/**
	 * The nearest start of a structure that passes the filter, searched on each structure set's
	 * grid as the game does: regions in rings around pos's chunk, out to radio rings, the first
	 * start found in a set; then the nearest of the sets'. The start chunk's lowest corner at
	 * y 0 (where the game's locate points), or null.
	 */
	public BlockPos buscar(ServerLevel nivel, Predicate<Structure> cuales, BlockPos pos, int radio) {
		int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
		BlockPos mejor = null;
		double menor = Double.MAX_VALUE;
		for (Estructuras.Conjunto set : Estructuras.conjuntos()) {
			if (set.estructuras().stream().noneMatch(cuales)) continue;
			BlockPos hallado = null;
			// Takes the first start met in a ring; the game takes the nearest start in that ring.
			for (int r = 0; r <= radio && hallado == null; r++)
				for (int i = -r; i <= r && hallado == null; i++)
					for (int j = -r; j <= r && hallado == null; j++) {
						if (Math.abs(i) != r && Math.abs(j) != r) continue;
						ChunkPos c = set.candidato(nivel.getSeed(), set.region(cx + set.espacio() * i), set.region(cz + set.espacio() * j));
						for (Structure s : inicios(nivel, c).keySet())
							if (cuales.test(s) && set.estructuras().contains(s)) hallado = c.getWorldPosition();
					}
			if (hallado == null) continue;
			double dx = hallado.getX() - pos.getX(), dz = hallado.getZ() - pos.getZ();
			if (dx * dx + dz * dz < menor) {
				menor = dx * dx + dz * dz;
				mejor = hallado;
			}
		}
		return mejor;
	}
}
