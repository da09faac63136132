// Stand-in for the host's StructurePieceType: a kind of structure piece, which loads a saved piece.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public interface StructurePieceType {
	StructurePiece load(StructurePieceSerializationContext contexto, CompoundTag datos);

	/** A piece type that loads from the saved data alone. */
	interface ContextlessType extends StructurePieceType {
		StructurePiece load(CompoundTag datos);

		@Override
		default StructurePiece load(StructurePieceSerializationContext contexto, CompoundTag datos) { return load(datos); }
	}
}
