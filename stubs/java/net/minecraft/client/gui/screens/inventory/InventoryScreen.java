// Stand-in for the host's InventoryScreen: the player's inventory.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
	public final Player jugador;

	public InventoryScreen(Player jugador) { this.jugador = jugador; }
}
