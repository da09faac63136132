/*
 * Renders each Bolsillin with one of two baked models plus a glow layer. extractRenderState builds
 * an Entrada from the entity and its walk, age and rotation values, and copies the tema. submit
 * then draws with the bruto model when the entrada's bruto() is true. The texture is chosen from
 * the same tema and flag, so model and texture stay paired.
 */
package com.talderex.client;

import com.talderex.entity.Bolsillin;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

public class BolsillinRenderer extends MobRenderer<Bolsillin, BolsillinEstado, BolsillinModel> {

    private final BolsillinModel normal;
    private final BolsillinModel bruto;

    public BolsillinRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BolsillinModel(ctx.bakeLayer(TalderexClient.CAPA)), 0.35f);
        // Keeps the model passed to the constructor, because submit overwrites this.model on each
        // call.
        this.normal = this.model;
        this.bruto = new BolsillinModel(ctx.bakeLayer(TalderexClient.CAPA_BRUTO));
        this.addLayer(new BrilloCapa(this));
    }

    @Override
    public BolsillinEstado createRenderState() {
        return new BolsillinEstado();
    }

    @Override
    public void extractRenderState(Bolsillin b, BolsillinEstado estado, float parcial) {
        super.extractRenderState(b, estado, parcial);
        estado.entrada = Entrada.de(b, estado.walkAnimationPos, estado.walkAnimationSpeed,
                estado.ageInTicks, estado.yRot, estado.xRot);
        estado.tema = b.getTema();
    }

    @Override
    public void submit(BolsillinEstado estado, PoseStack pose, SubmitNodeCollector cola, CameraRenderState camara) {
        // Set on every submit, because one renderer draws both variants and the field otherwise
        // keeps the last choice.
        this.model = estado.entrada.bruto() ? bruto : normal;
        super.submit(estado, pose, cola, camara);
    }

    @Override
    public Identifier getTextureLocation(BolsillinEstado estado) {
        return Texturas.de(estado.tema, estado.entrada.bruto());
    }
}
