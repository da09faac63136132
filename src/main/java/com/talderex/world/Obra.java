package com.talderex.world;

import com.talderex.Talderex;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Cursor de construccion: un origen y un giro. Los planos describen sus
 * cosas en coordenadas locales y el cursor las traduce a mundo segun el
 * giro elegido: x local gira hacia z mundo.
 */
public class Obra {

	public final Mundo mundo;
	public final int ox, oy, oz;
	public final int giro;

	public Obra(Mundo mundo, int ox, int oy, int oz, int giro) {
		this.mundo = mundo;
		this.ox = ox;
		this.oy = oy;
		this.oz = oz;
		// floorMod keeps giro in 0..3 even for negative input, so -1 becomes 3; pos and dir rely
		// on that range.
		this.giro = Math.floorMod(giro, 4);
	}

	/** Coordenadas locales a posicion de mundo segun el giro. */
	public BlockPos pos(int x, int y, int z) {
		int lx, lz;
		switch (giro) {
		case 1:
			// Each step turns a quarter clockwise seen from above: local (1,0,0) lands on world
			// (0,0,1) with giro 1, matching dir turning EAST into SOUTH.
			lx = -z;
			lz = x;
			break;
		case 2:
			lx = -x;
			lz = -z;
			break;
		case 3:
			lx = z;
			lz = -x;
			break;
		default:
			lx = x;
			lz = z;
			break;
		}
		// Height is never rotated; only x and z turn around the origin.
		return new BlockPos(ox + lx, oy + y, oz + lz);
	}

	/** Una direccion local traducida al giro del cursor. */
	public Direction dir(Direction local) {
		Direction d = local;
		// One getClockWise per quarter turn keeps dir in step with pos, so facings follow the
		// rotated geometry.
		for (int i = 0; i < giro; i++) {
			d = d.getClockWise();
		}
		return d;
	}

	public void pon(int x, int y, int z, BlockState estado) {
		mundo.set(pos(x, y, z), estado);
	}

	public void pon(int x, int y, int z, Block bloque) {
		pon(x, y, z, bloque.defaultBlockState());
	}

	public void aire(int x, int y, int z) {
		pon(x, y, z, Blocks.AIR);
	}

	public BlockState ver(int x, int y, int z) {
		return mundo.get(pos(x, y, z));
	}

	/** Caja rellena (x0,y0,z0)-(x1,y1,z1) locales. */
	public void caja(int x0, int y0, int z0, int x1, int y1, int z1, Block bloque) {
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					pon(x, y, z, bloque);
				}
			}
		}
	}

	public void vaciar(int x0, int y0, int z0, int x1, int y1, int z1) {
		caja(x0, y0, z0, x1, y1, z1, Blocks.AIR);
	}

	/** Escalera con la boca mirando a una direccion local. */
	public void escalera(int x, int y, int z, Block escalera, Direction haciaLocal, boolean arriba) {
		BlockState s = escalera.defaultBlockState();
		// Blocks without the property keep their default state instead of throwing on setValue.
		if (s.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
			s = s.setValue(BlockStateProperties.HORIZONTAL_FACING, dir(haciaLocal));
		}
		if (s.hasProperty(BlockStateProperties.HALF)) {
			s = s.setValue(BlockStateProperties.HALF, arriba ? Half.TOP : Half.BOTTOM);
		}
		pon(x, y, z, s);
	}

	/** Losa: inferior por defecto, media superior si se pide. */
	public void losa(int x, int y, int z, Block losa, boolean arriba) {
		BlockState s = losa.defaultBlockState();
		if (s.hasProperty(BlockStateProperties.SLAB_TYPE)) {
			s = s.setValue(BlockStateProperties.SLAB_TYPE, arriba ? SlabType.TOP : SlabType.BOTTOM);
		}
		pon(x, y, z, s);
	}

	/** Puerta de dos alturas; mira hacia la direccion local dada. */
	public void puerta(int x, int y, int z, Block puerta, Direction mira) {
		BlockState abajo = puerta.defaultBlockState();
		if (!abajo.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
			pon(x, y, z, abajo);
			return;
		}
		// Only blocks with two halves reach here, and they are assumed to have a horizontal facing
		// as well.
		abajo = abajo.setValue(BlockStateProperties.HORIZONTAL_FACING, dir(mira));
		pon(x, y, z, abajo.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
		// Both halves share the facing; placing only the lower one would leave a half door.
		pon(x, y + 1, z, abajo.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
	}

	/** Panel de cristal corriente en el eje este-oeste local. */
	public void cristal(int x, int y, int z) {
		cristal(x, y, z, Blocks.GLASS_PANE, true);
	}

	/** Panel que atraviesa el eje este-oeste local (un muro z-constante). */
	public void cristal(int x, int y, int z, Block panel, boolean esteOeste) {
		BlockState s = panel.defaultBlockState();
		Direction[] lados = esteOeste
				? new Direction[] { Direction.EAST, Direction.WEST }
				: new Direction[] { Direction.NORTH, Direction.SOUTH };
		for (Direction d : lados) {
			net.minecraft.world.level.block.state.properties.BooleanProperty prop;
			// The connected sides are chosen after rotation, so a pane along local east-west joins
			// north-south in the world when giro is 1 or 3.
			switch (dir(d)) {
			case NORTH:
				prop = BlockStateProperties.NORTH;
				break;
			case SOUTH:
				prop = BlockStateProperties.SOUTH;
				break;
			case EAST:
				prop = BlockStateProperties.EAST;
				break;
			// Only WEST is left, since dir of a horizontal direction stays horizontal.
			default:
				prop = BlockStateProperties.WEST;
				break;
			}
			s = s.setValue(prop, true);
		}
		pon(x, y, z, s);
	}

	/** Plantas de dos alturas (lilas, rosales); sin mitades, una sola. */
	public void doble(int x, int y, int z, Block planta) {
		BlockState s = planta.defaultBlockState();
		if (!s.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
			pon(x, y, z, s);
			return;
		}
		pon(x, y, z, s.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER));
		pon(x, y + 1, z, s.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER));
	}

	/**
	 * Letrero colgado de roble oscuro orientado hacia una direccion local,
	 * con las lineas del mensaje.
	 */
	public void letrero(int x, int y, int z, Direction mira, String... lineas) {
		BlockState s = Blocks.DARK_OAK_HANGING_SIGN.defaultBlockState().setValue(
			BlockStateProperties.ROTATION_16,
			net.minecraft.world.level.block.state.properties.RotationSegment.convertToSegment(dir(mira)));
		BlockPos p = pos(x, y, z);
		// The block goes in before the text, since the text lands on the block placed at that
		// spot.
		mundo.set(p, s);
		mundo.textoLetrero(p, lineas);
	}

	/** Bloque encendido (propiedad LIT activa), si admite estarlo. */
	public void encendido(int x, int y, int z, Block bloque) {
		BlockState s = bloque.defaultBlockState();
		if (s.hasProperty(BlockStateProperties.LIT)) {
			s = s.setValue(BlockStateProperties.LIT, true);
		}
		pon(x, y, z, s);
	}

	/** Tabla de botin propia de los cofres de la aldea. */
	public static final ResourceKey<LootTable> BOTIN =
		ResourceKey.create(Registries.LOOT_TABLE, Talderex.id("chests/aldea"));

	/** Marca un contenedor como el botin de la aldea (si quedo en el trozo). */
	public void botin(int x, int y, int z) {
		BlockPos p = pos(x, y, z);
		// Outside the chunk being generated there is no block entity to mark, so the loot table is
		// only set inside it.
		if (mundo.dentro(p)) {
			RandomizableContainer.setBlockEntityLootTable(
				mundo.nivel, mundo.nivel.getRandom(), p, BOTIN);
		}
	}

	/** Cofre con botin de aldea, mirando a una direccion local. */
	public void cofre(int x, int y, int z, Direction miraLocal) {
		pon(x, y, z, Blocks.CHEST.defaultBlockState()
			.setValue(BlockStateProperties.HORIZONTAL_FACING, dir(miraLocal)));
		// The chest must already be placed so that its block entity exists when the loot table is
		// attached.
		botin(x, y, z);
	}

	/** Farolillo colgado. */
	public void farolColgado(int x, int y, int z) {
		pon(x, y, z, Blocks.LANTERN.defaultBlockState()
			.setValue(BlockStateProperties.HANGING, true));
	}

	/** Farola: poste de valla y linterna arriba. */
	public void farola(int x, int y, int z, Block valla, int alto) {
		for (int i = 0; i < alto; i++) {
			pon(x, y + i, z, valla);
		}
		// With alto 0 the lantern sits directly at y.
		pon(x, y + alto, z, Blocks.LANTERN);
	}

	/** Explanada x0-x1, z0-z1: suelo en y=0, cimientos por debajo hasta
	 *  topar con terreno firme (como mucho once bloques) y el terreno
	 *  quitado por encima hasta la altura despejar. */
	public void preparar(int x0, int z0, int x1, int z1, Block cimiento, Block suelo, int despejar) {
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				pon(x, 0, z, suelo);
				// The fill goes from y = -1 down to y = -11, at most eleven blocks, and stops at
				// the first block that is solid ground. Leaves and logs count as filler so that
				// foundations reach below trees.
				for (int y = -1; y > -12; y--) {
					BlockState s = ver(x, y, z);
					if (s.isAir() || s.canBeReplaced() || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS)) {
						pon(x, y, z, cimiento);
					} else {
						break;
					}
				}
				for (int y = 1; y <= despejar; y++) {
					// Only terrain blocks are cleared; anything the plans already placed, or other
					// non-terrain blocks, stays.
					if (!ver(x, y, z).isAir() && Planos.deTerreno(ver(x, y, z))) {
						aire(x, y, z);
					}
				}
			}
		}
	}
}
