// Stand-in for the host's OrderedSubmitNodeCollector: takes what an entity submits to be drawn (models and custom geometry) at one draw order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;

public interface OrderedSubmitNodeCollector {
	/** A model in the pose it has now, placed by the stack's current pose. */
	<S> void submitModel(Model<? super S> modelo, S estado, PoseStack pila, RenderType tipo, int luz, int marca, int color);

	/** Geometry that {@code que} emits for the stack's current pose. */
	void submitCustomGeometry(PoseStack pila, RenderType tipo, SubmitNodeCollector.CustomGeometryRenderer que);
}
