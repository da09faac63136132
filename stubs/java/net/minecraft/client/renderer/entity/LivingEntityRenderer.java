// Stand-in for the host's LivingEntityRenderer: a living entity's model, posed from its state and submitted with its texture, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	/** Full light (sky and block 15): nothing here computes the light of a place. */
	private static final int LUZ = 0xF000F0;
	protected M model;
	protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

	/**
	 * The shadow radius is ignored in this stub; Minecraft's renderer keeps it to draw the
	 * entity's shadow.
	 */
	protected LivingEntityRenderer(EntityRendererProvider.Context contexto, M modelo, float sombra) {
		super(contexto);
		this.model = modelo;
	}

	@Override
	public M getModel() { return model; }

	public final boolean addLayer(RenderLayer<S, M> capa) { return layers.add(capa); }

	public abstract Identifier getTextureLocation(S estado);

	@Override
	public void extractRenderState(T entidad, S estado, float parcial) {
		super.extractRenderState(entidad, estado, parcial);
		estado.walkAnimationPos = entidad.walkAnimation.posicion(parcial);
		estado.walkAnimationSpeed = entidad.walkAnimation.velocidad(parcial);
		estado.bodyRot = entidad.yBodyRot;
		estado.yRot = LivingEntity.envolver(entidad.getYHeadRot() - entidad.yBodyRot);
		estado.xRot = entidad.getXRot();
		estado.scale = entidad.getScale();
		estado.hasRedOverlay = entidad.hurtTime > 0 || entidad.deathTime > 0;
	}

	/** Turned to the body's yaw and scaled, upside down as models are built (y down), feet on the ground. */
	@Override
	public void submit(S estado, PoseStack pila, SubmitNodeCollector cola, CameraRenderState camara) {
		pila.pushPose();
		// Unlike Minecraft, a dying entity is not tipped onto its side here: only the body yaw
		// turns the model.
		pila.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180 - estado.bodyRot)));
		pila.scale(estado.scale, estado.scale, estado.scale);
		pila.scale(-1, -1, 1);
		pila.translate(0, -1.501, 0);
		model.setupAnim(estado);
		if (!estado.isInvisible)
			cola.submitModel(model, estado, pila, RenderTypes.entityCutout(getTextureLocation(estado)), LUZ, getOverlayCoords(estado, 0), 0xFFFFFFFF);
		for (RenderLayer<S, M> capa : layers) capa.submit(pila, cola, LUZ, estado, estado.yRot, estado.xRot);
		pila.popPose();
	}

	public static int getOverlayCoords(LivingEntityRenderState estado, float blanco) {
		return OverlayTexture.empaquetar(blanco, estado.hasRedOverlay);
	}
}
