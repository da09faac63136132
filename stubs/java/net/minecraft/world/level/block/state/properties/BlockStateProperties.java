// Stand-in for the host's BlockStateProperties: the shared block state properties, with the game's names and ranges.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
	public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
	public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
	public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
	public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.create("axis", Direction.Axis.class);
	public static final EnumProperty<BellAttachType> BELL_ATTACHMENT = EnumProperty.create("attachment", BellAttachType.class);
	/** The cake's eaten slices (the stand-in's CakeBlock uses it). */
	public static final IntegerProperty BITES = IntegerProperty.create("bites", 0, 6);
	public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
	public static final BooleanProperty EAST = BooleanProperty.create("east");
	/** Every direction the game has. */
	public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);
	public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
	public static final BooleanProperty HANGING = BooleanProperty.create("hanging");
	/** The four horizontal directions, in the game's order. */
	public static final EnumProperty<Direction> HORIZONTAL_FACING = EnumProperty.create("facing", Direction.class,
		Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
	public static final IntegerProperty LEVEL_CAULDRON = IntegerProperty.create("level", 1, 3);
	public static final IntegerProperty LEVEL_HONEY = IntegerProperty.create("honey_level", 0, 5);
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	public static final IntegerProperty MOISTURE = IntegerProperty.create("moisture", 0, 7);
	public static final BooleanProperty NORTH = BooleanProperty.create("north");
	/** Doors, fence gates and barrels (the stand-in's vanilla blocks use it). */
	public static final BooleanProperty OPEN = BooleanProperty.create("open");
	public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");
	public static final EnumProperty<RailShape> RAIL_SHAPE = EnumProperty.create("shape", RailShape.class);
	public static final IntegerProperty ROTATION_16 = IntegerProperty.create("rotation", 0, 15);
	public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.create("type", SlabType.class);
	public static final BooleanProperty SOUTH = BooleanProperty.create("south");
	public static final BooleanProperty WEST = BooleanProperty.create("west");
}
