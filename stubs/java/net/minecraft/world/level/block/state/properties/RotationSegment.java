// Stand-in for the host's RotationSegment: the 16 rotation steps of signs and banners.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class RotationSegment {
	/** South is 0 and each quarter turn clockwise adds 4: west 4, north 8, east 12. */
	public static int convertToSegment(Direction dir) {
		return switch (dir) {
			case SOUTH -> 0;
			case WEST -> 4;
			case NORTH -> 8;
			case EAST -> 12;
			default -> throw new IllegalArgumentException("Not a horizontal direction: " + dir);
		};
	}
}
