// Stand-in for the host's ChunkAccess: one 16x16 column of blocks in 16-high sections, its block entities, heightmaps and structure starts and references.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's ChunkAccess is abstract; this one is used directly.
 */
public class ChunkAccess {
	/** Heightmap column not known yet: worked out again on the next read. */
	private static final int DESCONOCIDA = Integer.MIN_VALUE;

	protected final ChunkPos pos;
	/** Where heightmaps read collision shapes and the vertical range comes from. */
	protected final BlockGetter nivel;
	private final Seccion[] secciones;
	private final int[][] mapas = new int[Heightmap.Types.values().length][];
	private final Map<BlockPos, BlockEntity> entidadesBloque = new HashMap<>();
	private final Map<Structure, StructureStart> inicios = new LinkedHashMap<>();
	private final Map<Structure, LongSet> referencias = new LinkedHashMap<>();

	/** The chunk at pos, all air ("vacio") until something is written. */
	public ChunkAccess(ChunkPos pos, BlockGetter nivel, BlockState vacio) {
		this.pos = pos;
		this.nivel = nivel;
		this.secciones = new Seccion[(nivel.getHeight() + 15) >> 4];
		for (int i = 0; i < secciones.length; i++) secciones[i] = new Seccion(vacio);
	}

	public ChunkPos getPos() { return pos; }

	public LevelHeightAccessor alturas() { return nivel; }

	private Seccion seccion(int y) { return secciones[(y - nivel.getMinY()) >> 4]; }

	private static int indice(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }

	public BlockState getBlockState(BlockPos p) { return getBlockState(p.getX(), p.getY(), p.getZ()); }

	/** The block at world coordinates x, y, z (x and z inside this chunk, y inside the level). */
	public BlockState getBlockState(int x, int y, int z) { return seccion(y).get(indice(x, y, z)); }

	/**
	 * Writes the block and keeps the heightmaps right; returns the block that was there. Block
	 * entities are the level's business (Level.setBlock).
	 */
	public BlockState setBlockState(int x, int y, int z, BlockState estado) {
		// The game's chunk returns null when the block does not change; this one returns the
		// unchanged state instead.
		BlockState antes = seccion(y).set(indice(x, y, z), estado);
		if (antes != estado) {
			BlockPos p = null;
			for (Heightmap.Types tipo : Heightmap.Types.values()) {
				int[] mapa = mapas[tipo.ordinal()];
				int c = (z & 15) << 4 | (x & 15);
				if (mapa == null || mapa[c] == DESCONOCIDA) continue;
				if (y >= mapa[c]) {
					if (p == null) p = new BlockPos(x, y, z);
					if (tipo.cuenta(estado, nivel, p)) mapa[c] = y + 1;
				} else if (y == mapa[c] - 1) {
					mapa[c] = DESCONOCIDA;
				}
			}
		}
		return antes;
	}

	/** Fills a whole section (the one holding y) with one block, as generation does for solid rock. */
	public void rellenarSeccion(int y, BlockState estado) {
		seccion(y).llenar(estado);
		olvidarAlturas();
	}

	/** Drops every heightmap, to be worked out again from the blocks on the next read. */
	public void olvidarAlturas() { Arrays.fill(mapas, null); }

	/** First y above the column's top block of that kind (the bottom of the level when none). */
	public int getHeight(Heightmap.Types tipo, int x, int z) {
		// The game's chunk getHeight gives the top block's own y, one less than this, and
		// Level.getHeight adds the one back.
		int[] mapa = mapas[tipo.ordinal()];
		if (mapa == null) {
			mapa = new int[256];
			Arrays.fill(mapa, DESCONOCIDA);
			mapas[tipo.ordinal()] = mapa;
		}
		int c = (z & 15) << 4 | (x & 15);
		if (mapa[c] == DESCONOCIDA) mapa[c] = buscarCima(tipo, x, z);
		return mapa[c];
	}

	private int buscarCima(Heightmap.Types tipo, int x, int z) {
		int min = nivel.getMinY();
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int y = nivel.getMaxY(); y >= min; ) {
			Seccion s = seccion(y);
			if (s.vaciaDeAire()) {
				y = ((y - min) >> 4 << 4) + min - 1;
				continue;
			}
			BlockState estado = s.get(indice(x, y, z));
			if (tipo.cuenta(estado, nivel, p.set(x, y, z))) return y + 1;
			y--;
		}
		return min;
	}

	public BlockEntity getBlockEntity(BlockPos p) { return entidadesBloque.get(p); }

	public void setBlockEntity(BlockPos p, BlockEntity entidad) { entidadesBloque.put(p.immutable(), entidad); }

	public BlockEntity removeBlockEntity(BlockPos p) { return entidadesBloque.remove(p); }

	/** The structures that start in this chunk. */
	public Map<Structure, StructureStart> getAllStarts() { return inicios; }

	/** For each structure, the packed positions of the chunks where its starts that reach this chunk are. */
	public Map<Structure, LongSet> getAllReferences() { return referencias; }

	/** A 16x16x16 block of states: one state for all until a different one is written. */
	private static final class Seccion {
		private BlockState unico;
		private BlockState[] estados;

		Seccion(BlockState unico) { this.unico = unico; }

		BlockState get(int i) { return estados == null ? unico : estados[i]; }

		BlockState set(int i, BlockState estado) {
			if (estados == null) {
				if (estado == unico) return estado;
				estados = new BlockState[4096];
				Arrays.fill(estados, unico);
			}
			BlockState antes = estados[i];
			estados[i] = estado;
			return antes;
		}

		void llenar(BlockState estado) {
			unico = estado;
			estados = null;
		}

		boolean vaciaDeAire() { return estados == null && unico.isAir(); }
	}
}
