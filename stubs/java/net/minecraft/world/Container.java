// Stand-in for the host's Container: numbered slots of item stacks (a chest, a backpack, a player's inventory).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
	int getContainerSize();

	ItemStack getItem(int hueco);

	/** Puts the stack in the slot (the stack itself, not a copy). */
	void setItem(int hueco, ItemStack objeto);

	/** Called after the contents changed; nothing by default. */
	default void setChanged() {}

	/** The most any slot holds, before the item's own limit. */
	default int getMaxStackSize() { return 99; }

	default int getMaxStackSize(ItemStack objeto) { return Math.min(getMaxStackSize(), objeto.getMaxStackSize()); }

	/** Takes up to n items out of the slot. */
	default ItemStack removeItem(int hueco, int n) {
		ItemStack s = getItem(hueco);
		if (s.isEmpty() || n <= 0) return ItemStack.EMPTY;
		ItemStack parte = s.split(n);
		if (s.isEmpty()) setItem(hueco, ItemStack.EMPTY);
		else setChanged();
		return parte;
	}

	/**
	 * Always true here; the game's Container has no default, and each container decides.
	 */
	default boolean stillValid(Player jugador) { return true; }

	default void clearContent() {
		for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
	}
}
