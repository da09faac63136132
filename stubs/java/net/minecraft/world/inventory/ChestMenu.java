// Stand-in for the host's ChestMenu: a chest window, its rows of container slots then the player's 27 inventory and 9 hotbar slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
	private final Container contenedor;
	private final int filas;

	public ChestMenu(MenuType<?> tipo, int id, Inventory inventario, Container contenedor, int filas) {
		super(tipo, id);
		if (contenedor.getContainerSize() < filas * 9) {
			throw new IllegalArgumentException("Container size " + contenedor.getContainerSize() + " is smaller than expected " + filas * 9);
		}
		// Unlike the game's ChestMenu, this never calls the container's startOpen, nor stopOpen
		// when the window closes.
		this.contenedor = contenedor;
		this.filas = filas;
		for (int f = 0; f < filas; f++) {
			for (int c = 0; c < 9; c++) addSlot(new Slot(contenedor, c + f * 9, 8 + c * 18, 18 + f * 18));
		}
		int y0 = 18 + filas * 18 + 13;
		for (int f = 0; f < 3; f++) {
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventario, c + f * 9 + 9, 8 + c * 18, y0 + f * 18));
		}
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventario, c, 8 + c * 18, y0 + 58));
	}

	/** From the chest to the player (last slots first), or from the player into the chest. */
	@Override
	public ItemStack quickMoveStack(Player jugador, int hueco) {
		Slot s = slots.get(hueco);
		if (!s.hasItem()) return ItemStack.EMPTY;
		ItemStack aqui = s.getItem();
		ItemStack antes = aqui.copy();
		int fin = filas * 9;
		if (hueco < fin) {
			if (!moveItemStackTo(aqui, fin, slots.size(), true)) return ItemStack.EMPTY;
		} else if (!moveItemStackTo(aqui, 0, fin, false)) {
			return ItemStack.EMPTY;
		}
		if (aqui.isEmpty()) s.setByPlayer(ItemStack.EMPTY);
		else s.setChanged();
		return antes;
	}

	@Override
	public boolean stillValid(Player jugador) { return contenedor.stillValid(jugador); }
}
