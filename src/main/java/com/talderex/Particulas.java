/*
 * Creates a simple particle type when the class loads. Calling iniciar adds it to the particle
 * registry under the identifier Talderex.id builds from "gota".
 */
package com.talderex;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

/** Tipos de partícula propios del mod. */
public final class Particulas {

    /** Partícula de gota. */
    public static final SimpleParticleType GOTA = FabricParticleTypes.simple();

    private Particulas() {}

    public static void iniciar() {
        // GOTA exists before this call; this step only makes it known by its identifier.
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Talderex.id("gota"), GOTA);
    }
}
