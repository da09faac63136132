// Stand-in for the host's ClientboundStopSoundPacket: stops a sound (or all, when null) on one client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundStopSoundPacket(Identifier sonido, String fuente) implements Packet<Object> {
}
