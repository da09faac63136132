// Stand-in for the host's SimpleMenuProvider: a menu maker and a title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;

public final class SimpleMenuProvider implements MenuProvider {
	private final MenuConstructor constructor;
	private final Component titulo;

	public SimpleMenuProvider(MenuConstructor constructor, Component titulo) {
		this.constructor = constructor;
		this.titulo = titulo;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventario, Player jugador) {
		return constructor.createMenu(id, inventario, jugador);
	}

	@Override
	public Component getDisplayName() { return titulo; }
}
