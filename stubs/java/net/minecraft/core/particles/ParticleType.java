// Stand-in for the host's ParticleType: a kind of particle, registered in BuiltInRegistries.PARTICLE_TYPE.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
	private final boolean siempre;

	/** alwaysShow: shown even when the client limits particles. */
	protected ParticleType(boolean siempre) { this.siempre = siempre; }

	public boolean getOverrideLimiter() { return siempre; }

	@Override
	public String toString() {
		Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
		return id != null ? id.toString() : super.toString();
	}
}
