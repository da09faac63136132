package com.talderex.client;

import com.talderex.Talderex;
import com.talderex.world.Tema;

import net.minecraft.resources.Identifier;

/**
 * Las texturas del bolsillín: una por cada {@link Tema}, en versión normal y bruta, y su brillo.
 */
public final class Texturas {

    /** El brillo del bolsillín normal. */
    public static final Identifier BRILLO = Talderex.id("textures/entity/bolsillin/brillo.png");

    /** El brillo del bolsillín bruto. */
    public static final Identifier BRILLO_BRUTO = Talderex.id("textures/entity/bolsillin_bruto/brillo.png");

    /**
     * Normal texture per theme, indexed by the theme's ordinal.
     */
    private static final Identifier[] TEMAS = new Identifier[Tema.values().length];
    /** Las mismas texturas por tema, en su versión bruta. */
    private static final Identifier[] TEMAS_BRUTO = new Identifier[Tema.values().length];

    static {
        // Filled once at class load. Both arrays are sized by the Tema count, so every ordinal has
        // an entry.
        for (Tema t : Tema.values()) {
            TEMAS[t.ordinal()] = Talderex.id("textures/entity/bolsillin/" + t.textura + ".png");
            TEMAS_BRUTO[t.ordinal()] = Talderex.id("textures/entity/bolsillin_bruto/" + t.textura + ".png");
        }
    }

    /**
     * La textura del tema por índice, tomado en módulo para que cualquier número dé un tema válido.
     * {@code bruto} elige la versión bruta.
     */
    public static Identifier de(int tema, boolean bruto) {
        // floorMod keeps negative indices in range. For example, -1 with 5 themes gives theme 4.
        return bruto ? TEMAS_BRUTO[Math.floorMod(tema, TEMAS_BRUTO.length)] : de(tema);
    }

    /** El brillo normal o el bruto. */
    public static Identifier brillo(boolean bruto) {
        return bruto ? BRILLO_BRUTO : BRILLO;
    }

    private Texturas() {
    }

    /**
     * La textura del tema por índice, tomado en módulo para que cualquier número dé un tema válido.
     */
    public static Identifier de(int tema) {
        // Any int maps to a valid theme, and negative values wrap from the end.
        return TEMAS[Math.floorMod(tema, TEMAS.length)];
    }
}
