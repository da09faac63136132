// Stand-in for the host's SimpleContainer: a plain fixed number of slots; setChanged is the hook subclasses listen on.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final NonNullList<ItemStack> cosas;

	public SimpleContainer(int huecos) { this.cosas = NonNullList.withSize(huecos, ItemStack.EMPTY); }

	@Override
	public int getContainerSize() { return cosas.size(); }

	@Override
	public ItemStack getItem(int hueco) { return hueco >= 0 && hueco < cosas.size() ? cosas.get(hueco) : ItemStack.EMPTY; }

	/** Keeps the stack (capped at the slot's size) and calls setChanged. */
	@Override
	public void setItem(int hueco, ItemStack objeto) {
		cosas.set(hueco, objeto);
		objeto.limitSize(getMaxStackSize(objeto));
		setChanged();
	}

	/** Nothing listens on a plain container; subclasses override it. */
	@Override
	public void setChanged() {}
}
