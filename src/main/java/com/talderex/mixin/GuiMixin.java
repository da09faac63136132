package com.talderex.mixin;

import com.talderex.client.CineCamara;
import com.talderex.client.Lienzo;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * La capa del cine. El juego dibuja el HUD normal; aquí, justo después, se
 * pinta encima el fogonazo, el fundido, las franjas, el marco vertical y el
 * rótulo de la escena.
 *
 * <p>Franjas, fundido, fogonazo y rótulo van en fracciones de 0 a 1 para
 * poder entrar y salir poco a poco. Los tonos son fijos.
 */
@Mixin(Hud.class)
public abstract class GuiMixin {

    @Inject(method = { "render", "extractRenderState" }, at = @At("TAIL"))
    private void talderex$cine(GuiGraphicsExtractor g, DeltaTracker tiempo, CallbackInfo ci) {
        dibujar(new Lienzo(g));
    }

    private static void dibujar(Lienzo g) {
        float franjas = CineCamara.franjas();
        float fundido = CineCamara.fundido();
        float fogonazo = CineCamara.fogonazo();
        float rotulo = CineCamara.rotuloAlfa();
        boolean vertical = CineCamara.vertical();

        // Nothing is drawn when every layer is off, skipping the frame calculation.
        if (franjas <= 0f && fundido <= 0f && fogonazo <= 0f && rotulo <= 0f && !vertical) {
            return;
        }

        int ancho = g.ancho();
        int alto = g.alto();
        int[] marco = CineCamara.marco(ancho, alto);

        // The flash peaks at alpha 200, so the scene still shows through it at full strength.
        if (fogonazo > 0f) {
            int a = (int) (fogonazo * 200f);
            g.rect(0, 0, ancho, alto, (a << 24) | 0x00F2E0FF);
        }
        if (fundido > 0f) {
            // The fade reaches full black at 255 and is drawn after the flash, covering it.
            int a = (int) (fundido * 255f);
            g.rect(0, 0, ancho, alto, a << 24);
        }

        // In trailer mode the bars are skipped on screens taller than wide.
        if (franjas > 0f && !vertical && (!CineCamara.trailer || alto <= ancho)) {
            // En vertical no van franjas: el marco estrecho ya recorta. Cada
            // franja ocupa al menos el 11% del alto, o lo que haga falta para
            // dejar la imagen en 2.35:1.
            int franja = (int) Math.ceil(Math.max(alto * 0.11,
                    (alto - ancho / 2.35) / 2.0) * franjas);
            // Example: 1920x1080 gives max(118.8, (1080-817)/2=131.5) = 131.5, so at full strength
            // each bar is 132 pixels.
            g.rect(0, 0, ancho, franja, 0xFF000000);
            g.rect(0, alto - franja, ancho, alto, 0xFF000000);
        }

        if (vertical) {
            // The vertical frame blacks out everything left of marco[0] and right of marco[1].
            g.rect(0, 0, marco[0], alto, 0xFF000000);
            g.rect(marco[1], 0, ancho, alto, 0xFF000000);
        }

        if (rotulo > 0f) {
            // Alpha is held at 4 or more, as text with a very low alpha may not show at all.
            int a = Math.max(4, (int) (rotulo * 255f)) << 24;
            float cx = (marco[0] + marco[1]) / 2f;
            int sitio = marco[1] - marco[0];
            float y = alto * (vertical ? 0.56f : 0.62f);
            Font letra = Minecraft.getInstance().font;
            if (!CineCamara.titulo.isEmpty()) {
                // El texto escala al recuadro: más largo, más pequeño.
                float esc = Math.min(3f, sitio * 0.9f
                        / Math.max(1, letra.width(CineCamara.titulo)));
                g.texto(CineCamara.titulo, cx, y, esc, a | 0x00FFD65A);
                y += 10f * esc + 4f;
            } else {
                // With no title the subtitle still drops by a fixed gap, keeping its place.
                y += 34f;
            }
            if (!CineCamara.subtitulo.isEmpty()) {
                // El subtítulo se parte por palabras contra el ancho del
                // recuadro y cada línea se achica si aún no cabe.
                int max = (int) (sitio * 0.9f / 1.5f);
                for (String linea : CineCamara.partir(CineCamara.subtitulo, max)) {
                    // Each line is scaled alone, capped at 1.5x and at 92% of the frame width.
                    float esc = Math.min(1.5f, sitio * 0.92f / Math.max(1, letra.width(linea)));
                    g.texto(linea, cx, y, esc, a | 0x00FFFFFF);
                    y += 10f * esc + 1f;
                }
            }
        }
    }
}
