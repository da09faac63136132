// Stand-in for the host's Slot: one slot of a container as shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	public final Container container;
	/** The slot's number in its container. */
	private final int hueco;

	/** x and y place the slot on the screen, which is not drawn here. */
	public Slot(Container container, int hueco, int x, int y) {
		this.container = container;
		this.hueco = hueco;
	}

	public ItemStack getItem() { return container.getItem(hueco); }

	public boolean hasItem() { return !getItem().isEmpty(); }

	public void set(ItemStack objeto) {
		container.setItem(hueco, objeto);
		setChanged();
	}

	/** Set by a player's click. */
	public void setByPlayer(ItemStack objeto) { set(objeto); }

	public void setChanged() { container.setChanged(); }

	public int getMaxStackSize() { return container.getMaxStackSize(); }

	public int getMaxStackSize(ItemStack objeto) { return Math.min(getMaxStackSize(), objeto.getMaxStackSize()); }

	public boolean mayPlace(ItemStack objeto) { return true; }

	public boolean mayPickup(Player jugador) { return true; }

	public ItemStack remove(int n) { return container.removeItem(hueco, n); }

	public void onTake(Player jugador, ItemStack objeto) { setChanged(); }

	/** Puts up to n items of the stack in the slot; returns what is left of the stack. */
	public ItemStack safeInsert(ItemStack objeto, int n) {
		if (objeto.isEmpty() || !mayPlace(objeto)) return objeto;
		ItemStack aqui = getItem();
		int cabe = Math.min(Math.min(n, objeto.getCount()), getMaxStackSize(objeto) - aqui.getCount());
		if (cabe <= 0) return objeto;
		if (aqui.isEmpty()) {
			setByPlayer(objeto.split(cabe));
		} else if (ItemStack.isSameItemSameComponents(aqui, objeto)) {
			objeto.shrink(cabe);
			aqui.grow(cabe);
			setByPlayer(aqui);
		}
		return objeto;
	}

	/** Takes up to n (at most limite) items out for the player. */
	public ItemStack safeTake(int n, int limite, Player jugador) {
		if (!mayPickup(jugador)) return ItemStack.EMPTY;
		ItemStack sacado = remove(Math.min(n, limite));
		if (!sacado.isEmpty()) onTake(jugador, sacado);
		return sacado;
	}
}
