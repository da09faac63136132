// Stand-in for the host's EntityRendererProvider: makes an entity's renderer, with a context that bakes the registered model layers.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context contexto);

	class Context {
		Context() {}

		/** A fresh part tree of the layer registered under this name. */
		public ModelPart bakeLayer(ModelLayerLocation capa) {
			var definicion = ModelLayerRegistry.capas.get(capa);
			if (definicion == null) throw new IllegalArgumentException("capa de modelo sin registrar: " + capa);
			return definicion.get().bakeRoot();
		}
	}
}
