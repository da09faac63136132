// Stand-in for the host's RenderLayer: something drawn over an entity after its model (glow, held items, skin effects).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
	private final RenderLayerParent<S, M> padre;

	public RenderLayer(RenderLayerParent<S, M> padre) {
		this.padre = padre;
	}

	public M getParentModel() { return padre.getModel(); }

	public abstract void submit(PoseStack pila, SubmitNodeCollector cola, int luz, S estado, float yaw, float pitch);
}
