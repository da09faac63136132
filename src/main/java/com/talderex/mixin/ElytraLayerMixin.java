/*
 * Lets PielPixeles draw the elytra wings pixel by pixel, with the vanilla model draw as fallback.
 * At the start of each pass the HEAD injection stores the entity and buffer source in static
 * fields. The redirect on the model draw call reads them and hands both wings to PielPixeles. The
 * redirect depends on those fields being set earlier in the same pass.
 */
package com.talderex.mixin;

import com.talderex.client.PielPixeles;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_563;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Alas de elytra pintadas por pixeles a través de {@link PielPixeles}. */
@Mixin(class_979.class)
public abstract class ElytraLayerMixin {

    /**
     * Target of both injections; with require = 0 neither fails loading if the method is missing.
     */
    private static final String PASADA = "method_17161";
    private static final String RENDER = "render(Lcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/"
            + "LivingEntity;FFFFFF)V";

    /** Entidad y buffers de la pasada en curso, para usarlos en el redirect. */
    private static class_1309 talderex$quien;
    /**
     * Shared statics, overwritten on every pass rather than reset.
     */
    private static class_4597 talderex$buffers;

    @Inject(method = PASADA, at = @At("HEAD"), require = 0)
    private void talderex$quien(class_4587 pila, class_4597 buffers, int luz, class_1309 e,
            float paso, float velPaso, float parcial, float edad, float yaw, float pitch,
            CallbackInfo ci) {
        talderex$quien = e;
        talderex$buffers = buffers;
    }

    /** Si PielPixeles no dibuja las alas, se pinta el modelo como en vanilla. */
    @Redirect(method = PASADA, require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/"
            + "class_563;method_60879(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;II)V"))
    private void talderex$alas(class_563<?> modelo, class_4587 pila, class_4588 vc, int luz,
            int marca) {
        // The cast works because ElytraModelAccessor is mixed into the model class and exposes its
        // two wing parts.
        ElytraModelAccessor alas = (ElytraModelAccessor) modelo;
        if (!PielPixeles.alas(pila, vc, talderex$buffers, luz, marca, alas.talderex$izq(),
                alas.talderex$der(), talderex$quien)) {
            // Reached only when PielPixeles returns false.
            modelo.method_60879(pila, vc, luz, marca);
        }
    }
}
