package com.talderex.net;

import com.talderex.Talderex;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Paquete al cliente que controla una secuencia de cámara: posición, orientación,
 * duración en [ticks], la entidad [idBruja], el [temblor], el [fov] y si el
 * movimiento es [lineal].
 */
public record CamaraPayload(boolean activa, double x, double y, double z, float yaw, float pitch, int ticks, int idBruja, float temblor, float fov, boolean lineal) implements CustomPacketPayload {

    /**
     * The channel id must match on client and server; changing it breaks the pairing.
     */
    public static final Type<CamaraPayload> TIPO = new Type<>(Talderex.id("camara"));

    /** Valor especial de [idBruja]: el modo tráiler. */
    public static final int TRAILER = -7;

    /**
     * Read order in leer must mirror write order in escribir exactly; adding a field means
     * changing both in the same position.
     */
    public static final StreamCodec<FriendlyByteBuf, CamaraPayload> CODEC = StreamCodec.of(
            (buf, p) -> p.escribir(buf),
            CamaraPayload::leer);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TIPO;
    }

    /**
     * Eleven fields in fixed order: boolean, three doubles, two floats, two varints, two floats,
     * boolean.
     */
    public void escribir(FriendlyByteBuf buf) {
        buf.writeBoolean(activa);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        // A varint keeps small durations short; negative values such as TRAILER are still encoded,
        // at full width.
        buf.writeVarInt(ticks);
        buf.writeVarInt(idBruja);
        buf.writeFloat(temblor);
        buf.writeFloat(fov);
        buf.writeBoolean(lineal);
    }

    public static CamaraPayload leer(FriendlyByteBuf buf) {
        return new CamaraPayload(buf.readBoolean(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readVarInt(),
                buf.readVarInt(), buf.readFloat(), buf.readFloat(), buf.readBoolean());
    }
}
