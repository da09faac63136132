// Stand-in for the host's LocalPlayer: the player this client plays, a client copy of its server player (the
// client level copies its state each tick); what it asks of the server goes through its connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
	public final ClientPacketListener connection;
	/** The game mode, as the server last told it. */
	public GameType modo = GameType.SURVIVAL;

	public LocalPlayer(ClientLevel nivel, String nombre, ClientPacketListener conexion) {
		super(nivel, nombre);
		this.connection = conexion;
	}

	@Override
	public boolean isSpectator() { return modo == GameType.SPECTATOR; }

	@Override
	public boolean isCreative() { return modo == GameType.CREATIVE; }

	/** Asks the server to bring the dead player back. */
	public void respawn() { connection.reaparecer(); }
}
