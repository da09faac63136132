// Stand-in for the host's PlayerList: the connected players, their joining and leaving.
package net.minecraft.server.players;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
	private final MinecraftServer servidor;
	private final List<ServerPlayer> jugadores = new ArrayList<>();

	public PlayerList(MinecraftServer servidor) { this.servidor = servidor; }

	public List<ServerPlayer> getPlayers() { return jugadores; }

	public ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer j : jugadores) if (j.getUUID().equals(id)) return j;
		return null;
	}

	/** A player joins: gets a connection (its client accepting those mod channels), enters the overworld, then JOIN fires. */
	public ServerPlayer unir(ServerPlayer jugador, Identifier... canales) {
		return unir(jugador, p -> {}, canales);
	}

	/** As unir, with its client's end of the connection attached before anything is sent to it. */
	public ServerPlayer unir(ServerPlayer jugador, java.util.function.Consumer<net.minecraft.network.protocol.Packet<?>> cliente, Identifier... canales) {
		jugador.connection = new ServerGamePacketListenerImpl(jugador);
		jugador.connection.cliente = cliente;
		jugador.connection.canales.addAll(List.of(canales));
		jugadores.add(jugador);
		servidor.overworld().addFreshEntity(jugador);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(jugador.connection, new PacketSender() {}, servidor);
		return jugador;
	}

	/** A player leaves: DISCONNECT fires, then it leaves the level. */
	public void desconectar(ServerPlayer jugador) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(jugador.connection, servidor);
		jugadores.remove(jugador);
		jugador.discard();
	}
}
