// Stand-in for the host's ServerPlayer: a player on the server, with its game mode, advancements and connection.
// The server makes it with new ServerPlayer(server, level, name), fills `connection`, adds it to the level
// with addFreshEntity, and ticks it with the level. After dying it stays (dead) until respawn(...) brings it back.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	private final MinecraftServer servidor;
	/** The player's connection; the server sets it when the player joins. */
	public ServerGamePacketListenerImpl connection;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private final PlayerAdvancements logros = new PlayerAdvancements();
	/** How many times {@link #onUpdateAbilities()} sent the abilities to the client. */
	private int habilidadesEnviadas;

	public ServerPlayer(MinecraftServer servidor, ServerLevel nivel, String nombre) {
		super(nivel, nombre);
		this.servidor = servidor;
	}

	public MinecraftServer getServer() { return servidor; }

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	public PlayerAdvancements getAdvancements() { return logros; }

	@Override
	public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

	@Override
	public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

	/** Changes the game mode (and the abilities with it); false when it already was that mode. */
	public boolean setGameMode(GameType modo) {
		boolean cambio = gameMode.changeGameModeForPlayer(modo);
		if (cambio) onUpdateAbilities();
		return cambio;
	}

	/** The abilities changed: the client is told (counted here). */
	public void onUpdateAbilities() { habilidadesEnviadas++; }

	public int habilidadesEnviadas() { return habilidadesEnviadas; }

	/** Back to life at a place: full health and air, no effects, no fall. */
	public void respawn(ServerLevel nivel, Vec3 donde, float yRot) {
		setLevel(nivel);
		dead = false;
		deathTime = 0;
		hurtTime = 0;
		removeAllEffects();
		setHealth(getMaxHealth());
		setAirSupply(getMaxAirSupply());
		fallDistance = 0;
		setDeltaMovement(0, 0, 0);
		snapTo(donde.x, donde.y, donde.z, yRot, 0f);
	}
}
