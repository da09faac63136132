// Stand-in for the host's DyeColor: the sixteen dye colours, in the game's order.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	/** The name in ids: "light_blue". */
	public String getName() { return name().toLowerCase(Locale.ROOT); }
}
