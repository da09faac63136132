// Stand-in for the host's BellAttachType: how a bell is held.
package net.minecraft.world.level.block.state.properties;

public enum BellAttachType {
	/**
	 * The game also has CEILING and SINGLE_WALL, between these two.
	 */
	FLOOR, DOUBLE_WALL
}
