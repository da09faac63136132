// Stand-in for the host's StructurePiecesBuilder: collects the pieces of a structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

import java.util.ArrayList;
import java.util.List;

public class StructurePiecesBuilder {
	private final List<StructurePiece> piezas = new ArrayList<>();

	public void addPiece(StructurePiece pieza) { piezas.add(pieza); }

	public List<StructurePiece> piezas() { return List.copyOf(piezas); }
}
