package com.talderex.client;

import com.talderex.entity.Bolsillin;

/** Datos de entrada del render de un Bolsillin en este frame: paso, edad,
 *  orientación, acción y demás estado que necesita la animación. */
public record Entrada(float paso, float velPaso, float edad,
        /** Orientación renderizada en este frame. */
        float yaw, float pitch,
        /** Acción del Bolsillin y tiempo que lleva en ella. */
        int accion, float tAccion,
        /** Ordinal de {@link com.talderex.entity.Clase}. */
        int clase,
        /** Id de la entidad. */
        int id,
        int tema,
        /** Si lleva el paraguas. */
        boolean lluvia,
        /** Fuerza del swing 0..1. */
        float ataque,
        /** Músculo 0..1 (sólo Guardias, según su escala). */
        float musculo,
        boolean muerto) {

    /**
     * Neutral input with everything at zero or false.
     */
    public static final Entrada VACIA = new Entrada(0f, 0f, 0f, 0f, 0f, 0, 0f, 0, 0, 0, false, 0f, 0f, false);

    /** Instantánea de cliente, una por frame y Bolsillin. */
    public static Entrada de(Bolsillin b, float paso, float velPaso, float edad, float yaw, float pitch) {
        // Counts as dead from the first death tick, or as soon as the entity reports it is dying.
        boolean muerto = b.deathTime > 0 || b.isDeadOrDying();
        if (muerto) {
            // Muerto: sin marcha, orientación ni acción; sólo lo que lo identifica.
            return new Entrada(0f, 0f, edad, 0f, 0f, 0, 0f,
                    b.clase.ordinal(), b.getId(), b.getTema(), false, 0f, musculo(b), true);
        }
        return new Entrada(paso, velPaso, edad, yaw, pitch, b.getAccion(),
                Math.max(0f, edad - b.accionDesde), b.clase.ordinal(), b.getId(), b.getTema(),
                b.conParaguas(), b.getSwingAnimation(1f), musculo(b), false);
    }

    /** Músculo 0..1 de un Guardia según su escala (1 a 1.7); 0 para el resto. */
    public static float musculo(Bolsillin b) {
        // El bruto es del gremio del Guardia, nadie más: la escala vale
        // también para otras cosas.
        if (b.clase != com.talderex.entity.Clase.GUARDIA) return 0f;
        // Scale 1 maps to 0, 1.35 to 0.5 and 1.7 to 1. Values outside that range are clamped.
        return Math.max(0f, Math.min(1f, (b.getScale() - 1f) / 0.7f));
    }

    /** ¿Es un bruto? (músculo de al menos la mitad) */
    public static boolean bruto(Bolsillin b) { return musculo(b) >= 0.5f; }
    /**
     * Same threshold as bruto(Bolsillin), using the stored snapshot value.
     */
    public boolean bruto() { return musculo >= 0.5f; }
}
