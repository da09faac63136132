// Stand-in for the host's ParticleType: a kind of particle, registered in BuiltInRegistries.PARTICLE_TYPE.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
	protected ParticleType() {}

	@Override
	public String toString() {
		Object id = BuiltInRegistries.PARTICLE_TYPE.getKey(this);
		return id != null ? id.toString() : super.toString();
	}
}
