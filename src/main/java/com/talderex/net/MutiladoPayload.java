/*
 * Carries one player's state change to the client as a UUID plus a varint; CODEC delegates to
 * escribir and leer, which must keep the same field order. Mutilado sends 0 for healthy, the
 * stored state, or that state plus YA_HERIDO when resending to a joining or newly tracking player.
 */
package com.talderex.net;

import com.talderex.Talderex;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** «El estado de <jugador> ha cambiado a <estado>», enviado al cliente. */
public record MutiladoPayload(UUID jugador, int estado) implements CustomPacketPayload {

    public static final Type<MutiladoPayload> TIPO = new Type<>(Talderex.id("mutilado"));

    public static final StreamCodec<FriendlyByteBuf, MutiladoPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.escribir(buf),
            MutiladoPayload::leer);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TIPO;
    }

    public void escribir(FriendlyByteBuf buf) {
        buf.writeUUID(jugador);
        // A varint keeps small states in one byte, while a negative value would take five.
        buf.writeVarInt(estado);
    }

    public static MutiladoPayload leer(FriendlyByteBuf buf) {
        return new MutiladoPayload(buf.readUUID(), buf.readVarInt());
    }
}
