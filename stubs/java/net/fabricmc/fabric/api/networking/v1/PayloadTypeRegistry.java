// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload channel.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;

public class PayloadTypeRegistry<B> {
	/**
	 * Only the clientbound play registry exists in this stub, while Fabric API also offers
	 * serverbound and configuration payload registries.
	 */
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> AL_CLIENTE = new PayloadTypeRegistry<>();
	private final Map<Identifier, CustomPacketPayload.TypeAndCodec<? super B, ?>> tipos = new HashMap<>();

	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return AL_CLIENTE; }

	public <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(
			CustomPacketPayload.Type<T> tipo, StreamCodec<? super B, T> codec) {
		if (tipos.containsKey(tipo.id())) throw new IllegalArgumentException("Canal ya registrado: " + tipo.id());
		@SuppressWarnings("unchecked")
		CustomPacketPayload.TypeAndCodec<? super B, T> tc = new CustomPacketPayload.TypeAndCodec<>(tipo, (StreamCodec<B, T>) codec);
		tipos.put(tipo.id(), tc);
		return tc;
	}

	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> StreamCodec<B, T> codec(Identifier canal) {
		var tc = tipos.get(canal);
		if (tc == null) throw new IllegalArgumentException("Canal sin registrar: " + canal);
		return (StreamCodec<B, T>) tc.codec();
	}
}
