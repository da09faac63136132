// Stand-in for the host's ParticleOptions: a particle to show, with its type and settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
