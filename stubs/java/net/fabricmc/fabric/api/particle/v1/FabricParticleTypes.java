// Stand-in for Fabric API's FabricParticleTypes: new particle types for mods to register.
package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.core.particles.SimpleParticleType;

public class FabricParticleTypes {
	/** A particle type without settings, not shown past the client's particle limit. */
	public static SimpleParticleType simple() { return new SimpleParticleType(); }
}
