package com.talderex.mixin;

import com.talderex.client.CineCamara;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * En cinemática hay que dejar SOLO lo importante: el jugador, los
 * hologramas ({@link Display}) y la bruja. Fuera del modo tráiler, todo lo
 * demás no se dibuja.
 *
 * <p>Se engancha al punto donde el dibujado decide si una entidad entra o
 * no. Lo que esté en una cúpula ajena se oculta siempre.
 */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {

    /**
     * Returning false at the head skips the game's own frustum test; letting it run on keeps
     * vanilla culling for visible entities.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private <E extends Entity> void talderex$soloLoImportante(
            E entidad, Frustum f, double x, double y, double z, float parcial,
            CallbackInfoReturnable<Boolean> ci) {
        if (!visible(entidad)) ci.setReturnValue(false);
    }

    /**
     * Foreign domes are checked first so they stay hidden even with no scene or in trailer mode.
     */
    private static boolean visible(Entity entidad) {
        // Primero las cúpulas ajenas: se ocultan haya o no cinemática.
        if (CineCamara.cupulaAjena(entidad)) return false;
        // With no scene, or in trailer mode, everything outside foreign domes is drawn as usual.
        if (!CineCamara.activa || CineCamara.trailer) return true;
        // The witch is matched by entity id, so it only works while that id belongs to the loaded
        // entity.
        return entidad == Minecraft.getInstance().player
                || entidad instanceof Display
                || entidad.getId() == CineCamara.idBruja;
    }
}
