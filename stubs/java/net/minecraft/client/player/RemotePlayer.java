// Stand-in for the host's RemotePlayer: the client copy of another player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;

public class RemotePlayer extends AbstractClientPlayer {
	/** The game mode, as the server last told it. */
	public GameType modo = GameType.SURVIVAL;

	public RemotePlayer(ClientLevel nivel, String nombre) {
		super(nivel, nombre);
	}

	@Override
	public boolean isSpectator() { return modo == GameType.SPECTATOR; }

	@Override
	public boolean isCreative() { return modo == GameType.CREATIVE; }
}
