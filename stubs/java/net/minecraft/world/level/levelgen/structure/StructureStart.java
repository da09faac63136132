// Stand-in for the host's StructureStart: a structure placed from one chunk, with its pieces and their box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import java.util.List;

public class StructureStart {
	private final List<StructurePiece> piezas;

	public StructureStart(StructurePiecesBuilder piezas) { this.piezas = piezas.piezas(); }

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
}
