// Stand-in for the host's ServerPlayerGameMode: a player's game mode on the server, which sets its abilities.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType modo = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer jugador) { this.player = jugador; }

	public GameType getGameModeForPlayer() { return modo; }

	/** Changes the mode and the abilities that go with it; false when it was already that mode. */
	public boolean changeGameModeForPlayer(GameType nuevo) {
		if (nuevo == modo) return false;
		modo = nuevo;
		Abilities a = player.getAbilities();
		// Leaves mayfly and mayBuild unset; the game sets them with the mode too.
		switch (nuevo) {
			case CREATIVE -> {
				a.instabuild = true;
				a.invulnerable = true;
			}
			case SPECTATOR -> {
				a.flying = true;
				a.instabuild = false;
				a.invulnerable = true;
			}
			case ADVENTURE -> {
				a.flying = false;
				a.instabuild = false;
				a.invulnerable = false;
			}
			default -> {
				a.flying = false;
				a.instabuild = false;
				a.invulnerable = false;
			}
		}
		player.noPhysics = nuevo == GameType.SPECTATOR;
		return true;
	}
}
