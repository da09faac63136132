// Stand-in for the host's ArmedEntityRenderState: a living entity's frame with the items in its right and left hands.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemStack;

public class ArmedEntityRenderState extends LivingEntityRenderState {
	public final ItemStackRenderState rightHandItemState = new ItemStackRenderState();
	public final ItemStackRenderState leftHandItemState = new ItemStackRenderState();
	public ItemStack rightHandItemStack = ItemStack.EMPTY;
	public ItemStack leftHandItemStack = ItemStack.EMPTY;
}
