// Stand-in for the host's ClientboundSoundPacket: a sound played for one client only.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public record ClientboundSoundPacket(Holder<SoundEvent> sonido, SoundSource fuente, double x, double y, double z,
		float volumen, float tono, long semilla) implements Packet<Object> {
}
