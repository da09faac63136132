// Stand-in for the host's EntityRenderDispatcher: the renderers of every entity type (built once the client has started), which entities are drawn, and drawing each one.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderizadores = new HashMap<>();
	/** The player's renderers, one per arm width. */
	private final Map<PlayerModelType, AvatarRenderer<AbstractClientPlayer>> jugadores = new EnumMap<>(PlayerModelType.class);

	public EntityRenderDispatcher() {}

	/** Builds the registered renderers and the player's, letting mods add layers to each living one. */
	public void construir() {
		EntityRendererProvider.Context contexto = new EntityRendererProvider.Context();
		EntityRendererRegistry.proveedores.forEach((tipo, proveedor) -> {
			EntityRenderer<?, ?> r = proveedor.create(contexto);
			renderizadores.put(tipo, r);
			capas(tipo, r, contexto);
		});
		for (PlayerModelType t : PlayerModelType.values()) {
			AvatarRenderer<AbstractClientPlayer> r = new AvatarRenderer<>(contexto, t == PlayerModelType.SLIM);
			jugadores.put(t, r);
			capas(EntityTypes.PLAYER, r, contexto);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void capas(EntityType<?> tipo, EntityRenderer<?, ?> r, EntityRendererProvider.Context contexto) {
		if (!(r instanceof LivingEntityRenderer vivo)) return;
		LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers((EntityType<? extends LivingEntity>) tipo, vivo,
			new LivingEntityRenderLayerRegistrationCallback.RegistrationHelper() {
				@Override
				public <S extends LivingEntityRenderState, M extends EntityModel<S>> void register(RenderLayer<S, M> capa) { vivo.addLayer(capa); }
			}, contexto);
	}

	/** Near enough to be seen: within 64 times its size (the mean side of its box) of the camera; a display, within 64 blocks (its view range, 1). */
	public <E extends Entity> boolean shouldRender(E entidad, Frustum f, double camX, double camY, double camZ, float parcial) {
		// The frustum argument is ignored here; in the game, entities outside the view volume are
		// also culled.
		double tam = (entidad instanceof Display ? 1 : (entidad.getBbWidth() * 2 + entidad.getBbHeight()) / 3) * 64;
		return entidad.distanceToSqr(camX, camY, camZ) < tam * tam;
	}

	/** Draws the entity where it stands relative to the camera: its state taken, then submitted by its renderer. */
	@SuppressWarnings("unchecked")
	public <E extends Entity> void submit(E entidad, double camX, double camY, double camZ, float parcial, PoseStack pila, SubmitNodeCollector cola) {
		cola.dibujando(entidad);
		EntityRenderer<E, ?> r = (EntityRenderer<E, ?>) (entidad instanceof AbstractClientPlayer j
			? jugadores.get(j.getSkin().model()) : renderizadores.get(entidad.getType()));
		if (r == null) return;
		pila.pushPose();
		// The current position is used here, not one eased by the partial tick as in the game.
		pila.translate(entidad.getX() - camX, entidad.getY() - camY, entidad.getZ() - camZ);
		enviar(r, entidad, parcial, pila, cola);
		pila.popPose();
	}

	private static <E extends Entity, S extends EntityRenderState> void enviar(
			EntityRenderer<E, S> r, E entidad, float parcial, PoseStack pila, SubmitNodeCollector cola) {
		r.submit(r.createRenderState(entidad, parcial), pila, cola, new CameraRenderState());
	}
}
