// Stand-in for the host's DoubleBlockHalf: half of a two-block-tall block (door, tall plant).
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
	UPPER, LOWER
}
