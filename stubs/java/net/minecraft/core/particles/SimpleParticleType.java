// Stand-in for the host's SimpleParticleType: a particle type without settings, which is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
	public SimpleParticleType() {}
}
