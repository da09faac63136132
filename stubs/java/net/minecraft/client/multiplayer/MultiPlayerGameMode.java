// Stand-in for the host's MultiPlayerGameMode: the client's actions sent to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
	private final ClientPacketListener conexion;

	public MultiPlayerGameMode(ClientPacketListener conexion) { this.conexion = conexion; }

	/** Uses the held item: the server does it for the player, with the client's selected slot. */
	public InteractionResult useItem(Player jugador, InteractionHand mano) {
		// No spectator check, unlike the game.
		return conexion.usarObjeto(mano, jugador.getInventory().getSelectedSlot());
	}
}
