// Stand-in for the host's Inventory: a player's 36 slots (0 to 8 the hotbar), 4 armour slots (36 feet to 39 head) and the offhand (40), with the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	private static final int TAMANO = 41;

	public final Player player;
	private final ItemStack[] huecos = new ItemStack[TAMANO];
	private int elegido;

	public Inventory(Player jugador) {
		this.player = jugador;
		Arrays.fill(huecos, ItemStack.EMPTY);
	}

	@Override
	public int getContainerSize() { return TAMANO; }

	@Override
	public ItemStack getItem(int i) {
		return i >= 0 && i < TAMANO ? huecos[i] : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int i, ItemStack objeto) {
		if (i >= 0 && i < TAMANO) huecos[i] = objeto == null ? ItemStack.EMPTY : objeto;
	}

	public ItemStack getSelectedItem() { return huecos[elegido]; }

	public void setSelectedItem(ItemStack objeto) { setItem(elegido, objeto); }

	public int getSelectedSlot() { return elegido; }

	/** Selects a hotbar slot (0 to 8). */
	public void setSelectedSlot(int hueco) {
		// An out-of-range slot is ignored here; the real inventory throws.
		if (hueco >= 0 && hueco < 9) elegido = hueco;
	}

	/** The slot that holds an equipment slot's item. */
	public static int huecoDe(EquipmentSlot hueco) {
		return switch (hueco) {
			case MAINHAND -> -1;
			case OFFHAND -> SLOT_OFFHAND;
			case FEET -> 36;
			case LEGS -> 37;
			case CHEST -> 38;
			case HEAD -> 39;
		};
	}

	/**
	 * Puts the stack in: first onto stacks of the same item and components (the selected slot and
	 * the offhand first), then into empty slots. The stack given keeps what did not fit. True when
	 * something went in (a creative player takes everything).
	 */
	public boolean add(ItemStack objeto) {
		if (objeto == null || objeto.isEmpty()) return false;
		int antes = objeto.getCount();
		int[] orden = new int[INVENTORY_SIZE + 2];
		orden[0] = elegido;
		orden[1] = SLOT_OFFHAND;
		for (int i = 0; i < INVENTORY_SIZE; i++) orden[i + 2] = i;
		for (int i : orden) {
			if (objeto.isEmpty()) break;
			ItemStack s = huecos[i];
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, objeto) && s.isStackable()) {
				int cabe = Math.min(getMaxStackSize(s), s.getMaxStackSize()) - s.getCount();
				if (cabe > 0) {
					int n = Math.min(cabe, objeto.getCount());
					s.grow(n);
					objeto.shrink(n);
				}
			}
		}
		for (int i = 0; i < INVENTORY_SIZE && !objeto.isEmpty(); i++) {
			if (huecos[i].isEmpty()) {
				int n = Math.min(objeto.getCount(), getMaxStackSize(objeto));
				huecos[i] = objeto.copyWithCount(n);
				objeto.shrink(n);
			}
		}
		if (objeto.getCount() == antes && player != null && player.hasInfiniteMaterials()) {
			objeto.setCount(0);
			return true;
		}
		return objeto.getCount() < antes;
	}

	/** How many of the item the player carries (inventory and offhand). */
	public int countItem(Item item) {
		int n = 0;
		for (int i = 0; i < TAMANO; i++) if (huecos[i].is(item)) n += huecos[i].getCount();
		return n;
	}

	/** Takes n of the item out of the slots, in slot order; returns how many it took. */
	public int quitar(Item item, int n) {
		int quitados = 0;
		for (int i = 0; i < TAMANO && quitados < n; i++) {
			ItemStack s = huecos[i];
			if (s.is(item)) {
				int k = Math.min(n - quitados, s.getCount());
				s.shrink(k);
				quitados += k;
				if (s.isEmpty()) huecos[i] = ItemStack.EMPTY;
			}
		}
		return quitados;
	}

	@Override
	public void clearContent() { Arrays.fill(huecos, ItemStack.EMPTY); }

	@Override
	public boolean stillValid(Player jugador) { return jugador == player && jugador.isAlive(); }
}
