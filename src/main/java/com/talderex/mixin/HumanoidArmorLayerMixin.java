package com.talderex.mixin;

import com.talderex.client.Herida;
import com.talderex.client.PielPixeles;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Capas de armadura: las partes con hueco se ocultan antes del pintado vanilla y luego se
 * pintan aparte a través de {@link PielPixeles}.
 */
@Mixin(class_970.class)
public abstract class HumanoidArmorLayerMixin {

    /**
     * The three injections rely on PASADA running first, then VISIBILIDAD, then PINTAR, for each armour
     * piece.
     */
    private static final String PASADA = "method_4169";
    private static final String VISIBILIDAD = "method_4170";
    private static final String PINTAR = "method_23192";

    private static class_1309 talderex$quien;
    private static class_1304 talderex$ranura;
    /** Partes ocultadas en esta pieza, que hay que pintar aparte. */
    private static final Set<Herida.Parte> talderex$pixeles =
            EnumSet.noneOf(Herida.Parte.class);

    /** Guardamos la entidad y la ranura de la pieza en curso. */
    @Inject(method = PASADA, at = @At("HEAD"), require = 0)
    private void talderex$quien(class_4587 pila, class_4597 buffers, class_1309 e,
            class_1304 ranura, int luz, class_572<?> modelo, CallbackInfo ci) {
        talderex$quien = e;
        talderex$ranura = ranura;
        // Clearing here stops parts hidden for one piece from being repainted during the next
        // piece's pass.
        talderex$pixeles.clear();
    }

    /** Tras fijar la visibilidad vanilla, ocultamos las partes visibles que tienen hueco. */
    @Inject(method = VISIBILIDAD, at = @At("RETURN"), require = 0)
    private void talderex$esconder(class_572<?> modelo, class_1304 ranura, CallbackInfo ci) {
        // Cleared again because visibility is recomputed whenever VISIBILIDAD runs.
        talderex$pixeles.clear();
        class_1309 e = talderex$quien;
        if (e == null) {
            return;
        }
        // Only parts still visible after vanilla's own hiding are considered, so hidden slots stay
        // hidden.
        for (Herida.Parte p : PielPixeles.partesArmadura()) {
            class_630 parte = PielPixeles.parteDe(modelo, p);
            if (parte.field_3665 && PielPixeles.armaduraConHueco(e, p)) {
                // Hiding the part keeps vanilla from drawing it whole; it is redrawn with its hole
                // in PINTAR.
                parte.field_3665 = false;
                talderex$pixeles.add(p);
            }
        }
    }

    /** Pintamos las partes ocultadas con su hueco, sólo para jugadores. */
    @Inject(method = PINTAR, at = @At("RETURN"), require = 0)
    private void talderex$conHueco(class_4587 pila, class_4597 buffers, int luz,
            class_572<?> modelo, int color, class_2960 textura, CallbackInfo ci) {
        // For non-players the hidden parts are never redrawn, so they stay invisible for that
        // piece.
        if (talderex$pixeles.isEmpty() || !(talderex$quien instanceof class_742 j)) {
            return;
        }
        // las piernas se inflan menos que el resto de piezas
        float infla = talderex$ranura == class_1304.field_6172 ? 0.5F : 1.0F;
        // The buffer is fetched once per piece with the piece's own texture and shared by every
        // hidden part.
        class_4588 vc = buffers.getBuffer(class_1921.method_25448(textura));
        for (Herida.Parte p : talderex$pixeles) {
            PielPixeles.armadura(pila, vc, buffers, luz, modelo, p, infla, color, j);
        }
    }
}
