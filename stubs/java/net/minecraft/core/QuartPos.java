// Stand-in for the host's QuartPos: quarter-chunk (4-block) coordinates, the grid biomes are kept on.
package net.minecraft.core;

public class QuartPos {
	public static int fromBlock(int bloque) { return bloque >> 2; }

	public static int toBlock(int cuarto) { return cuarto << 2; }
}
