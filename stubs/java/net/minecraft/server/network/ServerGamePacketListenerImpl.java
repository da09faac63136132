// Stand-in for the host's ServerGamePacketListenerImpl: a player's in-process connection.
// What the server sends is handed to the client side (the client's receiver when one is attached) and kept in order.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	/** Mod channels that this player's client registered a receiver for. */
	public final Set<Identifier> canales = new HashSet<>();
	/** Every packet sent to this client, in order. */
	public final List<Packet<?>> enviados = new ArrayList<>();
	/** The client side of the connection, if one is attached. */
	public Consumer<Packet<?>> cliente = p -> {};

	public ServerGamePacketListenerImpl(ServerPlayer jugador) { this.player = jugador; }

	public ServerPlayer getPlayer() { return player; }

	/** Sends a packet; the client drops a custom payload on a channel it has no receiver for, as the game discards it. */
	public void send(Packet<?> paquete) {
		enviados.add(paquete);
		if (!(paquete instanceof ClientboundCustomPayloadPacket c) || canales.contains(c.canal())) cliente.accept(paquete);
	}
}
