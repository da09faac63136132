package com.talderex.entity;

import net.minecraft.world.phys.Vec3;

/**
 * Lógica pura de la reunión en conga: reloj del compás (cada compás dura 2 s)
 * y formación en corro.
 */
public final class Conga {
    /** Un compás: 30 ticks de música, 10 de descanso hasta el siguiente. */
    public static final int COMPAS = 40;
    /** Duración de la canción. */
    public static final int CANCION = COMPAS * 8;
    /** Ticks de margen para unirse al corro antes de empezar. */
    public static final int UNIRSE = 60;
    /** Ticks del cierre del corro. */
    public static final int FINAL = 80;
    /** Longitud entera del evento. */
    public static final int DURACION = 820;
    /** Hueco entre talderex. */
    private static final double SEPARACION = 1.05D;
    /** Avance por tick de música. */
    private static final double VELOCIDAD = 0.06D;

    private Conga() { }

    /**
     * Primer instante, alineado al compás, en que puede empezar la conga, dejando
     * {@link #UNIRSE} ticks para que los demás se unan.
     */
    public static long inicio(long ahora) {
        // Rounds ahora + 60 up to a multiple of 40, e.g. ahora 100 gives 160.
        return ((ahora + UNIRSE + COMPAS - 1) / COMPAS) * COMPAS;
    }

    /** Radio del corro para {@code total} talderex, con un mínimo de 3,5 bloques. */
    public static double radio(int total) {
        // Circumference is 1.5 pi r, e.g. 20 members give radius about 4.46.
        return Math.max(3.5D, total * SEPARACION / (1.5D * Math.PI));
    }

    /**
     * Distancia recorrida por el corro en el tick {@code t}: solo avanza durante los 30 primeros
     * ticks de cada compás.
     */
    public static double avance(long t) {
        if (t <= 0L) {
            return 0.0D;
        }
        long compases = t / COMPAS;
        long resto = t % COMPAS;
        // E.g. t 95: 2 bars give 60 ticks plus 15, so 75 times 0.06 is 4.5 blocks.
        return (compases * 30L + Math.min(resto, 30L)) * VELOCIDAD;
    }

    /**
     * Sitio del bolsillín {@code puesto} (0-based) en un corro de {@code total} miembros que ha
     * avanzado {@code avance}.
     */
    public static Vec3 sitio(Vec3 centro, int puesto, int total, double avance) {
        double r = radio(total);
        // Each member trails the previous by one gap of arc length along the circle.
        double ang = (avance - puesto * SEPARACION) / r;
        return centro.add(Math.cos(ang) * r, 0.0D, Math.sin(ang) * r);
    }
}
