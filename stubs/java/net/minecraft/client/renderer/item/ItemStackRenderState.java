// Stand-in for the host's ItemStackRenderState: how an item is drawn in one frame; here, the stack it was taken from.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
	public ItemStack objeto = ItemStack.EMPTY;
}
