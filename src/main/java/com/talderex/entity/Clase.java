package com.talderex.entity;

import net.minecraft.world.entity.EntityType;

/** Las clases de bolsillín, cada una con su oficio. */
public enum Clase {
    MINERO("minero"), APICULTOR("apicultor"), COCINERO("cocinero"),
    ALFARERO("alfarero"), TEJEDOR("tejedor"), CARTOGRAFO("cartografo"),
    HERRERO("herrero"), JUGUETERO("juguetero"), OCULTISTA("ocultista"),
    CANTINERO("cantinero"), PESCADOR("pescador"), GRANJERO("granjero"),
    LENADOR("lenador"), FLORISTA("florista"), BIBLIOTECARIO("bibliotecario"), MUSICO("musico"),
    GUARDIA("guardia"), JOYERO("joyero"), PASTOR("pastor"), CURANDERO("curandero"),
    ALBANIL("albanil"), CARTERO("cartero"), INVENTOR("inventor"), ASTRONOMO("astronomo"),
    PINTOR("pintor"), PANADERO("panadero"), ARQUERO("arquero"), DOMADOR("domador"), BARQUERO("barquero");

    public final String nombre;
    /** Tipo de entidad de esta clase. */
    public EntityType<Bolsillin> tipo;

    Clase(String nombre) { this.nombre = nombre; }

    /** La clase a la que pertenece un tipo de entidad. */
    public static Clase de(EntityType<?> tipo) {
        for (Clase c : values()) {
            if (c.tipo == tipo) return c;
        }
        // Any unmatched type, including null before registration, resolves to MINERO.
        return MINERO; // no debería pasar; valor por defecto
    }
}
