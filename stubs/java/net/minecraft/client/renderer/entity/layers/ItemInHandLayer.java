// Stand-in for the host's ItemInHandLayer: the items held in the right and left hands.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
	public ItemInHandLayer(RenderLayerParent<S, M> padre) {
		super(padre);
	}

	@Override
	public void submit(PoseStack pila, SubmitNodeCollector cola, int luz, S estado, float yaw, float pitch) {
		submitArmWithItem(estado, estado.rightHandItemState, estado.rightHandItemStack, HumanoidArm.RIGHT, pila, cola, luz);
		submitArmWithItem(estado, estado.leftHandItemState, estado.leftHandItemStack, HumanoidArm.LEFT, pila, cola, luz);
	}

	protected void submitArmWithItem(ArmedEntityRenderState estado, ItemStackRenderState objeto, ItemStack pilaObjeto,
			HumanoidArm brazo, PoseStack pila, SubmitNodeCollector cola, int luz) {
		// Unlike Minecraft, nothing here moves the pose to the hand before the item is sent, and
		// emptiness is checked on the stack.
		if (!pilaObjeto.isEmpty()) cola.enviarObjeto(pila, objeto, brazo);
	}
}
