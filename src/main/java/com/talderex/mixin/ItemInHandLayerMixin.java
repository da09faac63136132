package com.talderex.mixin;

import com.talderex.client.Mutilados;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** El mutilado se queda sin brazo: no se le pinta el ítem. Se engancha a los
 *  dos nombres del método ({@code renderArmWithItem} y
 *  {@code submitArmWithItem}). Como el estado no lleva el jugador, se
 *  recupera por su id. Es CLIENTE Y VISUAL. */
@Mixin(ItemInHandLayer.class)
public abstract class ItemInHandLayerMixin {

    /**
     * HEAD with cancel stops both the item and its hand transforms for that arm.
     */
    @Inject(method = { "renderArmWithItem", "submitArmWithItem" },
            at = @At("HEAD"), cancellable = true)
    private void talderex$sinBrazo(ArmedEntityRenderState estado, ItemStackRenderState objeto,
                                      ItemStack pilaItem, HumanoidArm brazo, PoseStack pila,
                                      SubmitNodeCollector cola, int luz, CallbackInfo ci) {
        // Only player render states carry the id used below; other armed entities always show
        // their items.
        if (!(estado instanceof AvatarRenderState p)) return;
        if (talderex$falta(p.id, brazo)) ci.cancel();
    }

    /**
     * Side 1 means the right arm is gone and side 2 the left; side 0 means none is.
     */
    private static boolean talderex$falta(int id, HumanoidArm brazo) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level no player can be found, so the item is drawn.
        if (mc.level == null) return false;
        if (!(mc.level.getEntity(id) instanceof AbstractClientPlayer jugador)) return false;
        int lado = Mutilados.lado(jugador.getUUID());
        if (lado == 1 && brazo == HumanoidArm.RIGHT) return true;
        if (lado == 2 && brazo == HumanoidArm.LEFT) return true;
        // From stage 1 on, both arms lose their item once any side is set.
        if (lado != 0 && Mutilados.fase(jugador.getUUID()) >= 1) return true;
        return false;
    }
}
