/*
 * Builds the extra trade list for a villager of a given Clase. generar draws a random subset from
 * a shared mineral pool and a random subset from the class's own pool, then appends a guaranteed
 * offer for two classes. Pools hold suppliers, so each draw calls the factory helpers vende,
 * vendeObjeto or compra and gets a fresh MerchantOffer. elegir does the drawing without repeats
 * from a copy of each pool. seRepone is a separate check a caller applies to an existing offer to
 * decide whether it may be restocked.
 */
package com.talderex.entity;

import com.talderex.block.Bloques;
import com.talderex.item.Objetos;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;

/**
 * Catalogo de tratos extra por profesion. Por cada clase hay un pool con
 * VARIEDAD: se eligen al azar algunos tratos del pool, asi dos aldeanos
 * con la misma profesion no venden exactamente lo mismo. Los tratos
 * comunes (minerales) tambien se rotan.
 */
public final class Tratos {

    /**
     * The private constructor blocks instantiation; every member is static and is reached through
     * the class.
     */
    private Tratos() {}

    /** Tabla constante con chequeo exhaustivo: si se anade un Clase y no le
     *  damos pool de tratos, NO compila (switch exhaustivo). */
    private static List<Supplier<MerchantOffer>> propios(Clase clase) {
        // The switch expression has no default, so every Clase constant needs its own case here.
        // Each case returns an immutable List.of of suppliers, and elegir copies it before
        // removing anything. Pool sizes run from 6 entries (ALFARERO, BIBLIOTECARIO) to 14
        // (JUGUETERO), so every pool is larger than the 4 or 5 offers drawn from it.
        return switch (clase) {
        // This 12-entry pool is the only one drawn 5 times. The last argument is the use limit, so
        // vende(12, DIAMOND_ORE, 1, 2) charges 12 emeralds for one ore and allows two purchases.
        case MINERO -> List.of(
                () -> vende(1, Items.COAL_ORE, 3, 8),
                () -> vende(2, Items.DEEPSLATE_IRON_ORE, 1, 8),
                () -> vende(3, Items.DEEPSLATE_GOLD_ORE, 1, 6),
                () -> vende(1, Items.DEEPSLATE_COPPER_ORE, 2, 8),
                () -> vende(2, Items.DEEPSLATE_LAPIS_ORE, 1, 6),
                () -> vende(2, Items.DEEPSLATE_REDSTONE_ORE, 1, 6),
                () -> vende(3, Items.NETHER_QUARTZ_ORE, 2, 6),
                () -> vende(12, Items.DIAMOND_ORE, 1, 2),
                () -> vende(10, Items.EMERALD_ORE, 1, 2),
                () -> vende(2, Items.AMETHYST_SHARD, 4, 8),
                () -> vende(2, Items.TORCH, 8, 12),
                () -> compra(Items.COBBLESTONE, 32, 1, 12));

        // Calls such as DYED_CANDLE.yellow() pick one colour variant to sell.
        case APICULTOR -> List.of(
                () -> vende(2, Objetos.GALLETA_MIEL, 3, 8),
                () -> vende(1, Items.HONEY_BOTTLE, 1, 12),
                () -> vende(1, Items.HONEYCOMB, 2, 12),
                () -> vende(3, Items.HONEY_BLOCK, 1, 6),
                () -> vende(1, Items.DYED_CANDLE.yellow(), 1, 12),
                () -> compra(Items.GLASS_BOTTLE, 9, 1, 12),
                () -> compra(Items.DANDELION, 12, 1, 12));

        // COCINERO's pool includes CARAMELO_FIESTA at 3 emeralds with 4 uses; JUGUETERO gets it
        // only through the guarantee in generar.
        case COCINERO -> List.of(
                () -> vende(2, Objetos.PASTELITO, 1, 8),
                () -> vende(1, Items.BREAD, 3, 12),
                () -> vende(1, Items.COOKIE, 6, 12),
                () -> vende(2, Items.PUMPKIN_PIE, 1, 8),
                () -> vende(1, Items.BAKED_POTATO, 4, 12),
                () -> vende(3, Objetos.CARAMELO_FIESTA, 1, 4),
                () -> compra(Items.WHEAT, 20, 1, 12),
                () -> compra(Items.CARROT, 22, 1, 12));

        case ALFARERO -> List.of(
                () -> vende(3, Items.DECORATED_POT, 1, 6),
                () -> vende(1, Items.FLOWER_POT, 2, 12),
                () -> vende(1, Items.BRICKS, 4, 12),
                () -> vende(1, Items.TERRACOTTA, 4, 12),
                () -> vende(2, Items.GLAZED_TERRACOTTA.lightBlue(), 2, 8),
                () -> compra(Items.CLAY_BALL, 10, 1, 12));

        // The MOCHILA offer is the expensive entry here: 10 emeralds with only 2 uses, against 1
        // emerald and 12 uses for wool.
        case TEJEDOR -> List.of(
                () -> vende(1, Items.WOOL.pink(), 2, 12),
                () -> vende(10, Objetos.MOCHILA, 1, 2),
                () -> vende(1, Items.WOOL.lightBlue(), 2, 12),
                () -> vende(1, Items.WOOL.yellow(), 2, 12),
                () -> vende(1, Items.CARPET.orange(), 3, 12),
                () -> vende(3, Items.BED.red(), 1, 4),
                () -> compra(Items.STRING, 16, 1, 12),
                () -> compra(Items.WOOL.white(), 16, 1, 12));

        case CARTOGRAFO -> List.of(
                () -> vende(4, Items.MAP, 1, 6),
                () -> vende(5, Items.COMPASS, 1, 4),
                () -> vende(6, Objetos.BRUJULA_ALDEA, 1, 3),
                () -> vende(1, Items.PAPER, 6, 12),
                () -> vende(2, Items.BOOK, 1, 8),
                () -> vende(1, Items.ITEM_FRAME, 1, 8),
                () -> compra(Items.PAPER, 24, 1, 12));

        case HERRERO -> List.of(
                () -> vende(4, Items.IRON_PICKAXE, 1, 3),
                () -> vende(4, Items.IRON_AXE, 1, 3),
                () -> vende(4, Items.IRON_SHOVEL, 1, 3),
                () -> vende(5, Items.SHIELD, 1, 3),
                () -> vende(2, Items.IRON_CHAIN, 2, 8),
                () -> compra(Items.COAL, 15, 1, 12),
                () -> compra(Items.RAW_IRON, 6, 1, 12));

        // PELUCHE is passed through asItem(), while Bloques.TARTA in the PANADERO pool goes
        // straight to vende as an ItemLike.
        case JUGUETERO -> List.of(
                () -> vende(2, Objetos.TROMPO, 1, 6),
                () -> vende(3, Bloques.PELUCHE.asItem(), 1, 6),
                () -> vende(1, Objetos.AVION_PAPEL, 2, 8),
                () -> vende(1, Objetos.GLOBO, 1, 8),
                () -> vende(2, Objetos.PELOTA, 1, 6),
                () -> vende(3, Objetos.COMETA, 1, 4),
                () -> vende(3, Objetos.BOOMERANG, 1, 4),
                () -> vende(2, Objetos.BURBUJAS, 1, 6),
                () -> vende(1, Objetos.CONFETI, 2, 8),
                () -> vende(3, Objetos.CAJA_MUSICA, 1, 4),
                () -> vende(4, Objetos.PARAGUAS, 1, 3),
                () -> vende(2, Objetos.FRASCO_LUCIERNAGAS, 1, 6),
                () -> vende(5, Objetos.SILBATO, 1, 2),
                () -> compra(Items.STICK, 32, 1, 12));

        // The potions go through vendeObjeto because the stack must carry potion contents, which
        // pocion builds. That path also grants 6 villager xp instead of vende's 5.
        case OCULTISTA -> List.of(
                () -> vendeObjeto(5, pocion(Items.POTION, Potions.HEALING), 4),
                () -> vendeObjeto(5, pocion(Items.POTION, Potions.NIGHT_VISION), 4),
                () -> vendeObjeto(5, pocion(Items.POTION, Potions.WATER_BREATHING), 4),
                () -> vendeObjeto(5, pocion(Items.POTION, Potions.SLOW_FALLING), 4),
                () -> vende(4, Items.EXPERIENCE_BOTTLE, 2, 6),
                () -> vende(2, Items.SOUL_LANTERN, 1, 6),
                () -> compra(Items.NETHER_WART, 18, 1, 12),
                () -> compra(Items.SPIDER_EYE, 6, 1, 12));

        case CANTINERO -> List.of(
                () -> vende(1, Objetos.CERVEZA, 2, 12),
                () -> vende(2, Objetos.ESTOFADO, 1, 8),
                () -> vende(1, Items.BREAD, 3, 12),
                () -> vende(2, Items.COOKED_PORKCHOP, 2, 8),
                () -> vende(1, Items.BAKED_POTATO, 4, 12),
                () -> compra(Items.WHEAT, 20, 1, 12),
                () -> compra(Items.POTATO, 22, 1, 12));

        case PESCADOR -> List.of(
                () -> vende(1, Items.COOKED_COD, 4, 12),
                () -> vende(1, Items.COOKED_SALMON, 3, 12),
                () -> vende(3, Items.FISHING_ROD, 1, 4),
                () -> vende(2, Items.COD_BUCKET, 1, 6),
                () -> vende(1, Items.LILY_PAD, 2, 8),
                () -> compra(Items.STRING, 20, 1, 12),
                () -> compra(Items.COD, 15, 1, 12));

        case GRANJERO -> List.of(
                () -> vende(3, Objetos.SEMILLAS_MAGICAS, 1, 6),
                () -> vende(1, Items.BREAD, 4, 12),
                () -> vende(1, Items.CARROT, 6, 12),
                () -> vende(1, Items.POTATO, 6, 12),
                () -> vende(1, Items.PUMPKIN, 1, 8),
                () -> vende(1, Items.BONE_MEAL, 6, 12),
                () -> compra(Items.WHEAT, 20, 1, 12),
                () -> compra(Items.WHEAT_SEEDS, 32, 1, 12));

        case LENADOR -> List.of(
                () -> vende(1, Items.OAK_LOG, 4, 12),
                () -> vende(1, Items.SPRUCE_LOG, 4, 12),
                () -> vende(1, Items.BIRCH_LOG, 4, 12),
                () -> vende(2, Items.CHERRY_LOG, 4, 8),
                () -> vende(1, Items.APPLE, 3, 12),
                () -> vende(1, Items.CAMPFIRE, 1, 6),
                () -> compra(Items.STICK, 32, 1, 12));

        case FLORISTA -> List.of(
                () -> vende(3, Objetos.SEMILLAS_MAGICAS, 1, 6),
                () -> vende(1, Items.POPPY, 4, 12),
                () -> vende(1, Items.CORNFLOWER, 4, 12),
                () -> vende(1, Items.ALLIUM, 4, 12),
                () -> vende(2, Items.SUNFLOWER, 2, 8),
                () -> vende(1, Items.FLOWER_POT, 2, 12),
                () -> compra(Items.WHEAT_SEEDS, 24, 1, 12));

        case BIBLIOTECARIO -> List.of(
                () -> vende(2, Items.BOOK, 1, 12),
                () -> vende(5, Items.BOOKSHELF, 1, 6),
                () -> vende(3, Items.WRITABLE_BOOK, 1, 6),
                () -> vende(1, Items.LANTERN, 1, 8),
                () -> compra(Items.PAPER, 24, 1, 12),
                () -> compra(Items.INK_SAC, 6, 1, 12));

        // MUSIC_DISC_CAT has a use limit of 1, so it can be bought once before the offer is
        // exhausted.
        case MUSICO -> List.of(
                () -> vende(4, Objetos.FLAUTA, 1, 3),
                () -> vende(2, Items.NOTE_BLOCK, 1, 8),
                () -> vende(3, Objetos.CAJA_MUSICA, 1, 4),
                () -> vende(12, Items.MUSIC_DISC_CAT, 1, 1),
                () -> vende(4, Items.BELL, 1, 2),
                () -> compra(Items.STRING, 18, 1, 12),
                () -> compra(Items.FEATHER, 16, 1, 12));

        case GUARDIA -> List.of(
                () -> vende(4, Objetos.SANDWICH, 1, 3),
                () -> vende(5, Items.SHIELD, 1, 3),
                () -> vende(3, Items.BOW, 1, 4),
                () -> vende(1, Items.ARROW, 8, 12),
                () -> vende(1, Items.TORCH, 8, 12),
                () -> compra(Items.ROTTEN_FLESH, 24, 1, 12),
                () -> compra(Items.BONE, 16, 1, 12));

        case JOYERO -> List.of(
                () -> vende(4, Objetos.AMULETO, 1, 4),
                () -> vende(2, Items.AMETHYST_SHARD, 4, 8),
                () -> vende(2, Items.QUARTZ, 6, 8),
                () -> vende(1, Items.GOLD_NUGGET, 6, 12),
                () -> vende(1, Items.COPPER_INGOT, 3, 12),
                () -> compra(Items.GOLD_NUGGET, 20, 1, 12),
                () -> compra(Items.RAW_GOLD, 4, 1, 8));

        case PASTOR -> List.of(
                () -> vende(1, Items.WOOL.white(), 3, 12),
                () -> vende(1, Items.WOOL.brown(), 3, 12),
                () -> vende(2, Items.LEAD, 1, 6),
                () -> vende(2, Items.SHEARS, 1, 6),
                () -> vende(1, Items.MILK_BUCKET, 1, 6),
                () -> compra(Items.WHEAT, 20, 1, 12),
                () -> compra(Items.LEATHER, 6, 1, 12));

        // Two of CURANDERO's entries are potion stacks built with pocion, like OCULTISTA's;
        // REGENERATION costs 6 emeralds and has 3 uses.
        case CURANDERO -> List.of(
                () -> vende(2, Objetos.TE_HIERBAS, 1, 8),
                () -> vendeObjeto(5, pocion(Items.POTION, Potions.HEALING), 4),
                () -> vendeObjeto(6, pocion(Items.POTION, Potions.REGENERATION), 3),
                () -> vende(1, Items.HONEY_BOTTLE, 1, 8),
                () -> vende(1, Items.MILK_BUCKET, 1, 6),
                () -> compra(Items.SWEET_BERRIES, 18, 1, 12),
                () -> compra(Items.SPIDER_EYE, 6, 1, 12));

        // vende(2, SCAFFOLDING, 8, 8) sells 8 scaffolding per trade, with the use limit also at 8.
        case ALBANIL -> List.of(
                () -> vende(1, Items.BRICKS, 4, 12),
                () -> vende(1, Items.STONE_BRICKS, 6, 12),
                () -> vende(1, Items.GLASS, 4, 12),
                () -> vende(1, Items.SMOOTH_STONE, 6, 12),
                () -> vende(2, Items.SCAFFOLDING, 8, 8),
                () -> compra(Items.CLAY_BALL, 12, 1, 12),
                () -> compra(Items.COBBLESTONE, 32, 1, 12));

        case CARTERO -> List.of(
                () -> vende(3, Objetos.CARTA_SORPRESA, 1, 6),
                () -> vende(1, Items.PAPER, 6, 12),
                () -> vende(4, Items.MAP, 1, 6),
                () -> vende(3, Items.BUNDLE, 1, 4),
                () -> vende(1, Items.FEATHER, 4, 12),
                () -> compra(Items.LEATHER, 6, 1, 12),
                () -> compra(Items.SUGAR_CANE, 20, 1, 12));

        case INVENTOR -> List.of(
                () -> vende(2, Items.REDSTONE, 8, 12),
                () -> vende(3, Items.REPEATER, 2, 8),
                () -> vende(4, Items.PISTON, 2, 6),
                () -> vende(4, Items.OBSERVER, 1, 6),
                () -> vende(6, Objetos.FAROLILLO, 1, 3),
                () -> vende(2, Items.REDSTONE_LAMP, 1, 8),
                () -> compra(Items.IRON_INGOT, 4, 1, 12),
                () -> compra(Items.QUARTZ, 8, 1, 12));

        case ASTRONOMO -> List.of(
                () -> vende(3, Items.GLOWSTONE_DUST, 6, 12),
                () -> vende(5, Items.ENDER_PEARL, 1, 4),
                () -> vende(2, Items.FIREWORK_ROCKET, 4, 12),
                () -> vende(4, Items.CLOCK, 1, 6),
                () -> vende(8, Objetos.TELESCOPIO, 1, 2),
                () -> vende(3, Items.AMETHYST_SHARD, 4, 8),
                () -> compra(Items.GOLD_INGOT, 3, 1, 12),
                () -> compra(Items.GLASS, 12, 1, 12));

        case PINTOR -> List.of(
                () -> vende(1, Items.DYE.purple(), 4, 12),
                () -> vende(1, Items.DYE.red(), 4, 12),
                () -> vende(1, Items.DYE.yellow(), 4, 12),
                () -> vende(1, Items.DYE.blue(), 4, 12),
                () -> vende(2, Items.PAINTING, 1, 8),
                () -> vende(5, Objetos.PINCEL, 1, 3),
                () -> vende(3, Items.BANNER.white(), 1, 6),
                () -> compra(Items.INK_SAC, 6, 1, 12),
                () -> compra(Items.WOOL.white(), 12, 1, 12));

        // PANADERO has 9 entries, and several use limits are 16 instead of the usual 12.
        case PANADERO -> List.of(
                () -> vende(1, Items.BREAD, 6, 16),
                () -> vende(2, Items.CAKE, 1, 8),
                () -> vende(1, Items.COOKIE, 8, 16),
                () -> vende(2, Items.PUMPKIN_PIE, 3, 12),
                () -> vende(2, Objetos.PASTELITO, 2, 8),
                () -> vende(4, Bloques.TARTA, 1, 4),
                () -> compra(Items.WHEAT, 20, 1, 16),
                () -> compra(Items.SUGAR, 12, 1, 12),
                () -> compra(Items.EGG, 12, 1, 12));

        case ARQUERO -> List.of(
                () -> vende(1, Items.ARROW, 12, 16),
                () -> vende(3, Items.BOW, 1, 6),
                () -> vende(4, Items.CROSSBOW, 1, 4),
                () -> vende(2, Items.SPECTRAL_ARROW, 6, 8),
                () -> vende(4, Items.TARGET, 1, 6),
                () -> compra(Items.STRING, 14, 1, 16),
                () -> compra(Items.FEATHER, 16, 1, 16),
                () -> compra(Items.FLINT, 20, 1, 16));

        // The spawn eggs are priced at 12 to 14 emeralds with 2 uses each, the highest prices in
        // this pool.
        case DOMADOR -> List.of(
                () -> vende(2, Items.LEAD, 1, 12),
                () -> vende(3, Items.NAME_TAG, 1, 4),
                () -> vende(1, Items.BONE, 6, 16),
                () -> vende(4, Objetos.SILBATO_DOMADOR, 1, 3),
                () -> vende(5, Items.SADDLE, 1, 4),
                () -> vende(12, Items.WOLF_SPAWN_EGG, 1, 2),
                () -> vende(12, Items.CAT_SPAWN_EGG, 1, 2),
                () -> vende(14, Items.PARROT_SPAWN_EGG, 1, 2),
                () -> compra(Items.WHEAT, 16, 1, 12),
                () -> compra(Items.LEATHER, 6, 1, 12));

        case BARQUERO -> List.of(
                () -> vende(2, Items.OAK_BOAT, 1, 8),
                () -> vende(3, Items.NAUTILUS_SHELL, 1, 6),
                () -> vende(2, Items.PRISMARINE_SHARD, 6, 12),
                () -> vende(1, Items.KELP, 8, 16),
                () -> compra(Items.COD, 12, 1, 16),
                () -> compra(Items.SALMON, 10, 1, 16),
                () -> compra(Items.OAK_LOG, 8, 1, 12));
        };
    }

    /**
     * Common offers come first in the returned list, then class offers, then any guaranteed offer.
     * MINERO gets 3 mineral offers and 5 own offers, 8 in total; every other class gets 2 plus 4,
     * 6 in total, before the guarantees. The list is a new mutable ArrayList that the caller owns.
     */
    public static List<MerchantOffer> generar(Clase clase, RandomSource r) {
        List<MerchantOffer> lista = new ArrayList<>();
        // Comunes (rotan un subconjunto)
        elegir(lista, MINERALES, clase == Clase.MINERO ? 3 : 2, r);
        // Propios (rotan un subconjunto)
        elegir(lista, propios(clase), clase == Clase.MINERO ? 5 : 4, r);

        // Garantia: el Cantinero siempre vende Cerveza.
        if (clase == Clase.CANTINERO && lista.stream().noneMatch(o -> o.getResult().is(Objetos.CERVEZA))) {
            // CANTINERO's pool has 7 entries with one CERVEZA offer, and 4 are drawn, so CERVEZA
            // appears by chance 4 times in 7. When it is missed, this appends the same offer, and
            // the list grows to 7.
            lista.add(vende(1, Objetos.CERVEZA, 2, 12));
        }
        // Y el Juguetero siempre vende Caramelos de Fiesta.
        if (clase == Clase.JUGUETERO && lista.stream()
                .noneMatch(o -> o.getResult().is(Objetos.CARAMELO_FIESTA))) {
            // JUGUETERO's own pool and the mineral pool contain no CARAMELO_FIESTA offer, so this
            // branch always runs and JUGUETERO always ends with 7 offers. This copy costs 2
            // emeralds with 6 uses.
            lista.add(vende(2, Objetos.CARAMELO_FIESTA, 1, 6));
        }
        // The list is returned, not stored, so each call yields an independent set of offers.
        return lista;
    }

    /** Indica si el trato se puede reponer: el Totem NUNCA se repone. */
    public static boolean seRepone(MerchantOffer o) {
        // The check looks only at the result item: any offer whose result is a totem of undying
        // returns false, and every other result returns true, whatever the cost.
        return !o.getResult().is(Items.TOTEM_OF_UNDYING);
    }

    private static void elegir(List<MerchantOffer> lista, List<Supplier<MerchantOffer>> origen,
                               int n, RandomSource r) {
        // The copy is needed because the pools are immutable List.of instances, and remove on them
        // would throw. Removing from the copy also leaves the shared MINERALES list whole for the
        // next villager.
        List<Supplier<MerchantOffer>> copia = new ArrayList<>(origen);
        // The loop stops early once the copy is empty, so asking for more offers than the pool
        // holds just yields the whole pool in random order. An n of zero or less adds nothing.
        for (int i = 0; i < n && !copia.isEmpty(); i++) {
            // Removing the chosen supplier means one call never picks it twice. With 7 left,
            // nextInt(7) returns 0 to 6, and the next draw picks from the remaining 6. The
            // supplier runs only after it is picked, so offers that are not chosen are never
            // built.
            lista.add(copia.remove(r.nextInt(copia.size())).get());
        }
    }

    /**
     * The player pays esmeraldas emeralds and receives cuantas of cosa. usos is the use limit,
     * each trade gives 5 villager xp, and 0.05 is the price multiplier. Example: vende(2, TORCH,
     * 8, 12) gives 8 torches for 2 emeralds, twelve times.
     */
    private static MerchantOffer vende(int esmeraldas, ItemLike cosa, int cuantas, int usos) {
        return new MerchantOffer(new ItemCost(Items.EMERALD, esmeraldas),
                new ItemStack(cosa, cuantas), usos, 5, 0.05f);
    }

    /**
     * Unlike vende, this takes a ready-made stack, so a stack with extra data such as potion
     * contents keeps it. Each trade gives 6 xp.
     */
    private static MerchantOffer vendeObjeto(int esmeraldas, ItemStack objeto, int usos) {
        return new MerchantOffer(new ItemCost(Items.EMERALD, esmeraldas),
                objeto, usos, 6, 0.05f);
    }

    private static ItemStack pocion(Item tipo, Holder<Potion> pocion) {
        // PotionContents.createItemStack makes a stack of the given item holding the given potion;
        // every caller here passes Items.POTION.
        return PotionContents.createItemStack(tipo, pocion);
    }

    /**
     * The direction is reversed from vende: the player hands over cuantas of cosa and receives
     * esmeraldas emeralds, for 3 xp per trade. Example: compra(COBBLESTONE, 32, 1, 12) buys 32
     * cobblestone for 1 emerald.
     */
    private static MerchantOffer compra(ItemLike cosa, int cuantas, int esmeraldas, int usos) {
        return new MerchantOffer(new ItemCost(cosa, cuantas),
                new ItemStack(Items.EMERALD, esmeraldas), usos, 3, 0.05f);
    }

    /** Trato con dos costes: el comprador paga AMBOS y recibe {@code sale}. */
    private static MerchantOffer cambio(ItemLike a, int na, ItemLike b, int nb,
                                        ItemLike sale, int ns, int usos) {
        // The second cost is wrapped in Optional.of, which fills MerchantOffer's optional second
        // slot. These trades give 10 xp, the highest of the helpers.
        return new MerchantOffer(new ItemCost(a, na), Optional.of(new ItemCost(b, nb)),
                new ItemStack(sale, ns), usos, 10, 0.05f);
    }

    // --- Tabla comun de minerales (se rota un subconjunto) ---
    private static final List<Supplier<MerchantOffer>> MINERALES = List.of(
            () -> compra(Items.COAL, 15, 1, 12),
            () -> compra(Items.RAW_COPPER, 10, 1, 12),
            () -> compra(Items.RAW_IRON, 6, 1, 12),
            () -> compra(Items.RAW_GOLD, 4, 1, 8),
            () -> compra(Items.LAPIS_LAZULI, 12, 1, 12),
            () -> compra(Items.REDSTONE, 16, 1, 12),
            () -> vende(1, Items.COAL_ORE, 2, 8),
            () -> vende(1, Items.COPPER_ORE, 2, 8),
            () -> vende(2, Items.IRON_ORE, 1, 8),
            () -> vende(3, Items.GOLD_ORE, 1, 6),
            () -> vende(2, Items.LAPIS_ORE, 1, 6),
            () -> vende(2, Items.REDSTONE_ORE, 1, 6));
}
