package com.talderex.mixin;

import com.talderex.client.Herida;
import com.talderex.client.PielPixeles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * La poda, por segmento: cada parte con su herida se esconde después de que
 * el modelo calcule su pose, en el cliente. Base y capa juntas.
 */
@Mixin(PlayerModel.class)
public abstract class PlayerRendererMixin {

    /**
     * At TAIL the vanilla pose has set each part's visibility, so hiding parts here is not undone
     * this frame.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void talderex$mutilar(AvatarRenderState estado, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // El estado no lleva referencia a la entidad, así que se busca por id.
        if (!(mc.level.getEntity(estado.id) instanceof AbstractClientPlayer jugador)) return;
        // The double cast is needed because the mixin class is not a PlayerModel type at compile
        // time.
        esconder(jugador, (PlayerModel) (Object) this);
    }

    private static void esconder(AbstractClientPlayer jugador, PlayerModel m) {
        Herida h = PielPixeles.herida(jugador);
        if (h == null) return;
        for (Herida.Parte p : Herida.Parte.values()) {
            // CAPA is skipped as a segment of its own; each hurt part hides both its base and its
            // outer layer.
            if (p == Herida.Parte.CAPA || !h.afectada(p)) continue;
            PielPixeles.base(m, p).visible = false;
            PielPixeles.capa(m, p).visible = false;
        }
    }
}
