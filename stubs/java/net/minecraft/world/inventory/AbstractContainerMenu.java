// Stand-in for the host's AbstractContainerMenu: the slots of an open window, the stack on the cursor and the game's click rules.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	/** The slot number for a click outside the window. */
	public static final int SLOT_CLICKED_OUTSIDE = -999;

	public final NonNullList<Slot> slots = NonNullList.create();
	private ItemStack enCursor = ItemStack.EMPTY;

	/**
	 * The type and id are ignored here. The game's menu keeps them as its menu type and container
	 * id.
	 */
	protected AbstractContainerMenu(MenuType<?> tipo, int id) {}

	protected Slot addSlot(Slot hueco) {
		slots.add(hueco);
		return hueco;
	}

	public Slot getSlot(int i) { return slots.get(i); }

	public ItemStack getCarried() { return enCursor; }

	/** Shift-click: moves the slot's stack to the other part of the menu; returns what was there, or EMPTY when nothing moved. */
	public abstract ItemStack quickMoveStack(Player jugador, int hueco);

	public abstract boolean stillValid(Player jugador);

	/**
	 * A click, as the game handles it: PICKUP (button 0 all, 1 half) picks up, puts down, merges or swaps with the
	 * cursor, or outside the window drops the cursor's stack; QUICK_MOVE repeats quickMoveStack while it moves
	 * that item; SWAP trades the slot with hotbar slot "button" (0-8, 40 for the off hand); THROW drops one (button 0)
	 * or the whole stack (button 1) from the slot.
	 */
	public void clicked(int hueco, int boton, ContainerInput tipo, Player jugador) {
		switch (tipo) {
			case PICKUP -> recoger(hueco, boton, jugador);
			case QUICK_MOVE -> {
				if (hueco < 0) return;
				Slot s = slots.get(hueco);
				if (!s.mayPickup(jugador)) return;
				ItemStack movido = quickMoveStack(jugador, hueco);
				while (!movido.isEmpty() && ItemStack.isSameItem(s.getItem(), movido)) movido = quickMoveStack(jugador, hueco);
			}
			case SWAP -> cambiar(hueco, boton, jugador);
			case THROW -> {
				if (hueco < 0 || !enCursor.isEmpty()) return;
				Slot s = slots.get(hueco);
				ItemStack tirado = s.safeTake(boton == 0 ? 1 : s.getItem().getCount(), Integer.MAX_VALUE, jugador);
				if (!tirado.isEmpty()) jugador.drop(tirado, true, Prediction.SERVER_ONLY);
			}
		}
	}

	private void recoger(int hueco, int boton, Player jugador) {
		boolean todo = boton == 0;
		if (hueco == SLOT_CLICKED_OUTSIDE) {
			if (!enCursor.isEmpty()) {
				jugador.drop(todo ? enCursor : enCursor.split(1), true, Prediction.SERVER_ONLY);
				if (todo) enCursor = ItemStack.EMPTY;
			}
			return;
		}
		if (hueco < 0) return;
		Slot s = slots.get(hueco);
		ItemStack aqui = s.getItem();
		if (aqui.isEmpty()) {
			if (!enCursor.isEmpty()) enCursor = s.safeInsert(enCursor, todo ? enCursor.getCount() : 1);
		} else if (s.mayPickup(jugador)) {
			if (enCursor.isEmpty()) {
				enCursor = s.safeTake(todo ? aqui.getCount() : (aqui.getCount() + 1) / 2, Integer.MAX_VALUE, jugador);
			} else if (s.mayPlace(enCursor)) {
				if (ItemStack.isSameItemSameComponents(aqui, enCursor)) {
					enCursor = s.safeInsert(enCursor, todo ? enCursor.getCount() : 1);
				} else if (enCursor.getCount() <= s.getMaxStackSize(enCursor)) {
					ItemStack antes = enCursor;
					enCursor = aqui;
					s.setByPlayer(antes);
				}
			} else if (ItemStack.isSameItemSameComponents(aqui, enCursor)) {
				ItemStack sacado = s.safeTake(aqui.getCount(), enCursor.getMaxStackSize() - enCursor.getCount(), jugador);
				enCursor.grow(sacado.getCount());
			}
		}
		if (enCursor.isEmpty()) enCursor = ItemStack.EMPTY;
		s.setChanged();
	}

	private void cambiar(int hueco, int boton, Player jugador) {
		if (hueco < 0) return;
		Inventory inv = jugador.getInventory();
		Slot s = slots.get(hueco);
		ItemStack mano = inv.getItem(boton);
		ItemStack aqui = s.getItem();
		if (mano.isEmpty() && aqui.isEmpty()) return;
		if (mano.isEmpty()) {
			if (s.mayPickup(jugador)) {
				inv.setItem(boton, aqui);
				s.set(ItemStack.EMPTY);
				s.onTake(jugador, aqui);
			}
		} else if (aqui.isEmpty()) {
			if (s.mayPlace(mano)) {
				int max = s.getMaxStackSize(mano);
				if (mano.getCount() > max) {
					s.setByPlayer(mano.split(max));
				} else {
					inv.setItem(boton, ItemStack.EMPTY);
					s.setByPlayer(mano);
				}
			}
		} else if (s.mayPickup(jugador) && s.mayPlace(mano)) {
			int max = s.getMaxStackSize(mano);
			if (mano.getCount() > max) {
				s.setByPlayer(mano.split(max));
				s.onTake(jugador, aqui);
				if (!inv.add(aqui)) jugador.drop(aqui, true, Prediction.SERVER_ONLY);
			} else {
				inv.setItem(boton, aqui);
				s.setByPlayer(mano);
				s.onTake(jugador, aqui);
			}
		}
	}

	/**
	 * Moves the stack into the slots from start to end (end excluded), backwards if asked: first onto stacks of the
	 * same item, then into the first empty slot. True if anything moved.
	 */
	protected boolean moveItemStackTo(ItemStack objeto, int inicio, int fin, boolean alReves) {
		boolean movido = false;
		if (objeto.isStackable()) {
			int i = alReves ? fin - 1 : inicio;
			while (!objeto.isEmpty() && (alReves ? i >= inicio : i < fin)) {
				Slot s = slots.get(i);
				ItemStack t = s.getItem();
				if (!t.isEmpty() && ItemStack.isSameItemSameComponents(objeto, t)) {
					int total = t.getCount() + objeto.getCount();
					int max = s.getMaxStackSize(t);
					if (total <= max) {
						objeto.setCount(0);
						t.setCount(total);
						s.setChanged();
						movido = true;
					} else if (t.getCount() < max) {
						objeto.shrink(max - t.getCount());
						t.setCount(max);
						s.setChanged();
						movido = true;
					}
				}
				i += alReves ? -1 : 1;
			}
		}
		if (!objeto.isEmpty()) {
			int i = alReves ? fin - 1 : inicio;
			while (alReves ? i >= inicio : i < fin) {
				Slot s = slots.get(i);
				if (s.getItem().isEmpty() && s.mayPlace(objeto)) {
					int max = s.getMaxStackSize(objeto);
					s.setByPlayer(objeto.split(Math.min(objeto.getCount(), max)));
					s.setChanged();
					movido = true;
					break;
				}
				i += alReves ? -1 : 1;
			}
		}
		return movido;
	}

	/** The window closes: the cursor's stack goes back to the inventory, or is dropped. */
	public void removed(Player jugador) {
		if (!enCursor.isEmpty()) {
			if (!jugador.getInventory().add(enCursor)) jugador.drop(enCursor, false, Prediction.SERVER_ONLY);
			enCursor = ItemStack.EMPTY;
		}
	}
}
