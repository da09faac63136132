/*
 * Picks a building palette from a biome. `de` takes the path of the biome's registry key and
 * passes it to `dePorNombre`, which tests substrings in a fixed order, returns the first matching
 * constant, or null for oceans and rivers. Each constant stores a texture name, an architectural
 * style and a set of blocks given to the constructor. The instance methods choose further blocks
 * per constant with switches, and only `adornoTejado` draws from the `RandomSource` it is given.
 */
package com.talderex.world;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Paleta de construcción (material noble, madera, suelo, tejado, cercado y
 * macetas) elegida por el bioma.
 */
public enum Tema {

    /**
     * Arguments follow the constructor order: texture, style, wall, frame, roof stairs, roof slab,
     * floor, foundation, path, fence, door, two wools, carpet, then the pots as varargs.
     */
    PRADERA("pradera", Estilo.MADRIGUERA,
            Blocks.OAK_PLANKS, Blocks.OAK_LOG, Blocks.BRICK_STAIRS, Blocks.BRICK_SLAB,
            Blocks.SPRUCE_PLANKS, Blocks.COBBLESTONE, Blocks.DIRT_PATH,
            Blocks.OAK_FENCE, Blocks.OAK_DOOR,
            Blocks.WOOL.red(), Blocks.WOOL.white(), Blocks.CARPET.red(),
            Blocks.POTTED_POPPY, Blocks.POTTED_DANDELION, Blocks.POTTED_OXEYE_DAISY),
    BOSQUE("bosque", Estilo.MADRIGUERA,
            Blocks.BIRCH_PLANKS, Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_SLAB,
            Blocks.OAK_PLANKS, Blocks.MOSSY_COBBLESTONE, Blocks.DIRT_PATH,
            Blocks.DARK_OAK_FENCE, Blocks.BIRCH_DOOR,
            Blocks.WOOL.green(), Blocks.WOOL.lime(), Blocks.CARPET.green(),
            Blocks.POTTED_LILY_OF_THE_VALLEY, Blocks.POTTED_ALLIUM, Blocks.POTTED_BLUE_ORCHID),
    TAIGA("taiga", Estilo.MADRIGUERA,
            Blocks.SPRUCE_PLANKS, Blocks.SPRUCE_LOG, Blocks.DEEPSLATE_TILE_STAIRS, Blocks.DEEPSLATE_TILE_SLAB,
            Blocks.OAK_PLANKS, Blocks.COBBLESTONE, Blocks.DIRT_PATH,
            Blocks.SPRUCE_FENCE, Blocks.SPRUCE_DOOR,
            Blocks.WOOL.brown(), Blocks.WOOL.orange(), Blocks.CARPET.brown(),
            Blocks.POTTED_FERN, Blocks.POTTED_SPRUCE_SAPLING, Blocks.POTTED_RED_MUSHROOM),
    NIEVE("nieve", Estilo.MADRIGUERA,
            Blocks.SNOW_BLOCK, Blocks.SPRUCE_LOG, Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_SLAB,
            Blocks.SPRUCE_PLANKS, Blocks.STONE_BRICKS, Blocks.SPRUCE_PLANKS,
            Blocks.SPRUCE_FENCE, Blocks.SPRUCE_DOOR,
            Blocks.WOOL.lightBlue(), Blocks.WOOL.white(), Blocks.CARPET.lightBlue(),
            Blocks.POTTED_SPRUCE_SAPLING, Blocks.POTTED_BLUE_ORCHID, Blocks.POTTED_AZURE_BLUET),
    /**
     * The pot list repeats POTTED_CACTUS, so cactus fills two of the three entries here.
     */
    DESIERTO("desierto", Estilo.CUBO,
            Blocks.SMOOTH_SANDSTONE, Blocks.CUT_SANDSTONE, Blocks.SANDSTONE_STAIRS, Blocks.SMOOTH_SANDSTONE_SLAB,
            Blocks.SMOOTH_SANDSTONE, Blocks.SANDSTONE, Blocks.SMOOTH_SANDSTONE,
            Blocks.JUNGLE_FENCE, Blocks.JUNGLE_DOOR,
            Blocks.WOOL.cyan(), Blocks.WOOL.white(), Blocks.CARPET.cyan(),
            Blocks.POTTED_CACTUS, Blocks.POTTED_DEAD_BUSH, Blocks.POTTED_CACTUS),
    MESA("mesa", Estilo.CUBO,
            Blocks.DYED_TERRACOTTA.white(), Blocks.DYED_TERRACOTTA.orange(), Blocks.RED_SANDSTONE_STAIRS, Blocks.SMOOTH_RED_SANDSTONE_SLAB,
            Blocks.ACACIA_PLANKS, Blocks.RED_SANDSTONE, Blocks.RED_SANDSTONE,
            Blocks.ACACIA_FENCE, Blocks.ACACIA_DOOR,
            Blocks.WOOL.orange(), Blocks.WOOL.yellow(), Blocks.CARPET.orange(),
            Blocks.POTTED_CACTUS, Blocks.POTTED_DEAD_BUSH, Blocks.POTTED_ORANGE_TULIP),
    SELVA("selva", Estilo.CHOZA,
            Blocks.JUNGLE_PLANKS, Blocks.JUNGLE_LOG, Blocks.BAMBOO_MOSAIC_STAIRS, Blocks.BAMBOO_MOSAIC_SLAB,
            Blocks.BAMBOO_PLANKS, Blocks.JUNGLE_LOG, Blocks.DIRT_PATH,
            Blocks.BAMBOO_FENCE, Blocks.JUNGLE_DOOR,
            Blocks.WOOL.lime(), Blocks.WOOL.yellow(), Blocks.CARPET.lime(),
            Blocks.POTTED_FERN, Blocks.POTTED_JUNGLE_SAPLING, Blocks.POTTED_BAMBOO),
    PANTANO("pantano", Estilo.BRUJA,
            Blocks.MUD_BRICKS, Blocks.MANGROVE_LOG, Blocks.MANGROVE_STAIRS, Blocks.MANGROVE_SLAB,
            Blocks.MANGROVE_PLANKS, Blocks.MANGROVE_LOG, Blocks.PACKED_MUD,
            Blocks.MANGROVE_FENCE, Blocks.MANGROVE_DOOR,
            Blocks.WOOL.green(), Blocks.WOOL.brown(), Blocks.CARPET.green(),
            Blocks.POTTED_BLUE_ORCHID, Blocks.POTTED_BROWN_MUSHROOM, Blocks.POTTED_MANGROVE_PROPAGULE),
    SABANA("sabana", Estilo.MADRIGUERA,
            Blocks.ACACIA_PLANKS, Blocks.ACACIA_LOG, Blocks.ACACIA_STAIRS, Blocks.ACACIA_SLAB,
            Blocks.ACACIA_PLANKS, Blocks.TERRACOTTA, Blocks.COARSE_DIRT,
            Blocks.ACACIA_FENCE, Blocks.ACACIA_DOOR,
            Blocks.WOOL.orange(), Blocks.WOOL.yellow(), Blocks.CARPET.orange(),
            Blocks.POTTED_ORANGE_TULIP, Blocks.POTTED_DANDELION, Blocks.POTTED_ACACIA_SAPLING),
    CEREZO("cerezo", Estilo.MADRIGUERA,
            Blocks.BIRCH_PLANKS, Blocks.CHERRY_LOG, Blocks.CHERRY_STAIRS, Blocks.CHERRY_SLAB,
            Blocks.CHERRY_PLANKS, Blocks.STONE_BRICKS, Blocks.DIRT_PATH,
            Blocks.CHERRY_FENCE, Blocks.CHERRY_DOOR,
            Blocks.WOOL.pink(), Blocks.WOOL.white(), Blocks.CARPET.pink(),
            Blocks.POTTED_PINK_TULIP, Blocks.POTTED_CHERRY_SAPLING, Blocks.POTTED_ALLIUM),
    HONGO("hongo", Estilo.SETA,
            Blocks.MUSHROOM_STEM, Blocks.MUSHROOM_STEM, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_SLAB,
            Blocks.DARK_OAK_PLANKS, Blocks.MOSSY_COBBLESTONE, Blocks.DIRT_PATH,
            Blocks.DARK_OAK_FENCE, Blocks.DARK_OAK_DOOR,
            Blocks.WOOL.red(), Blocks.WOOL.white(), Blocks.CARPET.red(),
            Blocks.POTTED_RED_MUSHROOM, Blocks.POTTED_BROWN_MUSHROOM, Blocks.POTTED_FERN),
    MONTANA("montana", Estilo.MADRIGUERA,
            Blocks.STONE_BRICKS, Blocks.SPRUCE_LOG, Blocks.DEEPSLATE_TILE_STAIRS, Blocks.DEEPSLATE_TILE_SLAB,
            Blocks.SPRUCE_PLANKS, Blocks.COBBLED_DEEPSLATE, Blocks.GRAVEL,
            Blocks.SPRUCE_FENCE, Blocks.SPRUCE_DOOR,
            Blocks.WOOL.gray(), Blocks.WOOL.lightGray(), Blocks.CARPET.gray(),
            Blocks.POTTED_AZURE_BLUET, Blocks.POTTED_SPRUCE_SAPLING, Blocks.POTTED_CORNFLOWER),
    PLAYA("playa", Estilo.MADRIGUERA,
            Blocks.BIRCH_PLANKS, Blocks.STRIPPED_BIRCH_LOG, Blocks.PRISMARINE_STAIRS, Blocks.PRISMARINE_SLAB,
            Blocks.BIRCH_PLANKS, Blocks.SANDSTONE, Blocks.SMOOTH_SANDSTONE,
            Blocks.BIRCH_FENCE, Blocks.BIRCH_DOOR,
            Blocks.WOOL.cyan(), Blocks.WOOL.white(), Blocks.CARPET.lightBlue(),
            Blocks.POTTED_CORNFLOWER, Blocks.POTTED_DANDELION, Blocks.POTTED_WHITE_TULIP);

    /** Géneros arquitectónicos: cada bioma cae en uno. */
    public enum Estilo { CASITA, CUBO, PILOTES, SETA, MADRIGUERA, CHOZA, BRUJA }

    /**
     * Each constant passes a lowercase name without accents, such as "montana" for MONTANA.
     */
    public final String textura;
    public final Estilo estilo;
    public final Block pared, marco, tejado, tejadoLosa, suelo, cimiento, camino;
    public final Block valla, puerta, lana1, lana2, alfombra;
    /**
     * Each constant passes exactly three pots, so the array has length three for every theme.
     */
    public final Block[] macetas;

    Tema(String textura, Estilo estilo, Block pared, Block marco, Block tejado, Block tejadoLosa,
         Block suelo, Block cimiento, Block camino, Block valla, Block puerta,
         Block lana1, Block lana2, Block alfombra, Block... macetas) {
        this.textura = textura;
        this.estilo = estilo;
        this.pared = pared; this.marco = marco; this.tejado = tejado; this.tejadoLosa = tejadoLosa;
        this.suelo = suelo; this.cimiento = cimiento; this.camino = camino;
        this.valla = valla; this.puerta = puerta;
        this.lana1 = lana1; this.lana2 = lana2; this.alfombra = alfombra;
        this.macetas = macetas;
    }

    /** Bloque vivo que cubre el tejado de césped según el bioma. */
    public Block tejadoCesped() {
        // The default branch covers PRADERA, BOSQUE, TAIGA, CEREZO, MONTANA and PLAYA, which all
        // get GRASS_BLOCK.
        return switch (this) {
            case NIEVE -> Blocks.SNOW_BLOCK;
            case DESIERTO -> Blocks.SANDSTONE;
            case MESA -> Blocks.TERRACOTTA;
            case SELVA, PANTANO -> Blocks.MOSS_BLOCK;
            case SABANA -> Blocks.COARSE_DIRT;
            case HONGO -> Blocks.MYCELIUM;
            default -> Blocks.GRASS_BLOCK;
        };
    }

    /** Tablón del arco: abeto por defecto y la madera propia del bioma en
     *  los biomas que la tienen. */
    public Block tablaArco() {
        // The case groups here match those in `escalonArco`, so a theme's plank and its stair are
        // always the same wood. Changing a group in one method without the other would give an
        // arch with mismatched materials. The default covers PRADERA, TAIGA, NIEVE, DESIERTO,
        // MONTANA and PLAYA.
        return switch (this) {
            case BOSQUE, HONGO -> Blocks.DARK_OAK_PLANKS;
            case MESA, SABANA -> Blocks.ACACIA_PLANKS;
            case SELVA -> Blocks.JUNGLE_PLANKS;
            case PANTANO -> Blocks.MANGROVE_PLANKS;
            case CEREZO -> Blocks.CHERRY_PLANKS;
            default -> Blocks.SPRUCE_PLANKS;
        };
    }

    /** Escalón del arco (acompaña a {@link #tablaArco()}). */
    public Block escalonArco() {
        // Uses the same case groups as `tablaArco`, paired wood for wood.
        return switch (this) {
            case BOSQUE, HONGO -> Blocks.DARK_OAK_STAIRS;
            case MESA, SABANA -> Blocks.ACACIA_STAIRS;
            case SELVA -> Blocks.JUNGLE_STAIRS;
            case PANTANO -> Blocks.MANGROVE_STAIRS;
            case CEREZO -> Blocks.CHERRY_STAIRS;
            default -> Blocks.SPRUCE_STAIRS;
        };
    }

    /** Adorno sobre el tejado: una planta o flor del bioma (null = nada). */
    public Block adornoTejado(RandomSource r) {
        // Callers must handle null, which NIEVE returns. DESIERTO, MESA and SABANA return
        // DEAD_BUSH without drawing from `r`. The two-way cases use one `nextBoolean`, giving a
        // 50/50 split.
        return switch (this) {
            case TAIGA, MONTANA -> r.nextBoolean() ? Blocks.FERN : Blocks.SWEET_BERRY_BUSH;
            case NIEVE -> null;
            case DESIERTO, MESA, SABANA -> Blocks.DEAD_BUSH;
            case SELVA, PANTANO -> r.nextBoolean() ? Blocks.MOSS_CARPET : Blocks.FERN;
            case CEREZO -> r.nextBoolean() ? Blocks.PINK_PETALS : Blocks.SHORT_GRASS;
            case HONGO -> r.nextBoolean() ? Blocks.RED_MUSHROOM : Blocks.BROWN_MUSHROOM;
            // This branch covers PRADERA, BOSQUE and PLAYA. `nextInt(6)` yields 0 to 5, matching
            // the six entries. SHORT_GRASS fills two slots, so it comes up 2 times in 6, and each
            // flower comes up 1 time in 6.
            default -> new Block[]{
                    Blocks.SHORT_GRASS, Blocks.SHORT_GRASS, Blocks.DANDELION,
                    Blocks.POPPY, Blocks.CORNFLOWER, Blocks.OXEYE_DAISY,
            }[r.nextInt(6)];
        };
    }

    /** Bloque de fachada según el bioma; por defecto, la pared del tema. */
    public Block fachada() {
        // The default returns `pared` for DESIERTO, MESA, SELVA and HONGO. The result for PANTANO,
        // BOSQUE and CEREZO is also equal to their `pared`, while PRADERA's oak wall becomes birch
        // here.
        return switch (this) {
            case PRADERA, BOSQUE, CEREZO -> Blocks.BIRCH_PLANKS;
            case TAIGA, NIEVE, MONTANA -> Blocks.STONE_BRICKS;
            case PANTANO -> Blocks.MUD_BRICKS;
            case SABANA, PLAYA -> Blocks.SMOOTH_SANDSTONE;
            default -> pared;
        };
    }

    /** Paleta del bioma según la ruta de su clave. */
    public static Tema de(Holder<Biome> bioma) {
        // The path leaves out the namespace, so "minecraft:snowy_taiga" gives "snowy_taiga". A
        // holder with no key yields "", which matches no substring below and falls through to
        // PRADERA.
        String n = bioma.unwrapKey().map(k -> k.identifier().getPath()).orElse("");
        return dePorNombre(n);
    }

    /** Paleta por nombre de bioma; null para océanos y ríos. */
    public static Tema dePorNombre(String n) {
        // The first matching test wins, so order decides the result. For example, "frozen_ocean"
        // and "frozen_river" return null here before the "frozen" test can give NIEVE.
        if (n.contains("ocean") || n.contains("river")) return null;
        // Cherry and swamp come before the snow test, so "cherry_grove" gives CEREZO and
        // "mangrove_swamp" PANTANO even though both contain "grove".
        if (n.contains("cherry")) return CEREZO;
        if (n.contains("swamp") || n.contains("marsh") || n.contains("bog")) return PANTANO;
        // This test sits before the taiga, mountain and beach tests. So "snowy_taiga",
        // "snowy_slopes", "jagged_peaks" and "snowy_beach" all give NIEVE.
        if (n.contains("snow") || n.contains("frozen") || n.contains("ice")
                || n.contains("grove") || n.contains("jagged")) return NIEVE;
        if (n.contains("desert")) return DESIERTO;
        // "wooded_badlands" is caught here, before the "wood" test further down could give BOSQUE.
        if (n.contains("badlands") || n.contains("mesa")) return MESA;
        // "bamboo_jungle" matches both words and lands here either way.
        if (n.contains("jungle") || n.contains("bamboo")) return SELVA;
        if (n.contains("savanna")) return SABANA;
        // This must stay above the "forest" test, or "dark_forest" would give BOSQUE.
        // "mushroom_fields" and "pale_garden" also give HONGO here.
        if (n.contains("dark_forest") || n.contains("mushroom") || n.contains("pale")) return HONGO;
        // Only taigas without a snow or ice word reach this test, such as "taiga" or
        // "old_growth_pine_taiga".
        if (n.contains("taiga")) return TAIGA;
        // This sits before the beach and forest tests. So "stony_shore" gives MONTANA rather than
        // PLAYA, and "windswept_forest" gives MONTANA rather than BOSQUE.
        if (n.contains("peak") || n.contains("windswept") || n.contains("stony")
                || n.contains("slope") || n.contains("mountain")) return MONTANA;
        if (n.contains("beach") || n.contains("shore")) return PLAYA;
        // Matches names such as "birch_forest" and "flower_forest" once the earlier forest-like
        // cases have been taken.
        if (n.contains("forest") || n.contains("birch") || n.contains("wood")) return BOSQUE;
        // The fallback catches every name no test matched, such as "plains", "meadow" or the empty
        // string from a keyless holder.
        return PRADERA;
    }
}
