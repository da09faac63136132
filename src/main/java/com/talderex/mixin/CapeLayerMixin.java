package com.talderex.mixin;

import com.talderex.client.PielPixeles;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_972;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Capa del jugador pintada por pixeles a través de {@link PielPixeles}. */
@Mixin(class_972.class)
public abstract class CapeLayerMixin {

    /**
     * This descriptor is never referenced; the injections target the intermediary method name
     * instead.
     */
    private static final String RENDER = "render(Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/player/"
            + "AbstractClientPlayer;FFFFFF)V";

    /** Avisamos a PielPixeles de qué jugador y qué buffers pinta esta capa. */
    @Inject(method = "method_4177", at = @At("HEAD"), require = 0)
    private void talderex$quien(class_4587 pila, class_4597 buffers, int luz, class_742 jugador,
            float paso, float velPaso, float parcial, float edad, float yaw, float pitch,
            CallbackInfo ci) {
        // Runs at HEAD so the player, buffers and age are set before the redirected model draw
        // below reads them.
        PielPixeles.prepararCapa(jugador, buffers, edad);
    }

    /** Si PielPixeles no dibuja la capa, se pinta el modelo como en vanilla. */
    @Redirect(method = "method_4177", require = 0, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_591;method_2823(Lnet/minecraft/class_4587;"
                    + "Lnet/minecraft/class_4588;II)V"))
    private void talderex$capaPixeles(class_591<?> modelo, class_4587 pila, class_4588 vc,
            int luz, int marca) {
        // A false return means nothing was drawn, so the vanilla model draw must follow or the
        // cape vanishes.
        if (!PielPixeles.dibujarCapa(pila, vc, luz, marca)) {
            modelo.method_2823(pila, vc, luz, marca);
        }
    }
}
