// Stand-in for the host's ItemContainerContents: the slots of a container kept on an item, unchanging.
package net.minecraft.world.item.component;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

	/** Up to the last non-empty slot; each stack is a private copy. */
	private final List<ItemStack> cosas;

	private ItemContainerContents(List<ItemStack> cosas) { this.cosas = cosas; }

	/** Copies the stacks, dropping the empty slots at the end. */
	public static ItemContainerContents fromItems(List<ItemStack> cosas) {
		int n = cosas.size();
		while (n > 0 && cosas.get(n - 1).isEmpty()) n--;
		if (n == 0) return EMPTY;
		List<ItemStack> copia = new ArrayList<>(n);
		for (int i = 0; i < n; i++) copia.add(cosas.get(i).copy());
		return new ItemContainerContents(Collections.unmodifiableList(copia));
	}

	/** Writes a copy of each slot into the list, as far as both go. */
	public void copyInto(NonNullList<ItemStack> destino) {
		for (int i = 0; i < destino.size(); i++) {
			destino.set(i, i < cosas.size() ? cosas.get(i).copy() : ItemStack.EMPTY);
		}
	}

	/** A copy of the stack in each slot, up to the last full one. */
	public List<ItemStack> items() {
		List<ItemStack> l = new ArrayList<>(cosas.size());
		for (ItemStack s : cosas) l.add(s.copy());
		return l;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemContainerContents otro) || otro.cosas.size() != cosas.size()) return false;
		for (int i = 0; i < cosas.size(); i++) {
			if (!ItemStack.matches(cosas.get(i), otro.cosas.get(i))) return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int h = 1;
		for (ItemStack s : cosas) h = h * 31 + (s.isEmpty() ? 0 : s.getItem().hashCode() * 64 + s.getCount());
		return h;
	}

	@Override
	public String toString() { return "ItemContainerContents" + cosas; }
}
