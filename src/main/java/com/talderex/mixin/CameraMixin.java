package com.talderex.mixin;

import com.talderex.client.CineCamara;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cinemática: saca la cámara de la primera persona. Se engancha al final de
 * {@code setup} / {@code update} y coloca a mano la posición y la rotación.
 *
 * <p>{@code detached} se activa para que la cámara no cuente como la vista
 * del jugador.
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    /**
     * Setting this true each frame makes the game treat the view as third person, so the local
     * player model is drawn and the hand view is not.
     */
    @Shadow private boolean detached;

    @Shadow protected abstract void setPosition(double x, double y, double z);
    @Shadow protected abstract void setRotation(float yaw, float pitch);

    /** Sobreescribe la posición y la rotación justo después de que el juego
     *  las haya calculado, sumando el temblor a la toma de la película. */
    @Inject(method = { "setup", "update" }, at = @At("TAIL"))
    private void talderex$cinematica(CallbackInfo ci) {
        // When no scene is active the vanilla camera values computed just before stay untouched.
        if (!CineCamara.activa) return;
        // The scene state is advanced before reading it, so rotation and position come from the
        // same update.
        CineCamara.actualizar();
        this.detached = true;
        // Shake offsets are added on top of the shot values; rotation is set before position,
        // matching the order the game itself uses.
        this.setRotation(CineCamara.yaw + CineCamara.syaw,
                CineCamara.pitch + CineCamara.spitch);
        this.setPosition(CineCamara.x + CineCamara.sx,
                CineCamara.y + CineCamara.sy,
                CineCamara.z + CineCamara.sz);
    }

    /** La lente manda sobre el campo de visión. */
    @Inject(method = "calculateFov", at = @At("RETURN"), cancellable = true)
    private void talderex$lente(float parcial, CallbackInfoReturnable<Float> cir) {
        if (!CineCamara.activa) return;
        // A lens of zero or less means no override: the player's own field of view setting is
        // returned instead.
        cir.setReturnValue(CineCamara.fov > 0f ? CineCamara.fov
                : Minecraft.getInstance().options.fov().get().floatValue());
    }
}
