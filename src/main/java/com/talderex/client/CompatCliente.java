package com.talderex.client;

import com.talderex.Particulas;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;

/** Registros del lado cliente: partícula de sangre y capa de piel del jugador. */
public final class CompatCliente {

    private CompatCliente() {}

    /**
     * Registers the blood drop provider and the player skin layer.
     */
    public static void iniciar() {
        // Partícula de gota de sangre.
        ParticleProviderRegistry.getInstance().register(Particulas.GOTA, GotaSangre.Fabrica::new);
        // Capa PielPixeles sobre el render de los jugadores.
        net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback
            .EVENT.register((tipo, renderer, registro, contexto) -> {
              // The skin layer is added only to player avatar renderers. Other living entities are
              // skipped.
              if (renderer instanceof net.minecraft.client.renderer.entity.player.AvatarRenderer<?> j)
                registro.register(new PielPixeles(j));
            });
    }
}
