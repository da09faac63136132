// Stand-in for the host's SignText: the four lines of one face of a sign, their colour and glow; unchanging, edited through Mutable.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

import java.util.Arrays;

public final class SignText {
	public static final int LINES = 4;
	public static final SignText EMPTY = new SignText(vacias(), DyeColor.BLACK, false);

	private final Component[] lineas;
	private final DyeColor color;
	private final boolean brilla;

	private SignText(Component[] lineas, DyeColor color, boolean brilla) {
		this.lineas = lineas;
		this.color = color;
		this.brilla = brilla;
	}

	private static Component[] vacias() {
		Component[] l = new Component[LINES];
		Arrays.fill(l, Component.literal(""));
		return l;
	}

	/**
	 * Only the line index is taken here; the game's getMessage also takes a flag choosing the
	 * filtered text.
	 */
	public Component getMessage(int linea) { return lineas[linea]; }

	public DyeColor getColor() { return color; }

	public boolean hasGlowingText() { return brilla; }

	public SignText.Mutable asMutable() { return new Mutable(lineas.clone(), color, brilla); }

	@Override
	public String toString() { return "SignText" + Arrays.toString(Arrays.stream(lineas).map(Component::getString).toArray()) + color + (brilla ? " glowing" : ""); }

	/** A copy being edited; each setter returns it. */
	public static final class Mutable {
		private final Component[] lineas;
		private DyeColor color;
		private boolean brilla;

		private Mutable(Component[] lineas, DyeColor color, boolean brilla) {
			this.lineas = lineas;
			this.color = color;
			this.brilla = brilla;
		}

		public SignText.Mutable setLine(int linea, Component texto) {
			lineas[linea] = texto;
			return this;
		}

		public SignText.Mutable setColor(DyeColor color) {
			this.color = color;
			return this;
		}

		public SignText.Mutable setTextGlowing(boolean brilla) {
			this.brilla = brilla;
			return this;
		}

		public SignText asImmutable() { return new SignText(lineas.clone(), color, brilla); }
	}
}
