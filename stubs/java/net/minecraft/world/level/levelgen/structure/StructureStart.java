// Stand-in for the host's StructureStart: a structure placed from one chunk, with its pieces and their box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.util.RandomSource;

import java.util.List;

public class StructureStart {
	private final Structure structure;
	private final ChunkPos chunkPos;
	private final List<StructurePiece> piezas;

	public StructureStart(Structure structure, ChunkPos chunkPos, StructurePiecesBuilder piezas) {
		this.structure = structure;
		this.chunkPos = chunkPos;
		this.piezas = piezas.piezas();
	}

	public Structure getStructure() { return structure; }

	public ChunkPos getChunkPos() { return chunkPos; }

	public List<StructurePiece> getPieces() { return piezas; }

	/** A start with at least one piece. */
	public boolean isValid() { return !piezas.isEmpty(); }

	/** The box around every piece. */
	public BoundingBox getBoundingBox() {
		BoundingBox caja = null;
		for (StructurePiece p : piezas) caja = caja == null ? p.getBoundingBox() : caja.encapsulate(p.getBoundingBox());
		if (caja == null) throw new IllegalStateException("Unable to calculate boundingbox without pieces");
		return caja;
	}

	/** Builds, in the chunk trozo, every piece whose box touches it. */
	public void placeInChunk(WorldGenLevel nivel, StructureManager estructuras, ChunkGenerator generador,
			RandomSource azar, BoundingBox trozo, ChunkPos chunk) {
		for (StructurePiece p : piezas) {
			if (p.getBoundingBox().intersects(trozo)) {
				p.postProcess(nivel, estructuras, generador, azar, trozo, chunk, chunkPos.getWorldPosition());
			}
		}
	}
}
