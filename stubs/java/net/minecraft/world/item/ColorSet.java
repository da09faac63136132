// Stand-in for the host's per-colour families (Blocks.WOOL, Items.DYE...): one value for each dye colour.
package net.minecraft.world.item;

import java.util.function.Function;

public record ColorSet<T>(T white, T orange, T magenta, T lightBlue, T yellow, T lime, T pink, T gray, T lightGray,
		T cyan, T purple, T blue, T brown, T green, T red, T black) {

	/** Makes the value of every colour, in DyeColor order. */
	public static <T> ColorSet<T> of(Function<DyeColor, T> hacer) {
		return new ColorSet<>(hacer.apply(DyeColor.WHITE), hacer.apply(DyeColor.ORANGE), hacer.apply(DyeColor.MAGENTA),
			hacer.apply(DyeColor.LIGHT_BLUE), hacer.apply(DyeColor.YELLOW), hacer.apply(DyeColor.LIME),
			hacer.apply(DyeColor.PINK), hacer.apply(DyeColor.GRAY), hacer.apply(DyeColor.LIGHT_GRAY),
			hacer.apply(DyeColor.CYAN), hacer.apply(DyeColor.PURPLE), hacer.apply(DyeColor.BLUE),
			hacer.apply(DyeColor.BROWN), hacer.apply(DyeColor.GREEN), hacer.apply(DyeColor.RED), hacer.apply(DyeColor.BLACK));
	}
}
