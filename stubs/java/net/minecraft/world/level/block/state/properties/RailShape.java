// Stand-in for the host's RailShape: direction a rail runs (only the flat shapes).
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
	/**
	 * The game also has ascending and curved shapes.
	 */
	NORTH_SOUTH, EAST_WEST
}
