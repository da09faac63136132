/*
 * Registers the mod's items: toys as static fields made through juguete, plain flight and spin
 * items in the static block, and spawn eggs plus the creative tab in iniciar. Static fields and
 * the static block run in textual order when the class is first initialized, so every toy exists
 * before JUGUETES is built from them. Calling iniciar first initializes the class, so all those
 * items are registered before it sets up blocks, the other item classes and the eggs.
 */
package com.talderex.item;

import com.talderex.Talderex;
import com.talderex.block.BloqueTarta;
import com.talderex.block.Bloques;
import com.talderex.entity.Clase;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Registro de objetos: juguetes, huevos de spawn de todas las clases y la pestaña creativa. */
public final class Objetos {

    /**
     * Stays empty until iniciar runs; each call appends one egg per Clase value, in the order of
     * Clase.values().
     */
    public static final List<Item> HUEVOS = new ArrayList<>();

    /**
     * The last argument is the stack size handed to Compat.registrarItem: 16 for food and small
     * toys, 1 for tools such as the flute, umbrella or backpack. PELUCHE, CARRETE_COMETA and
     * HILO_GLOBOS are left out of JUGUETES, so the tab does not list them.
     */
    public static final Item PELUCHE = juguete("peluche", Juguete.Tipo.PELUCHE, 16);
    public static final Item TROMPO = juguete("trompo", Juguete.Tipo.TROMPO, 16);
    public static final Item BURBUJAS = juguete("varita_burbujas", Juguete.Tipo.BURBUJAS, 1);
    public static final Item CONFETI = juguete("lanzaconfeti", Juguete.Tipo.CONFETI, 16);
    public static final Item CAJA_MUSICA = juguete("caja_musica", Juguete.Tipo.CAJA_MUSICA, 1);
    public static final Item SILBATO = juguete("silbato", Juguete.Tipo.SILBATO, 1);
    public static final Item CARAMELO_FIESTA = juguete("caramelo_fiesta", Juguete.Tipo.CARAMELO, 16);
    public static final Item CERVEZA = juguete("cerveza", Juguete.Tipo.CERVEZA, 16);
    public static final Item ESTOFADO = juguete("estofado", Juguete.Tipo.ESTOFADO, 16);
    public static final Item GALLETA_MIEL = juguete("galleta_miel", Juguete.Tipo.GALLETA_MIEL, 16);
    public static final Item TE_HIERBAS = juguete("te_hierbas", Juguete.Tipo.TE_HIERBAS, 16);
    public static final Item PASTELITO = juguete("pastelito", Juguete.Tipo.PASTELITO, 16);
    public static final Item CARTA_SORPRESA = juguete("carta_sorpresa", Juguete.Tipo.CARTA_SORPRESA, 16);
    public static final Item FLAUTA = juguete("flauta", Juguete.Tipo.FLAUTA, 1);
    public static final Item FRASCO_LUCIERNAGAS = juguete("frasco_luciernagas", Juguete.Tipo.FRASCO_LUCIERNAGAS, 16);
    public static final Item PARAGUAS = juguete("paraguas", Juguete.Tipo.PARAGUAS, 1);
    public static final Item SEMILLAS_MAGICAS = juguete("semillas_magicas", Juguete.Tipo.SEMILLAS_MAGICAS, 16);
    public static final Item AMULETO = juguete("amuleto", Juguete.Tipo.AMULETO, 16);
    public static final Item AVION_PAPEL = juguete("avion_papel", Juguete.Tipo.AVION_PAPEL, 16);
    public static final Item GLOBO = juguete("globo", Juguete.Tipo.GLOBO, 16);
    public static final Item PELOTA = juguete("pelota_saltarina", Juguete.Tipo.PELOTA, 16);
    public static final Item COMETA = juguete("cometa", Juguete.Tipo.COMETA, 1);
    public static final Item BOOMERANG = juguete("boomerang", Juguete.Tipo.BOOMERANG, 1);
    public static final Item SANDWICH = juguete("sandwich", Juguete.Tipo.SANDWICH, 16);
    public static final Item CARRETE_COMETA = juguete("carrete_cometa", Juguete.Tipo.CARRETE, 1);
    public static final Item HILO_GLOBOS = juguete("hilo_globos", Juguete.Tipo.HILO_GLOBOS, 16);
    public static final Item TELESCOPIO = juguete("telescopio", Juguete.Tipo.TELESCOPIO, 1);
    public static final Item MOCHILA = juguete("mochila", Juguete.Tipo.MOCHILA, 1);
    public static final Item SILBATO_DOMADOR = juguete("silbato_domador", Juguete.Tipo.SILBATO_DOMADOR, 1);
    public static final Item PINCEL = juguete("pincel", Juguete.Tipo.PINCEL, 1);
    public static final Item BRUJULA_ALDEA = juguete("brujula_aldea", Juguete.Tipo.BRUJULA_ALDEA, 1);
    public static final Item FAROLILLO = juguete("farolillo", Juguete.Tipo.FAROLILLO, 1);

    /**
     * Wraps the Juguete.Tipo in a factory so Compat.registrarItem builds the Juguete from the
     * properties p it supplies.
     */
    private static Item juguete(String nombre, Juguete.Tipo tipo, int pila) {
        return Compat.registrarItem(nombre, p -> new Juguete(tipo, p), pila);
    }

    public static final int NUM_TROMPOS = 12;
    /**
     * Keeps the twelve spin items by index, trompo_giro_0 to trompo_giro_11; no array holds the
     * balloon or ball flight items.
     */
    public static final Item[] TROMPOS_GIRO = new Item[NUM_TROMPOS];
    public static final int NUM_GLOBOS = 8;
    public static final int NUM_PELOTAS = 6;

    static {
        for (int i = 0; i < NUM_TROMPOS; i++) {
            TROMPOS_GIRO[i] = Compat.registrarItem("trompo_giro_" + i, Item::new, 1);
        }
        // Gives globo_vuelo_0 to globo_vuelo_7 and pelota_vuelo_0 to pelota_vuelo_5, each a plain
        // Item with stack size 1.
        for (int i = 0; i < NUM_GLOBOS; i++) {
            Compat.registrarItem("globo_vuelo_" + i, Item::new, 1);
        }
        for (int i = 0; i < NUM_PELOTAS; i++) {
            Compat.registrarItem("pelota_vuelo_" + i, Item::new, 1);
        }
        // Objetos auxiliares sin juguete propio
        Compat.registrarItem("avion_vuelo", Item::new, 1);
        Compat.registrarItem("cometa_vuelo", Item::new, 1);
        Compat.registrarItem("hilo_cometa", Item::new, 1);
        Compat.registrarItem("hilo_cometa_claro", Item::new, 1);
        Compat.registrarItem("boomerang_vuelo", Item::new, 1);
        Compat.registrarItem("burbuja_vuelo", Item::new, 1);
        Compat.registrarItem("pocion_curandero", Item::new, 1);
    }

    /** Los juguetes que se muestran en la pestaña (despues de los huevos de cada clase). */
    public static final List<Item> JUGUETES = List.of(
            TROMPO, BURBUJAS, CONFETI, CAJA_MUSICA, SILBATO, CARAMELO_FIESTA,
            CERVEZA, ESTOFADO, GALLETA_MIEL, TE_HIERBAS, PASTELITO, CARTA_SORPRESA, FLAUTA, FRASCO_LUCIERNAGAS, PARAGUAS, SEMILLAS_MAGICAS, AMULETO,
            AVION_PAPEL, GLOBO, PELOTA, COMETA, BOOMERANG, SANDWICH, TELESCOPIO, MOCHILA, SILBATO_DOMADOR, PINCEL, BRUJULA_ALDEA, FAROLILLO);

    private Objetos() {}

    /**
     * Blocks and the other item classes are set up before the eggs and the tab.
     */
    public static void iniciar() {
        Bloques.iniciar();
        TrompoGiratorio.iniciar();
        Juguete3D.iniciar();
        Juguete.iniciar();
        BloqueTarta.iniciar();

        for (Clase clase : Clase.values()) {
            HUEVOS.add(Compat.registrarHuevo(clase.nombre + "_spawn_egg", clase.tipo));
        }

        // Nuestra propia pestaña de juguetes
        CreativeModeTab pestana = FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.talderex"))
                .icon(() -> new ItemStack(Bloques.PELUCHE))
                .displayItems((parametros, salida) -> {
                    HUEVOS.forEach(salida::accept);
                    JUGUETES.forEach(salida::accept);
                    Bloques.TODOS.forEach(salida::accept);
                })
                .build();
        // The tab is registered under the id from Talderex.id("talderex"), with its title from the
        // itemGroup.talderex translation key.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Talderex.id("talderex"), pestana);
    }
}
