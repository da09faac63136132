// Stand-in for the host's GuiGraphicsExtractor: what the GUI draws in one frame, recorded in screen (GUI)
// pixels after its pose: filled rectangles and text with their colour (nothing is drawn).
package net.minecraft.client.gui;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
	/** A filled rectangle from corner to corner, 0xAARRGGBB. */
	public record Rect(float x1, float y1, float x2, float y2, int color) {
	}

	/** A line of text: its left end and top, its scale, its colour. */
	public record Texto(String texto, float x, float y, float escala, int color) {
	}

	private final int ancho, alto;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	public final List<Rect> rectangulos = new ArrayList<>();
	public final List<Texto> textos = new ArrayList<>();

	public GuiGraphicsExtractor(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}

	public int guiWidth() { return ancho; }

	public int guiHeight() { return alto; }

	public Matrix3x2fStack pose() { return pose; }

	public void fill(int x1, int y1, int x2, int y2, int color) {
		Vector2f a = pose.transformPosition(new Vector2f(x1, y1)), b = pose.transformPosition(new Vector2f(x2, y2));
		rectangulos.add(new Rect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color));
	}

	/** A colour with no alpha at all is drawn opaque, as the game's font does. */
	public void drawString(Font letra, String texto, int x, int y, int color) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		Vector2f p = pose.transformPosition(new Vector2f(x, y));
		textos.add(new Texto(texto, p.x, p.y, pose.m00(), color));
	}
}
