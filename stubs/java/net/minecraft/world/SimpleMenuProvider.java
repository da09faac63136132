// Stand-in for the host's SimpleMenuProvider: a menu maker (its title is not kept: nothing here shows it).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public final class SimpleMenuProvider implements MenuProvider {
	private final MenuConstructor constructor;

	public SimpleMenuProvider(MenuConstructor constructor, Component titulo) { this.constructor = constructor; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventario, Player jugador) {
		return constructor.createMenu(id, inventario, jugador);
	}
}
