/*
 * Registers twelve sound events while the class initializes, one per static field and in field
 * order. Each one goes under the identifier Talderex.id builds from "bolsillin." plus its name.
 * Nothing is registered until the class is first touched.
 */
package com.talderex;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Sonidos propios: las voces de los talderex, registradas una a una. */
public final class Sonidos {

    public static final SoundEvent CHARLA = registrar("charla");
    public static final SoundEvent COMERCIO = registrar("comercio");
    public static final SoundEvent SI = registrar("si");
    public static final SoundEvent NO = registrar("no");
    public static final SoundEvent HERIDO = registrar("herido");
    public static final SoundEvent MUERTE = registrar("muerte");
    public static final SoundEvent RISA = registrar("risa");
    public static final SoundEvent ENFADO = registrar("enfado");
    public static final SoundEvent RONQUIDO = registrar("ronquido");
    public static final SoundEvent CANTO = registrar("canto");
    public static final SoundEvent BRINDIS = registrar("brindis");
    public static final SoundEvent CONGA = registrar("conga");

    private Sonidos() {}

    /**
     * Uses the same identifier as the registry key and as the event's own location, so "risa"
     * becomes the path "bolsillin.risa". The event's audible range follows the volume it is played
     * at rather than a fixed distance.
     */
    private static SoundEvent registrar(String nombre) {
        Identifier id = Talderex.id("bolsillin." + nombre);
        return Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                id,
                SoundEvent.createVariableRangeEvent(id));
    }

    /** Fuerza la carga de la clase y, con ella, el registro de los sonidos. */
    public static void iniciar() {}
}
