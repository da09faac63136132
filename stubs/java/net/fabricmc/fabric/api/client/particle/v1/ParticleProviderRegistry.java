// Stand-in for Fabric API's ParticleProviderRegistry: the pending providers by particle type; the particle engine
// creates each with its type's sprites when the client starts.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParticleProviderRegistry {
	private static final ParticleProviderRegistry INSTANCIA = new ParticleProviderRegistry();
	/** The registered factories, in order. */
	public final Map<ParticleType<?>, PendingParticleFactory<?>> fabricas = new LinkedHashMap<>();

	public static ParticleProviderRegistry getInstance() { return INSTANCIA; }

	public <T extends ParticleOptions> void register(ParticleType<T> tipo, PendingParticleFactory<T> fabrica) {
		fabricas.put(tipo, fabrica);
	}

	public interface PendingParticleFactory<T extends ParticleOptions> {
		ParticleProvider<T> create(FabricSpriteProvider sprites);
	}
}
