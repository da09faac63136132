// Stand-in's own table of the vanilla block kinds (the game has one class per kind): state properties, defaults, shapes, placement, connections and block entities.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public enum TipoBloque {
	/** Air: nothing to hit, replaced by anything. */
	AIRE,
	/** Water and lava (LiquidBlock). */
	LIQUIDO,
	/** Small plants, mushrooms, torches, cobweb, light... no collision, their own outline. */
	PLANTA,
	/** Two-block-tall plants (sunflower, lilac, tall grass). */
	PLANTA_ALTA(DOUBLE_BLOCK_HALF),
	/** Wheat, carrots, potatoes. */
	CULTIVO(AGE_7),
	/** Beetroots and the sweet berry bush. */
	CULTIVO_3(AGE_3),
	/** A full cube that turns on its log axis: logs, wood, hay, bone and bamboo blocks. */
	PILAR(AXIS),
	ESCALERA(HORIZONTAL_FACING, HALF),
	LOSA(SLAB_TYPE),
	PUERTA(HORIZONTAL_FACING, OPEN, DOUBLE_BLOCK_HALF),
	PUERTA_VALLA(HORIZONTAL_FACING, OPEN),
	VALLA(NORTH, EAST, SOUTH, WEST),
	MURO,
	PANEL(NORTH, EAST, SOUTH, WEST),
	/** Carpets and moss carpet: one pixel high. */
	ALFOMBRA,
	/** Farmland: fifteen pixels high. */
	LABRADA(MOISTURE),
	/** Dirt path: fifteen pixels high. */
	CAMINO,
	/** Blocks that face the player on a horizontal direction (loom, lectern, carved pumpkin...). */
	ORIENTADO(HORIZONTAL_FACING),
	/** Blocks that face any of the directions (barrel, piston, observer, end rod...). */
	DIRECCIONAL(FACING),
	BARRIL(FACING, OPEN),
	COFRE(HORIZONTAL_FACING),
	HORNO(HORIZONTAL_FACING, LIT),
	HOGUERA(HORIZONTAL_FACING, LIT),
	/** Candles, redstone lamp and redstone ores: they can be lit. */
	ENCENDIBLE(LIT),
	FAROL(HANGING),
	CAMPANA(HORIZONTAL_FACING, BELL_ATTACHMENT),
	AMOLADORA(ATTACH_FACE, HORIZONTAL_FACING),
	COLMENA(HORIZONTAL_FACING, LEVEL_HONEY),
	CALDERO_AGUA(LEVEL_CAULDRON),
	HOJAS(PERSISTENT),
	RIEL(RAIL_SHAPE),
	ENREDADERA(NORTH, EAST, SOUTH, WEST),
	ESCALERA_MANO(HORIZONTAL_FACING),
	LETRERO_COLGANTE(ROTATION_16),
	ESTANDARTE(ROTATION_16),
	/** Cocoa and pink petals: a facing, no collision. */
	PLANTA_ORIENTADA(HORIZONTAL_FACING),
	/** A full cube with no state properties. */
	SIMPLE;

	private final Property<?>[] propiedades;

	TipoBloque(Property<?>... propiedades) { this.propiedades = propiedades; }

	public Property<?>[] propiedades() { return propiedades.clone(); }

	private static String ruta(BlockState s) { return s.getBlock().getId().identifier().getPath(); }

	// ---- default state ----

	/** The game's default values: switched off, closed, standing, bottom halves, vertical axis. */
	public BlockState porDefecto(BlockState s) {
		for (Property<?> p : propiedades) {
			if (p instanceof BooleanProperty b) s = s.setValue(b, this == HOGUERA && b == LIT);
		}
		if (s.hasProperty(HALF)) s = s.setValue(HALF, Half.BOTTOM);
		if (s.hasProperty(SLAB_TYPE)) s = s.setValue(SLAB_TYPE, SlabType.BOTTOM);
		if (s.hasProperty(DOUBLE_BLOCK_HALF)) s = s.setValue(DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
		if (s.hasProperty(AXIS)) s = s.setValue(AXIS, Direction.Axis.Y);
		if (s.hasProperty(ATTACH_FACE)) s = s.setValue(ATTACH_FACE, AttachFace.WALL);
		if (s.hasProperty(HORIZONTAL_FACING)) s = s.setValue(HORIZONTAL_FACING, Direction.NORTH);
		if (s.hasProperty(FACING)) {
			String r = ruta(s);
			Direction d = switch (r) {
				case "observer" -> Direction.SOUTH;
				case "end_rod", "amethyst_cluster", "lightning_rod" -> Direction.UP;
				default -> Direction.NORTH;
			};
			s = s.setValue(FACING, d);
		}
		return s;
	}

	// ---- shapes ----

	private static final VoxelShape VACIA = Shapes.empty();

	private static VoxelShape caja(double x0, double y0, double z0, double x1, double y1, double z1) {
		return Block.box(x0, y0, z0, x1, y1, z1);
	}

	/** The outline of a state of this kind. */
	public VoxelShape forma(BlockState s) {
		String r = ruta(s);
		return switch (this) {
			case AIRE, LIQUIDO -> VACIA;
			case PLANTA -> formaPlanta(r);
			case PLANTA_ALTA -> caja(2, 0, 2, 14, 16, 14);
			case CULTIVO, CULTIVO_3 -> caja(0, 0, 0, 16, 2 + 2 * s.getValue(propiedades[0] == AGE_7 ? AGE_7 : AGE_3), 16);
			case ESCALERA -> escalera(s.getValue(HORIZONTAL_FACING), s.getValue(HALF) == Half.TOP);
			case LOSA -> s.getValue(SLAB_TYPE) == SlabType.TOP ? caja(0, 8, 0, 16, 16, 16) : caja(0, 0, 0, 16, 8, 16);
			// There is no hinge property here, so an open door always gets the game's right-hinge
			// shape.
			case PUERTA -> puerta(s.getValue(OPEN) ? s.getValue(HORIZONTAL_FACING).getCounterClockWise()
				: s.getValue(HORIZONTAL_FACING));
			case PUERTA_VALLA -> eje(s.getValue(HORIZONTAL_FACING)) == Direction.Axis.Z
				? caja(0, 0, 6, 16, 16, 10) : caja(6, 0, 0, 10, 16, 16);
			case VALLA -> conectado(s, 6, 10, 16);
			case PANEL -> conectado(s, 7, 9, 16);
			// Walls get only the post here; the game also adds arms toward connected sides.
			case MURO -> caja(4, 0, 4, 12, 16, 12);
			case ALFOMBRA -> caja(0, 0, 0, 16, 1, 16);
			case LABRADA, CAMINO -> caja(0, 0, 0, 16, 15, 16);
			case COFRE -> caja(1, 0, 1, 15, 14, 15);
			case HOGUERA -> caja(0, 0, 0, 16, 7, 16);
			case ENCENDIBLE -> r.endsWith("candle") ? caja(7, 0, 7, 9, 6, 9) : Shapes.block();
			case FAROL -> s.getValue(HANGING)
				? Shapes.or(caja(5, 1, 5, 11, 8, 11), caja(6, 8, 6, 10, 10, 10))
				: Shapes.or(caja(5, 0, 5, 11, 7, 11), caja(6, 7, 6, 10, 9, 10));
			case RIEL -> caja(0, 0, 0, 16, 2, 16);
			case ENREDADERA -> Shapes.block();
			case PLANTA_ORIENTADA -> r.equals("pink_petals") ? caja(0, 0, 0, 16, 3, 16) : caja(5, 3, 5, 11, 13, 11);
			case ESCALERA_MANO -> switch (s.getValue(HORIZONTAL_FACING)) {
				case NORTH -> caja(0, 0, 13, 16, 16, 16);
				case SOUTH -> caja(0, 0, 0, 16, 16, 3);
				case WEST -> caja(13, 0, 0, 16, 16, 16);
				default -> caja(0, 0, 0, 3, 16, 16);
			};
			case LETRERO_COLGANTE -> caja(1, 0, 7, 15, 10, 9);
			case ESTANDARTE -> caja(4, 0, 4, 12, 16, 12);
			case DIRECCIONAL -> switch (r) {
				case "end_rod", "lightning_rod" -> varilla(eje(s.getValue(FACING)));
				case "amethyst_cluster" -> caja(3, 0, 3, 13, 7, 13);
				default -> Shapes.block();
			};
			case ORIENTADO -> switch (r) {
				case "lectern" -> Shapes.or(caja(0, 0, 0, 16, 2, 16), caja(4, 2, 4, 12, 14, 12));
				case "stonecutter" -> caja(0, 0, 0, 16, 9, 16);
				case "decorated_pot" -> caja(1, 0, 1, 15, 16, 15);
				default -> Shapes.block();
			};
			default -> switch (r) {
				case "brewing_stand" -> Shapes.or(caja(1, 0, 1, 15, 2, 15), caja(7, 0, 7, 9, 14, 9));
				case "daylight_detector" -> caja(0, 0, 0, 16, 6, 16);
				case "cactus" -> caja(1, 0, 1, 15, 16, 15);
				default -> Shapes.block();
			};
		};
	}

	/** The collision shape where it differs from the outline, else null. */
	public VoxelShape choque(BlockState s) {
		return switch (this) {
			case VALLA -> conectado(s, 6, 10, 24);
			case MURO -> caja(4, 0, 4, 12, 24, 12);
			case PUERTA_VALLA -> s.getValue(OPEN) ? VACIA : eje(s.getValue(HORIZONTAL_FACING)) == Direction.Axis.Z
				? caja(0, 0, 6, 16, 24, 10) : caja(6, 0, 0, 10, 24, 16);
			case RIEL, ENREDADERA, PLANTA_ORIENTADA, LETRERO_COLGANTE, ESTANDARTE -> VACIA;
			default -> "cactus".equals(ruta(s)) ? caja(1, 0, 1, 15, 15, 15) : null;
		};
	}

	private static VoxelShape formaPlanta(String r) {
		return switch (r) {
			case "flower_pot" -> caja(5, 0, 5, 11, 6, 11);
			case "lily_pad" -> caja(1, 0, 1, 15, 1.5, 15);
			case "sea_pickle" -> caja(6, 0, 6, 10, 6, 10);
			case "bamboo" -> caja(6.5, 0, 6.5, 9.5, 16, 9.5);
			case "torch", "wall_torch" -> caja(6, 0, 6, 10, 10, 10);
			case "oak_pressure_plate" -> caja(1, 0, 1, 15, 1, 15);
			case "light" -> VACIA;
			case "cobweb", "powder_snow" -> Shapes.block();
			case "short_grass", "fern" -> caja(2, 0, 2, 14, 13, 14);
			case "brown_mushroom", "red_mushroom" -> caja(5, 0, 5, 11, 6, 11);
			default -> r.startsWith("potted_") ? caja(5, 0, 5, 11, 6, 11) : caja(5, 0, 5, 11, 10, 11);
		};
	}

	private static Direction.Axis eje(Direction d) { return d.getAxis(); }

	/** A thin rod along the axis (end rod, lightning rod). */
	private static VoxelShape varilla(Direction.Axis a) {
		return switch (a) {
			case X -> caja(0, 6, 6, 16, 10, 10);
			case Z -> caja(6, 6, 0, 10, 10, 16);
			default -> caja(6, 0, 6, 10, 16, 10);
		};
	}

	/** The bottom or top half, plus the quarter step on the side the stairs face. */
	private static VoxelShape escalera(Direction d, boolean arriba) {
		VoxelShape base = arriba ? caja(0, 8, 0, 16, 16, 16) : caja(0, 0, 0, 16, 8, 16);
		double y0 = arriba ? 0 : 8, y1 = arriba ? 8 : 16;
		VoxelShape paso = switch (d) {
			case NORTH -> caja(0, y0, 0, 16, y1, 8);
			case SOUTH -> caja(0, y0, 8, 16, y1, 16);
			case WEST -> caja(0, y0, 0, 8, y1, 16);
			default -> caja(8, y0, 0, 16, y1, 16);
		};
		return Shapes.or(base, paso);
	}

	/** A closed door three pixels thick on its facing side; an open one takes the shape of the next side round. */
	private static VoxelShape puerta(Direction d) {
		return switch (d) {
			case NORTH -> caja(0, 0, 13, 16, 16, 16);
			case SOUTH -> caja(0, 0, 0, 16, 16, 3);
			case WEST -> caja(13, 0, 0, 16, 16, 16);
			default -> caja(0, 0, 0, 3, 16, 16);
		};
	}

	/** A post in the middle with an arm toward each connected side (fences, panes). */
	private static VoxelShape conectado(BlockState s, double a, double b, double alto) {
		VoxelShape forma = caja(a, 0, a, b, alto, b);
		if (s.getValue(NORTH)) forma = Shapes.or(forma, caja(a, 0, 0, b, alto, a));
		if (s.getValue(SOUTH)) forma = Shapes.or(forma, caja(a, 0, b, b, alto, 16));
		if (s.getValue(WEST)) forma = Shapes.or(forma, caja(0, 0, a, a, alto, b));
		if (s.getValue(EAST)) forma = Shapes.or(forma, caja(b, 0, a, 16, alto, b));
		return forma;
	}

	// ---- placement ----

	/** The state a player places, from where they look and which face they clicked. */
	public BlockState colocar(BlockState s, BlockPlaceContext ctx) {
		Direction mira = ctx.getHorizontalDirection();
		Direction cara = ctx.getClickedFace();
		double alto = ctx.getClickLocation().y - ctx.getClickedPos().getY();
		boolean arriba = cara == Direction.DOWN || (cara != Direction.UP && alto > 0.5);
		return switch (this) {
			case ESCALERA -> s.setValue(HORIZONTAL_FACING, mira).setValue(HALF, arriba ? Half.TOP : Half.BOTTOM);
			case LOSA -> s.setValue(SLAB_TYPE, arriba ? SlabType.TOP : SlabType.BOTTOM);
			case PUERTA, PUERTA_VALLA -> s.setValue(HORIZONTAL_FACING, mira);
			case PILAR -> s.setValue(AXIS, cara.getAxis());
			case DIRECCIONAL, BARRIL -> s.setValue(FACING, switch (ruta(s)) {
				case "end_rod", "amethyst_cluster", "lightning_rod" -> cara;
				default -> ctx.getNearestLookingDirection().getOpposite();
			});
			case FAROL -> s.setValue(HANGING, cara == Direction.DOWN);
			// Only four of the sixteen rotations come out here; the game uses the player's exact
			// yaw.
			case LETRERO_COLGANTE, ESTANDARTE -> s.setValue(ROTATION_16, RotationSegment.convertToSegment(mira.getOpposite()));
			// This never gives CEILING, unlike the game, which does when the underside of a block
			// is clicked.
			case AMOLADORA -> s.setValue(ATTACH_FACE, cara == Direction.UP ? AttachFace.FLOOR : AttachFace.WALL)
				.setValue(HORIZONTAL_FACING, cara.getAxis() == Direction.Axis.Y ? mira.getOpposite() : cara);
			case RIEL -> s.setValue(RAIL_SHAPE, mira.getAxis() == Direction.Axis.X ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH);
			// Always a floor bell here; the game also hangs bells from ceilings and walls.
			case CAMPANA -> s.setValue(HORIZONTAL_FACING, mira.getOpposite()).setValue(BELL_ATTACHMENT, BellAttachType.FLOOR);
			case ESCALERA_MANO -> cara.getAxis() == Direction.Axis.Y ? s.setValue(HORIZONTAL_FACING, mira.getOpposite())
				: s.setValue(HORIZONTAL_FACING, cara);
			case ORIENTADO, COFRE, HORNO, HOGUERA, COLMENA, PLANTA_ORIENTADA -> s.setValue(HORIZONTAL_FACING, mira.getOpposite());
			case VALLA, PANEL -> ctx.getLevel() != null ? conVecinos(s, ctx.getLevel(), ctx.getClickedPos()) : s;
			default -> s;
		};
	}

	// ---- connections ----

	/** Panes and fences join the same kind of block beside them, and any side that is a full face. */
	public BlockState conVecinos(BlockState s, BlockGetter nivel, BlockPos pos) {
		if (this != VALLA && this != PANEL) return s;
		Direction[] lados = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
		BooleanProperty[] props = {NORTH, EAST, SOUTH, WEST};
		for (int i = 0; i < 4; i++) {
			BlockPos junto = pos.relative(lados[i]);
			BlockState v = nivel.getBlockState(junto);
			TipoBloque t = v.getBlock().properties().getTipo();
			// Unlike the game, leaves and pumpkins are not excluded from joining, and all fences
			// join each other.
			boolean une = t == this || (this == PANEL && (t == MURO || ruta(v).endsWith("glass")))
				|| (this == VALLA && t == PUERTA_VALLA && eje(v.getValue(HORIZONTAL_FACING)) != lados[i].getAxis())
				|| (t != AIRE && v.isFaceSturdy(nivel, junto, lados[i].getOpposite()));
			s = s.setValue(props[i], une);
		}
		return s;
	}

	// ---- block entities ----

	/** Chests and barrels keep a container, hanging signs their text. */
	public BlockEntity entidad(BlockPos pos, BlockState s) {
		return switch (this) {
			case COFRE -> new ChestBlockEntity(pos, s);
			case BARRIL -> new BarrelBlockEntity(pos, s);
			case LETRERO_COLGANTE -> new SignBlockEntity(pos, s);
			// Unlike the game, furnaces, campfires, beehives, bells and banners get no block
			// entity here.
			default -> null;
		};
	}
}
