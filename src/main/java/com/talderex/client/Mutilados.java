package com.talderex.client;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Estado de la mutilacion lenta por jugador, con los patrones de herida cacheados y el instante en
 * que empezo la fase actual.
 */
public final class Mutilados {
    private Mutilados() {}

    /** Estado por jugador: {@code fase*10 + lado}. 0 = intacto. */
    private static final Map<UUID, Integer> ESTADO = new ConcurrentHashMap<>();

    /** Patron de herida cacheado de cada jugador, para no recalcularlo cada vez. */
    private static final Map<UUID, Herida> HERIDAS = new ConcurrentHashMap<>();

    /** Desde cuando esta cada jugador en su fase actual. */
    private static final Map<UUID, Long> FASE_DESDE = new ConcurrentHashMap<>();

    /** Patron de herida para la armadura, siempre con las cajas anchas. */
    private static final Map<UUID, Herida> HERIDAS_ARMADURA = new ConcurrentHashMap<>();

    /** Jugadores cuyo lado se fijo con la marca de ya herido: su herida se muestra ya formada. */
    private static final Set<UUID> YA_HERIDOS = ConcurrentHashMap.newKeySet();

    /** Estado bruto (fase*10+lado). */
    public static int estado(UUID jugador) { return ESTADO.getOrDefault(jugador, 0); }

    public static int lado(UUID jugador) { return estado(jugador) % 10; }

    public static int fase(UUID jugador) { return estado(jugador) / 10; }

    public static long msEnFase(UUID jugador) {
        // With no recorded start the base is 0, so the result is the whole epoch time.
        return System.currentTimeMillis() - FASE_DESDE.getOrDefault(jugador, 0L);
    }

    /** Un estado de 100 o mas lleva la marca de ya herido. */
    private static boolean esAmputado(int estado) { return estado >= 100; }

    /**
     * Fija el estado de un jugador. Un estado de 0 o menos lo deja intacto; un cambio de lado
     * descarta los patrones cacheados y un cambio de fase reinicia el tiempo en fase.
     */
    public static void poner(UUID jugador, int estado) {
        boolean ya = esAmputado(estado);
        // The 100 flag is removed before any comparison, so only the side and phase are stored.
        if (ya) estado -= 100;
        int antes = estado(jugador);
        if (estado <= 0) {
            YA_HERIDOS.remove(jugador);
            ESTADO.remove(jugador);
            HERIDAS.remove(jugador);
            HERIDAS_ARMADURA.remove(jugador);
            FASE_DESDE.remove(jugador);
            return;
        }
        // cambio de lado: la herida es otra
        if (antes % 10 != estado % 10) {
            // The already-wounded flag is updated only when the side changes; a phase change alone
            // keeps the previous flag.
            if (ya) YA_HERIDOS.add(jugador); else YA_HERIDOS.remove(jugador);
            HERIDAS.remove(jugador);
            HERIDAS_ARMADURA.remove(jugador);
        }
        if (antes / 10 != estado / 10) {
            FASE_DESDE.put(jugador, System.currentTimeMillis());
            Herida h = HERIDAS.get(jugador);
            // Entering any phase 1 or higher marks the cached hand as pending; without a cached
            // pattern, herida sets it when it builds one.
            if (h != null && estado / 10 >= 1) h.manoPendiente = true;
        }
        ESTADO.put(jugador, estado);
    }

    /** Patron de herida del jugador, o {@code null} si esta intacto. Se cachea por jugador. */
    public static Herida herida(UUID jugador, boolean fina) {
        int lado = lado(jugador);
        if (lado == 0) return null;
        Herida h = HERIDAS.get(jugador);
        // A change in arm width rebuilds the pattern, which loses inicio and any hand flag set on
        // the old one.
        if (h == null || h.fina != fina) {
            // Mixing both halves of the UUID gives a fixed seed, so the same player always gets
            // the same wound.
            long semilla = jugador.getMostSignificantBits() ^ jugador.getLeastSignificantBits();
            // Side 2 maps to the positive side, and any other nonzero side to the negative one.
            h = Herida.delHechizo(semilla, lado == 2 ? 1 : -1, fina);
            h.manoPendiente = fase(jugador) >= 1;
            // el ya herido arranca con la herida completa
            if (YA_HERIDOS.contains(jugador)) h.inicio = -1_000_000F;
            HERIDAS.put(jugador, h);
        }
        return h;
    }

    /** El mismo patron del hechizo con las cajas anchas, para la armadura. */
    public static Herida heridaArmadura(UUID jugador) {
        int lado = lado(jugador);
        if (lado == 0) return null;
        // This cache is not cleared by a width change and always uses the wide boxes; it is
        // cleared only by a side change or a reset.
        return HERIDAS_ARMADURA.computeIfAbsent(jugador, id -> Herida.delHechizo(
                id.getMostSignificantBits() ^ id.getLeastSignificantBits(), lado == 2 ? 1 : -1, false));
    }

    /** Limpia todo el estado de mutilacion de los jugadores. */
    public static void limpiar() {
        YA_HERIDOS.clear();
        ESTADO.clear();
        HERIDAS.clear();
        HERIDAS_ARMADURA.clear();
        FASE_DESDE.clear();
    }
}
