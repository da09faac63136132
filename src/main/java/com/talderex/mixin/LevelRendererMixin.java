package com.talderex.mixin;

import com.talderex.client.CineCamara;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * La película negra es LITERAL: nada del mundo, ni terreno, ni cielo, ni
 * nubes, ni clima. Fuera del modo tráiler se suspende el dibujado del mundo
 * mientras la escena dure.
 *
 * <p>{@code require=0}: si un método no existe, los demás siguen sirviendo.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    /**
     * Both older and newer method names are listed; require = 0 keeps the mixin loading when some
     * are missing.
     */
    @Inject(method = { "renderSectionLayer", "renderChunkLayer",
            "renderSky", "renderClouds",
            "addSkyPass", "addCloudsPass", "addWeatherPass" }, at = @At("HEAD"), cancellable = true, require = 0)
    private void talderex$todoNegro(CallbackInfo ci) {
        // Trailer mode keeps the world visible while the scene runs.
        if (CineCamara.activa && !CineCamara.trailer) ci.cancel();
    }
}
