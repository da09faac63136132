/*
 * Structure piece that stores a center, a theme index, a seed and its kind (camp, mine or
 * village), all saved to and reloaded from NBT. postProcess runs for each chunk slice and rebuilds
 * the layout through Planos, writing only inside that slice.
 */
package com.talderex.world;

import com.talderex.Talderex;
import com.talderex.util.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** Pieza de estructura de Talderex: aldea, campamento o mina. */
public class PiezaAldea extends StructurePiece {

	/**
	 * Must be set before either constructor runs, because both pass it to super.
	 */
	public static StructurePieceType TIPO;

	private final int x, y, z;
	private final int tema;
	private final long semilla;
	private final boolean campamento;
	private final boolean mina;

	public PiezaAldea(int x, int y, int z, int tema, long semilla, boolean campamento, boolean mina, int superficie) {
		// The box goes to super before the fields are set, so it is worked out from the arguments
		// alone.
		super(TIPO, 0, mina ? cajaMina(x, y, z, superficie) : caja(x, y, z, campamento));
		this.mina = mina;
		this.x = x;
		this.y = y;
		this.z = z;
		this.tema = tema;
		this.semilla = semilla;
		this.campamento = campamento;
	}

	public PiezaAldea(CompoundTag datos) {
		super(TIPO, datos);
		this.x = Compat.leerInt(datos, "cx");
		this.y = Compat.leerInt(datos, "cy");
		this.z = Compat.leerInt(datos, "cz");
		this.tema = Compat.leerInt(datos, "tema");
		this.semilla = Compat.leerLong(datos, "semilla");
		// Flags are stored as 0 or 1 ints, matching addAdditionalSaveData.
		this.campamento = Compat.leerInt(datos, "camp") == 1;
		this.mina = Compat.leerInt(datos, "mina") == 1;
	}

	private static BoundingBox cajaMina(int x, int y, int z, int superficie) {
		// 27 blocks square, from y-1 up to the higher of y+7 and surface+12: y=40, superficie=70
		// gives a top of 82.
		return new BoundingBox(x - 13, y - 1, z - 13, x + 13, Math.max(y + 7, superficie + 12), z + 13);
	}

	private static BoundingBox caja(int x, int y, int z, boolean campamento) {
		// Caja holgada alrededor del centro.
		int r = campamento ? 9 : 58;
		return new BoundingBox(x - r, y - 30, z - r, x + r, y + 60, z + r);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext ctx, CompoundTag datos) {
		datos.putInt("cx", x);
		datos.putInt("cy", y);
		datos.putInt("cz", z);
		datos.putInt("tema", tema);
		datos.putLong("semilla", semilla);
		datos.putInt("camp", campamento ? 1 : 0);
		datos.putInt("mina", mina ? 1 : 0);
	}

	@Override
	public void postProcess(
		WorldGenLevel nivel, StructureManager estructuras, ChunkGenerator generador,
		RandomSource azar, BoundingBox trozo, ChunkPos chunk, BlockPos pivote
	) {
		Mundo m = new Mundo(nivel, trozo, generador, nivel.getLevel().getChunkSource().randomState(), semilla);
		// Reseeding from the stored seed on every call gives every chunk slice the same choices;
		// the per-chunk azar would differ between slices.
		RandomSource r = RandomSource.create(semilla);
		// floorMod keeps a negative or too large stored index inside the enum.
		Tema t = Tema.values()[Math.floorMod(tema, Tema.values().length)];
		try {
			if (mina) {
				Planos.mina(m, x, y, z, t, r);
			} else if (campamento) {
				Planos.campamento(m, x, z, t, r);
			} else {
				Planos.aldea(m, x, z, t, r);
			}
		} catch (RuntimeException e) {
			Talderex.LOG.warn("Fallo construyendo la aldea en {} {}", x, z, e);
		}
		// Only the slice holding the center logs, not every slice.
		if (trozo.isInside(new BlockPos(x, y, z))) {
			Talderex.LOG.info("{} de Talderex ({}) en {} {} {}",
				mina ? "Mina" : (campamento ? "Campamento" : "Aldea"), t.textura, x, y, z);
		}
	}
}
