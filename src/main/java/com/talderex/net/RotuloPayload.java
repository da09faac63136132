/*
 * Sends a screen title, subtitle and duration in ticks to the client; CODEC calls escribir and
 * leer, which read the fields back in the order written. Mutilado registers TIPO on the
 * clientbound play channel.
 */
package com.talderex.net;

import com.talderex.Talderex;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Un rótulo de pantalla ([titulo], [subtitulo]) y sus [ticks] de duración. */
public record RotuloPayload(String titulo, String subtitulo, int ticks) implements CustomPacketPayload {

    public static final Type<RotuloPayload> TIPO = new Type<>(Talderex.id("rotulo"));

    public static final StreamCodec<FriendlyByteBuf, RotuloPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.escribir(buf),
            RotuloPayload::leer);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TIPO;
    }

    public void escribir(FriendlyByteBuf buf) {
        // writeUtf without a limit caps each string at the buffer's default maximum length, so a
        // longer titulo or subtitulo fails while encoding.
        buf.writeUtf(titulo);
        buf.writeUtf(subtitulo);
        buf.writeVarInt(ticks);
    }

    public static RotuloPayload leer(FriendlyByteBuf buf) {
        return new RotuloPayload(buf.readUtf(), buf.readUtf(), buf.readVarInt());
    }
}
