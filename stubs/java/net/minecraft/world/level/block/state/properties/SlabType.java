// Stand-in for the host's SlabType: which part of a block a slab fills.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
	/**
	 * The game also has DOUBLE.
	 */
	TOP, BOTTOM
}
