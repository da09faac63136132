package com.talderex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Lienzo del HUD para la capa del cine: rectángulos de esquina a esquina y
 *  texto centrado y escalado, sobre el {@link GuiGraphicsExtractor} del frame. */
public final class Lienzo {

    private final GuiGraphicsExtractor g;

    public Lienzo(GuiGraphicsExtractor g) {
        this.g = g;
    }

    /** Ancho de la pantalla, en píxeles del HUD. */
    public int ancho() {
        return g.guiWidth();
    }

    /** Alto de la pantalla, en píxeles del HUD. */
    public int alto() {
        return g.guiHeight();
    }

    /** Rellena de (x1, y1) a (x2, y2) con el color ARGB. */
    public void rect(int x1, int y1, int x2, int y2, int argb) {
        // Corners pass straight through, so rect(0, 0, ancho(), alto(), c) covers the whole
        // screen.
        g.fill(x1, y1, x2, y2, argb);
    }

    /** Texto centrado en {@code cx}, con su borde de arriba en {@code y} y a
     *  esa escala. */
    public void texto(String s, float cx, float y, float escala, int argb) {
        Font letra = Minecraft.getInstance().font;
        // Scale around the anchor, so the centring is done in unscaled font pixels.
        g.pose().pushMatrix();
        g.pose().translate(cx, y);
        g.pose().scale(escala, escala);
        // Integer halving of the unscaled width: a 41-pixel string starts at -20, so odd widths
        // sit half a font pixel right of cx.
        g.drawString(letra, s, -letra.width(s) / 2, 0, argb);
        // Must pair with the push, or the translate and scale carry over into every later draw.
        g.pose().popMatrix();
    }
}
