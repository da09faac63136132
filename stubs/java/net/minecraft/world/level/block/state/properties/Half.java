// Stand-in for the host's Half: half of a stair or trapdoor.
package net.minecraft.world.level.block.state.properties;

public enum Half {
	TOP, BOTTOM
}
