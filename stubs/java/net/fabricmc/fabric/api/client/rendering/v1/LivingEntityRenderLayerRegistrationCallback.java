// Stand-in for Fabric API's LivingEntityRenderLayerRegistrationCallback: fired for each living renderer as the renderers are built, to add layers to it.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public interface LivingEntityRenderLayerRegistrationCallback {
	Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(l -> (tipo, renderizador, registro, contexto) -> {
		for (var o : l) o.registerRenderLayers(tipo, renderizador, registro, contexto);
	});

	void registerRenderLayers(EntityType<? extends LivingEntity> tipo, LivingEntityRenderer<?, ?, ?> renderizador,
			RegistrationHelper registro, EntityRendererProvider.Context contexto);

	interface RegistrationHelper {
		<S extends LivingEntityRenderState, M extends EntityModel<S>> void register(RenderLayer<S, M> capa);
	}
}
