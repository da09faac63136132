// Stand-in for the host's ClientboundCustomPayloadPacket: a mod channel's payload, as the bytes its codec wrote.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

/**
 * Holds the encoded bytes; the game's packet holds the payload object.
 */
public record ClientboundCustomPayloadPacket(Identifier canal, byte[] datos) implements Packet<Object> {
}
