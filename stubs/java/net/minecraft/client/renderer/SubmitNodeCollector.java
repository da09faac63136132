// Stand-in for the host's SubmitNodeCollector: the frame's collector of what entities submit, with its draw orders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;

public interface SubmitNodeCollector extends OrderedSubmitNodeCollector {
	/** Emits vertices for one pose. */
	interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer vc);
	}

	/** The same collector at another draw order (drawn after the lower ones). */
	OrderedSubmitNodeCollector order(int orden);

	/** The entity being drawn: it counts as drawn, and what follows is its. */
	void dibujando(Entity entidad);

	/** An item held in an arm. */
	void enviarObjeto(PoseStack pila, ItemStackRenderState objeto, HumanoidArm brazo);
}
