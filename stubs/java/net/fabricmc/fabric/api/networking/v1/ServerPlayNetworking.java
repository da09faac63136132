// Stand-in for Fabric API's ServerPlayNetworking: payloads encoded with their codec and sent over the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerPlayNetworking {
	/** Whether the player's client registered a receiver for the channel. */
	public static boolean canSend(ServerPlayer jugador, CustomPacketPayload.Type<?> tipo) {
		return jugador.connection != null && jugador.connection.canales.contains(tipo.id());
	}

	public static void send(ServerPlayer jugador, CustomPacketPayload carga) {
		StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
			PayloadTypeRegistry.clientboundPlay().codec(carga.type().id());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		codec.encode(buf, carga);
		jugador.connection.send(new ClientboundCustomPayloadPacket(carga.type().id(), buf.bytes()));
	}
}
