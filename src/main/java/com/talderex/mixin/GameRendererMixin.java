package com.talderex.mixin;

import com.talderex.client.CineCamara;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * La lente manda sobre el campo de visión cuando se pide con ajuste. Es
 * CLIENTE: la lente no afecta a las cuentas del juego.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    /**
     * require = 0 lets the mod load where this method has another name or signature.
     */
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true,
            require = 0)
    private void talderex$lente(Camera camara, float parcial, boolean conAjuste,
                                   CallbackInfoReturnable<Float> cir) {
        // Calls without adjustment keep the game's value, so only the adjusted field of view is
        // replaced.
        if (!CineCamara.activa || !conAjuste) return;
        cir.setReturnValue(CineCamara.fov > 0f ? CineCamara.fov
                : Minecraft.getInstance().options.fov().get().intValue());
    }
}
