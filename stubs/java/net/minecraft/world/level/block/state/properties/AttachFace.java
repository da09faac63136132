// Stand-in for the host's AttachFace: what face a grindstone, button or lever hangs from.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
	/**
	 * The game also has CEILING, after WALL.
	 */
	FLOOR, WALL
}
