// Stand-in for the host's StructurePiece: one part of a structure, with its box; it builds itself chunk by chunk and saves to NBT.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
	protected final StructurePieceType type;
	protected int genDepth;
	protected BoundingBox boundingBox;

	protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
		this.type = type;
		this.genDepth = genDepth;
		this.boundingBox = boundingBox;
	}

	/** A piece loaded from its saved data: the box from "BB0".."BB5" (min x y z, max x y z), the depth from "GD". */
	protected StructurePiece(StructurePieceType type, CompoundTag datos) {
		this(type, datos.getIntOr("GD", 0), cajaGuardada(datos));
	}

	private static BoundingBox cajaGuardada(CompoundTag datos) {
		return new BoundingBox(datos.getIntOr("BB0", 0), datos.getIntOr("BB1", 0), datos.getIntOr("BB2", 0),
				datos.getIntOr("BB3", 0), datos.getIntOr("BB4", 0), datos.getIntOr("BB5", 0));
	}

	public BoundingBox getBoundingBox() { return boundingBox; }

	/**
	 * The piece's saved data, as a chunk keeps it: its type's id ("id"), its box ("BB0".."BB5"),
	 * its depth ("GD") and its own fields (addAdditionalSaveData). The type's load reads it back.
	 */
	public final CompoundTag createTag(StructurePieceSerializationContext contexto) {
		CompoundTag datos = new CompoundTag();
		datos.put("id", BuiltInRegistries.STRUCTURE_PIECE.getKey(type).toString());
		// The box is saved here as six ints, BB0..BB5; the game stores it as one int array under
		// "BB".
		int[] caja = {boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(), boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()};
		for (int i = 0; i < 6; i++) datos.putInt("BB" + i, caja[i]);
		datos.putInt("GD", genDepth);
		addAdditionalSaveData(contexto, datos);
		return datos;
	}

	protected abstract void addAdditionalSaveData(StructurePieceSerializationContext contexto, CompoundTag datos);

	/** Builds the part of the piece inside trozo (the chunk being generated). */
	public abstract void postProcess(WorldGenLevel nivel, StructureManager estructuras, ChunkGenerator generador,
			RandomSource azar, BoundingBox trozo, ChunkPos chunk, BlockPos pivote);
}
