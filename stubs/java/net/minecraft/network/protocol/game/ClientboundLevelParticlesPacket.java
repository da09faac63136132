// Stand-in for the host's ClientboundLevelParticlesPacket: particles the server shows to one client (as sendParticles asked).
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(ParticleOptions tipo, double x, double y, double z, int cantidad,
		double dx, double dy, double dz, double velocidad) implements Packet<Object> {
}
