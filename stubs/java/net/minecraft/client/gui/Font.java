// Stand-in for the host's Font: the default font's glyph advances, in GUI pixels (nothing is drawn).
package net.minecraft.client.gui;

public class Font {
	/** The text's width: each glyph's advance (its width plus one pixel of spacing). */
	public int width(String texto) {
		int w = 0;
		for (int i = 0; i < texto.length(); i++) w += avance(texto.charAt(i));
		return w;
	}

	private static int avance(char c) {
		if ("!',.:;i|".indexOf(c) >= 0) return 2;
		if ("`l".indexOf(c) >= 0) return 3;
		if (" It[]".indexOf(c) >= 0) return 4;
		if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
		return 6;
	}
}
