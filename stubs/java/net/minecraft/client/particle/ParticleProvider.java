// Stand-in for the host's ParticleProvider: makes the client particle for one particle of its type.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

public interface ParticleProvider<T extends ParticleOptions> {
	Particle createParticle(T tipo, ClientLevel nivel, double x, double y, double z, double vx, double vy, double vz, RandomSource azar);
}
