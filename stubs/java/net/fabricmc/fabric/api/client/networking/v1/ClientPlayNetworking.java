// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers by channel; ClientPacketListener decodes a
// payload with its channel's codec and hands it to the receiver on the client thread.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEPTORES = new LinkedHashMap<>();

	/** False when the channel already has a receiver. */
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> tipo, PlayPayloadHandler<T> receptor) {
		return RECEPTORES.putIfAbsent(tipo.id(), receptor) == null;
	}

	/** The receiver of a channel, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> PlayPayloadHandler<T> receptor(Identifier canal) {
		return (PlayPayloadHandler<T>) RECEPTORES.get(canal);
	}

	/** The channels with a receiver: the client tells the server these when it joins. */
	public static Identifier[] canales() { return RECEPTORES.keySet().toArray(new Identifier[0]); }

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T carga, Context contexto);
	}

	/** What a receiver is handed with the payload (the mod's receivers read nothing from it). */
	public interface Context {
	}
}
