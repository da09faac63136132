/*
 * Integer codes for a bolsillín's current action, kept as int constants in a holder class that
 * cannot be instantiated.
 */
package com.talderex.entity;

/** Códigos de la acción actual de un bolsillín. */
public final class Accion {
    public static final int NADA = 0;
    public static final int CURIOSO = 1;
    public static final int COMERCIAR = 2;
    public static final int CELEBRAR = 3;
    public static final int TRABAJAR = 4;
    public static final int DORMIR = 5;
    public static final int FIESTA = 6;
    public static final int LLAMADO = 7;
    public static final int ENFADADO = 8;
    public static final int HECHIZO = 9;
    public static final int ENOJO = 10;
    public static final int CHARLA = 11;     // quieto, mirándose cara a cara con otro bolsillín
    public static final int MERIENDA = 13;
    public static final int PILLA = 14;
    public static final int SANDWICH = 15;
    public static final int LUCHA = 16;
    public static final int TRANSFORMA = 17;
    /**
     * CONGA takes the value 12, the gap between CHARLA and MERIENDA, so the codes 0 through 17 are
     * each used exactly once.
     */
    public static final int CONGA = 12;

    private Accion() {}
}
