/*
 * Draws the parent model a second time, in the same pose, with an eyes render type and the glow
 * texture for the current variant, at light value 0xF00000.
 */
package com.talderex.client;

import com.talderex.entity.Accion;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;

public class BrilloCapa extends RenderLayer<BolsillinEstado, BolsillinModel> {

    public BrilloCapa(RenderLayerParent<BolsillinEstado, BolsillinModel> padre) {
        super(padre);
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector cola, int luz, BolsillinEstado estado, float yaw, float pitch) {
        // Returns before submitting anything, so a sleeping or invisible Bolsillin gets only its
        // base body.
        if (estado.entrada.accion() == Accion.DORMIR || estado.isInvisible) return;
        // Misma pose que el cuerpo; sólo cambia la textura.
        cola.order(1).submitModel(getParentModel(), estado, pose,
                RenderTypes.eyes(Texturas.brillo(estado.entrada.bruto())),
                0xF00000, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
