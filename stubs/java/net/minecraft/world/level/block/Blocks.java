// Stand-in for the host's Blocks: the vanilla blocks the mod names, registered as minecraft:<name>, each with the state properties, shape and behaviour of its vanilla kind.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ColorSet;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class Blocks {
	/** Every block registered here, in order (the item registry gives each its block item). */
	private static final List<Block> VANILLA = new ArrayList<>();

	private static final Set<String> REEMPLAZABLES = Set.of(
		"air", "water", "lava", "light", "short_grass", "fern", "dead_bush", "tall_grass", "vine");

	private static final Set<String> FLORES = Set.of(
		"dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip",
		"pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower");

	public static final Block AIR = registrar("air");
	public static final Block ACACIA_DOOR = registrar("acacia_door");
	public static final Block ACACIA_FENCE = registrar("acacia_fence");
	public static final Block ACACIA_FENCE_GATE = registrar("acacia_fence_gate");
	public static final Block ACACIA_LOG = registrar("acacia_log");
	public static final Block ACACIA_PLANKS = registrar("acacia_planks");
	public static final Block ACACIA_SLAB = registrar("acacia_slab");
	public static final Block ACACIA_STAIRS = registrar("acacia_stairs");
	public static final Block ALLIUM = registrar("allium");
	public static final Block AMETHYST_BLOCK = registrar("amethyst_block");
	public static final Block AMETHYST_CLUSTER = registrar("amethyst_cluster");
	public static final Block ANDESITE = registrar("andesite");
	public static final Block ANVIL = registrar("anvil");
	public static final Block AZURE_BLUET = registrar("azure_bluet");
	public static final Block BAMBOO = registrar("bamboo");
	public static final Block BAMBOO_BLOCK = registrar("bamboo_block");
	public static final Block BAMBOO_FENCE = registrar("bamboo_fence");
	public static final Block BAMBOO_MOSAIC_SLAB = registrar("bamboo_mosaic_slab");
	public static final Block BAMBOO_MOSAIC_STAIRS = registrar("bamboo_mosaic_stairs");
	public static final Block BAMBOO_PLANKS = registrar("bamboo_planks");
	public static final Block BARREL = registrar("barrel");
	public static final Block BEDROCK = registrar("bedrock");
	public static final Block BEE_NEST = registrar("bee_nest");
	public static final Block BEEHIVE = registrar("beehive");
	public static final Block BEETROOTS = registrar("beetroots");
	public static final Block BELL = registrar("bell");
	public static final Block BIRCH_DOOR = registrar("birch_door");
	public static final Block BIRCH_FENCE = registrar("birch_fence");
	public static final Block BIRCH_FENCE_GATE = registrar("birch_fence_gate");
	public static final Block BIRCH_LOG = registrar("birch_log");
	public static final Block BIRCH_PLANKS = registrar("birch_planks");
	public static final Block BIRCH_STAIRS = registrar("birch_stairs");
	public static final Block BLAST_FURNACE = registrar("blast_furnace");
	public static final Block BONE_BLOCK = registrar("bone_block");
	public static final Block BOOKSHELF = registrar("bookshelf");
	public static final Block BREWING_STAND = registrar("brewing_stand");
	public static final Block BRICK_SLAB = registrar("brick_slab");
	public static final Block BRICK_STAIRS = registrar("brick_stairs");
	public static final Block BRICK_WALL = registrar("brick_wall");
	public static final Block BRICKS = registrar("bricks");
	public static final Block BROWN_MUSHROOM = registrar("brown_mushroom");
	public static final Block BROWN_MUSHROOM_BLOCK = registrar("brown_mushroom_block");
	public static final Block BUDDING_AMETHYST = registrar("budding_amethyst");
	public static final Block CACTUS = registrar("cactus");
	public static final Block CAKE = registrar("cake");
	public static final Block CAMPFIRE = registrar("campfire");
	public static final Block CANDLE = registrar("candle");
	public static final Block CARROTS = registrar("carrots");
	public static final Block CARTOGRAPHY_TABLE = registrar("cartography_table");
	public static final Block CARVED_PUMPKIN = registrar("carved_pumpkin");
	public static final Block CAULDRON = registrar("cauldron");
	public static final Block CHERRY_DOOR = registrar("cherry_door");
	public static final Block CHERRY_FENCE = registrar("cherry_fence");
	public static final Block CHERRY_LEAVES = registrar("cherry_leaves");
	public static final Block CHERRY_LOG = registrar("cherry_log");
	public static final Block CHERRY_PLANKS = registrar("cherry_planks");
	public static final Block CHERRY_SLAB = registrar("cherry_slab");
	public static final Block CHERRY_STAIRS = registrar("cherry_stairs");
	public static final Block CHEST = registrar("chest");
	public static final Block CHISELED_BOOKSHELF = registrar("chiseled_bookshelf");
	public static final Block CLAY = registrar("clay");
	public static final Block COAL_BLOCK = registrar("coal_block");
	public static final Block COAL_ORE = registrar("coal_ore");
	public static final Block COARSE_DIRT = registrar("coarse_dirt");
	public static final Block COBBLED_DEEPSLATE = registrar("cobbled_deepslate");
	public static final Block COBBLESTONE = registrar("cobblestone");
	public static final Block COBBLESTONE_WALL = registrar("cobblestone_wall");
	public static final Block COBWEB = registrar("cobweb");
	public static final Block COCOA = registrar("cocoa");
	public static final Block COMPOSTER = registrar("composter");
	public static final Block COPPER_ORE = registrar("copper_ore");
	public static final Block CORNFLOWER = registrar("cornflower");
	public static final Block CRAFTING_TABLE = registrar("crafting_table");
	public static final Block CRYING_OBSIDIAN = registrar("crying_obsidian");
	public static final Block CUT_SANDSTONE = registrar("cut_sandstone");
	public static final Block DANDELION = registrar("dandelion");
	public static final Block DARK_OAK_DOOR = registrar("dark_oak_door");
	public static final Block DARK_OAK_FENCE = registrar("dark_oak_fence");
	public static final Block DARK_OAK_FENCE_GATE = registrar("dark_oak_fence_gate");
	public static final Block DARK_OAK_HANGING_SIGN = registrar("dark_oak_hanging_sign");
	public static final Block DARK_OAK_LOG = registrar("dark_oak_log");
	public static final Block DARK_OAK_PLANKS = registrar("dark_oak_planks");
	public static final Block DARK_OAK_SLAB = registrar("dark_oak_slab");
	public static final Block DARK_OAK_STAIRS = registrar("dark_oak_stairs");
	public static final Block DAYLIGHT_DETECTOR = registrar("daylight_detector");
	public static final Block DEAD_BUSH = registrar("dead_bush");
	public static final Block DECORATED_POT = registrar("decorated_pot");
	public static final Block DEEPSLATE = registrar("deepslate");
	public static final Block DEEPSLATE_COAL_ORE = registrar("deepslate_coal_ore");
	public static final Block DEEPSLATE_COPPER_ORE = registrar("deepslate_copper_ore");
	public static final Block DEEPSLATE_GOLD_ORE = registrar("deepslate_gold_ore");
	public static final Block DEEPSLATE_IRON_ORE = registrar("deepslate_iron_ore");
	public static final Block DEEPSLATE_LAPIS_ORE = registrar("deepslate_lapis_ore");
	public static final Block DEEPSLATE_REDSTONE_ORE = registrar("deepslate_redstone_ore");
	public static final Block DEEPSLATE_TILE_SLAB = registrar("deepslate_tile_slab");
	public static final Block DEEPSLATE_TILE_STAIRS = registrar("deepslate_tile_stairs");
	public static final Block DEEPSLATE_TILES = registrar("deepslate_tiles");
	public static final Block DIRT = registrar("dirt");
	public static final Block DIRT_PATH = registrar("dirt_path");
	public static final Block DISPENSER = registrar("dispenser");
	public static final Block EMERALD_BLOCK = registrar("emerald_block");
	public static final Block END_ROD = registrar("end_rod");
	public static final Block FARMLAND = registrar("farmland");
	public static final Block FERN = registrar("fern");
	public static final Block FLETCHING_TABLE = registrar("fletching_table");
	public static final Block FLOWER_POT = registrar("flower_pot");
	public static final Block FLOWERING_AZALEA_LEAVES = registrar("flowering_azalea_leaves");
	public static final Block FURNACE = registrar("furnace");
	public static final Block GLASS = registrar("glass");
	public static final Block GLASS_PANE = registrar("glass_pane");
	public static final Block GOLD_BLOCK = registrar("gold_block");
	public static final Block GOLD_ORE = registrar("gold_ore");
	public static final Block GRASS_BLOCK = registrar("grass_block");
	public static final Block GRAVEL = registrar("gravel");
	public static final Block GRINDSTONE = registrar("grindstone");
	public static final Block HAY_BLOCK = registrar("hay_block");
	public static final Block IRON_BLOCK = registrar("iron_block");
	public static final Block IRON_ORE = registrar("iron_ore");
	public static final Block JACK_O_LANTERN = registrar("jack_o_lantern");
	public static final Block JUKEBOX = registrar("jukebox");
	public static final Block JUNGLE_DOOR = registrar("jungle_door");
	public static final Block JUNGLE_FENCE = registrar("jungle_fence");
	public static final Block JUNGLE_FENCE_GATE = registrar("jungle_fence_gate");
	public static final Block JUNGLE_LOG = registrar("jungle_log");
	public static final Block JUNGLE_PLANKS = registrar("jungle_planks");
	public static final Block JUNGLE_STAIRS = registrar("jungle_stairs");
	public static final Block LADDER = registrar("ladder");
	public static final Block LANTERN = registrar("lantern");
	public static final Block LAPIS_BLOCK = registrar("lapis_block");
	public static final Block LAPIS_ORE = registrar("lapis_ore");
	public static final Block LAVA_CAULDRON = registrar("lava_cauldron");
	public static final Block LECTERN = registrar("lectern");
	public static final Block LIGHT = registrar("light");
	public static final Block LILAC = registrar("lilac");
	public static final Block LILY_OF_THE_VALLEY = registrar("lily_of_the_valley");
	public static final Block LILY_PAD = registrar("lily_pad");
	public static final Block LOOM = registrar("loom");
	public static final Block MANGROVE_DOOR = registrar("mangrove_door");
	public static final Block MANGROVE_FENCE = registrar("mangrove_fence");
	public static final Block MANGROVE_LOG = registrar("mangrove_log");
	public static final Block MANGROVE_PLANKS = registrar("mangrove_planks");
	public static final Block MANGROVE_ROOTS = registrar("mangrove_roots");
	public static final Block MANGROVE_SLAB = registrar("mangrove_slab");
	public static final Block MANGROVE_STAIRS = registrar("mangrove_stairs");
	public static final Block MELON = registrar("melon");
	public static final Block MOSS_BLOCK = registrar("moss_block");
	public static final Block MOSS_CARPET = registrar("moss_carpet");
	public static final Block MOSSY_COBBLESTONE = registrar("mossy_cobblestone");
	public static final Block MOSSY_COBBLESTONE_SLAB = registrar("mossy_cobblestone_slab");
	public static final Block MUD_BRICKS = registrar("mud_bricks");
	public static final Block MUSHROOM_STEM = registrar("mushroom_stem");
	public static final Block MYCELIUM = registrar("mycelium");
	public static final Block NOTE_BLOCK = registrar("note_block");
	public static final Block OAK_DOOR = registrar("oak_door");
	public static final Block OAK_FENCE = registrar("oak_fence");
	public static final Block OAK_FENCE_GATE = registrar("oak_fence_gate");
	public static final Block OAK_LEAVES = registrar("oak_leaves");
	public static final Block OAK_LOG = registrar("oak_log");
	public static final Block OAK_PLANKS = registrar("oak_planks");
	public static final Block OAK_PRESSURE_PLATE = registrar("oak_pressure_plate");
	public static final Block OBSERVER = registrar("observer");
	public static final Block ORANGE_TULIP = registrar("orange_tulip");
	public static final Block OXEYE_DAISY = registrar("oxeye_daisy");
	public static final Block PACKED_ICE = registrar("packed_ice");
	public static final Block PACKED_MUD = registrar("packed_mud");
	public static final Block PEONY = registrar("peony");
	public static final Block PINK_PETALS = registrar("pink_petals");
	public static final Block PINK_TULIP = registrar("pink_tulip");
	public static final Block PISTON = registrar("piston");
	public static final Block PODZOL = registrar("podzol");
	public static final Block POLISHED_BLACKSTONE_BRICKS = registrar("polished_blackstone_bricks");
	public static final Block POPPY = registrar("poppy");
	public static final Block POTATOES = registrar("potatoes");
	public static final Block POTTED_ACACIA_SAPLING = registrar("potted_acacia_sapling");
	public static final Block POTTED_ALLIUM = registrar("potted_allium");
	public static final Block POTTED_AZURE_BLUET = registrar("potted_azure_bluet");
	public static final Block POTTED_BAMBOO = registrar("potted_bamboo");
	public static final Block POTTED_BLUE_ORCHID = registrar("potted_blue_orchid");
	public static final Block POTTED_BROWN_MUSHROOM = registrar("potted_brown_mushroom");
	public static final Block POTTED_CACTUS = registrar("potted_cactus");
	public static final Block POTTED_CHERRY_SAPLING = registrar("potted_cherry_sapling");
	public static final Block POTTED_CORNFLOWER = registrar("potted_cornflower");
	public static final Block POTTED_DANDELION = registrar("potted_dandelion");
	public static final Block POTTED_DEAD_BUSH = registrar("potted_dead_bush");
	public static final Block POTTED_FERN = registrar("potted_fern");
	public static final Block POTTED_FLOWERING_AZALEA = registrar("potted_flowering_azalea");
	public static final Block POTTED_JUNGLE_SAPLING = registrar("potted_jungle_sapling");
	public static final Block POTTED_LILY_OF_THE_VALLEY = registrar("potted_lily_of_the_valley");
	public static final Block POTTED_MANGROVE_PROPAGULE = registrar("potted_mangrove_propagule");
	public static final Block POTTED_ORANGE_TULIP = registrar("potted_orange_tulip");
	public static final Block POTTED_OXEYE_DAISY = registrar("potted_oxeye_daisy");
	public static final Block POTTED_PINK_TULIP = registrar("potted_pink_tulip");
	public static final Block POTTED_POPPY = registrar("potted_poppy");
	public static final Block POTTED_RED_MUSHROOM = registrar("potted_red_mushroom");
	public static final Block POTTED_SPRUCE_SAPLING = registrar("potted_spruce_sapling");
	public static final Block POTTED_WHITE_TULIP = registrar("potted_white_tulip");
	public static final Block POWDER_SNOW = registrar("powder_snow");
	public static final Block PRISMARINE_SLAB = registrar("prismarine_slab");
	public static final Block PRISMARINE_STAIRS = registrar("prismarine_stairs");
	public static final Block RAIL = registrar("rail");
	public static final Block RED_MUSHROOM = registrar("red_mushroom");
	public static final Block RED_MUSHROOM_BLOCK = registrar("red_mushroom_block");
	public static final Block RED_SANDSTONE = registrar("red_sandstone");
	public static final Block RED_SANDSTONE_STAIRS = registrar("red_sandstone_stairs");
	public static final Block REDSTONE_LAMP = registrar("redstone_lamp");
	public static final Block REDSTONE_ORE = registrar("redstone_ore");
	public static final Block ROSE_BUSH = registrar("rose_bush");
	public static final Block SAND = registrar("sand");
	public static final Block SANDSTONE = registrar("sandstone");
	public static final Block SANDSTONE_STAIRS = registrar("sandstone_stairs");
	public static final Block SCAFFOLDING = registrar("scaffolding");
	public static final Block SEA_PICKLE = registrar("sea_pickle");
	public static final Block SHORT_GRASS = registrar("short_grass");
	public static final Block SHROOMLIGHT = registrar("shroomlight");
	public static final Block SMITHING_TABLE = registrar("smithing_table");
	public static final Block SMOKER = registrar("smoker");
	public static final Block SMOOTH_RED_SANDSTONE_SLAB = registrar("smooth_red_sandstone_slab");
	public static final Block SMOOTH_SANDSTONE = registrar("smooth_sandstone");
	public static final Block SMOOTH_SANDSTONE_SLAB = registrar("smooth_sandstone_slab");
	public static final Block SNOW_BLOCK = registrar("snow_block");
	public static final Block SOUL_LANTERN = registrar("soul_lantern");
	public static final Block SPRUCE_DOOR = registrar("spruce_door");
	public static final Block SPRUCE_FENCE = registrar("spruce_fence");
	public static final Block SPRUCE_FENCE_GATE = registrar("spruce_fence_gate");
	public static final Block SPRUCE_LOG = registrar("spruce_log");
	public static final Block SPRUCE_PLANKS = registrar("spruce_planks");
	public static final Block SPRUCE_SLAB = registrar("spruce_slab");
	public static final Block SPRUCE_STAIRS = registrar("spruce_stairs");
	public static final Block STICKY_PISTON = registrar("sticky_piston");
	public static final Block STONE = registrar("stone");
	public static final Block STONE_BRICKS = registrar("stone_bricks");
	public static final Block STONECUTTER = registrar("stonecutter");
	public static final Block STRIPPED_BIRCH_LOG = registrar("stripped_birch_log");
	public static final Block STRIPPED_JUNGLE_LOG = registrar("stripped_jungle_log");
	public static final Block STRIPPED_OAK_LOG = registrar("stripped_oak_log");
	public static final Block SUNFLOWER = registrar("sunflower");
	public static final Block SWEET_BERRY_BUSH = registrar("sweet_berry_bush");
	public static final Block TALL_GRASS = registrar("tall_grass");
	public static final Block TARGET = registrar("target");
	public static final Block TERRACOTTA = registrar("terracotta");
	public static final Block TORCH = registrar("torch");
	public static final Block VINE = registrar("vine");
	public static final Block WALL_TORCH = registrar("wall_torch");
	public static final Block WATER = registrar("water");
	public static final Block WATER_CAULDRON = registrar("water_cauldron");
	public static final Block WHEAT = registrar("wheat");

	// ---- colour sets: one block per dye colour, <colour>_<name> ----
	public static final ColorSet<Block> BANNER = colores("banner");
	public static final ColorSet<Block> CARPET = colores("carpet");
	public static final ColorSet<Block> DYED_CANDLE = colores("candle");
	public static final ColorSet<Block> DYED_TERRACOTTA = colores("terracotta");
	public static final ColorSet<Block> GLAZED_TERRACOTTA = colores("glazed_terracotta");
	public static final ColorSet<Block> STAINED_GLASS = colores("stained_glass");
	public static final ColorSet<Block> STAINED_GLASS_PANE = colores("stained_glass_pane");
	public static final ColorSet<Block> WOOL = colores("wool");
	/** Registered for the pincel's colour cycle and the block displays the mod summons by id. */
	private static final ColorSet<Block> CONCRETE = colores("concrete");
	private static final ColorSet<Block> CONCRETE_POWDER = colores("concrete_powder");

	public static final WeatheringCopperBlocks LIGHTNING_ROD = new WeatheringCopperBlocks(
		new WeatheringCopperBlocks.Stages<>(registrar("lightning_rod")));

	/** The vanilla blocks registered here, in order. */
	public static List<Block> vanilla() { return Collections.unmodifiableList(VANILLA); }

	private static ColorSet<Block> colores(String nombre) {
		return ColorSet.of(color -> registrar(color.getName() + "_" + nombre));
	}

	// ---- the vanilla kind of each block, decided by its name ----

	private static Block registrar(String ruta) {
		Identifier id = Identifier.withDefaultNamespace(ruta);
		TipoBloque tipo = tipo(ruta);
		BlockBehaviour.Properties p = BlockBehaviour.Properties.of()
			.setId(ResourceKey.create(Registries.BLOCK, id))
			.strength(dureza(ruta, tipo));
		if (!"cake".equals(ruta)) p.tipo(tipo);
		if (tipo == TipoBloque.AIRE) p.air();
		if (sinChoque(ruta, tipo)) p.noCollision();
		if (REEMPLAZABLES.contains(ruta)) p.replaceable();
		if (ruta.endsWith("glass") || ruta.endsWith("glass_pane") || ruta.endsWith("leaves")) p.noOcclusion();
		int luz = luz(ruta);
		if (luz > 0) {
			p.lightLevel(s -> s.hasProperty(BlockStateProperties.LIT) && !s.getValue(BlockStateProperties.LIT) ? 0 : luz);
		}
		Block b;
		if (ruta.equals("water") || ruta.equals("lava")) b = new LiquidBlock(new FluidState(ruta, 8, true), p);
		else if (ruta.equals("cake")) b = new CakeBlock(p);
		else if (ruta.equals("sand") || ruta.equals("red_sand") || ruta.equals("gravel") || ruta.equals("anvil")
			|| ruta.endsWith("_concrete_powder")) b = new FallingBlock(p);
		else b = new Block(p);
		VANILLA.add(b);
		return Registry.register(BuiltInRegistries.BLOCK, id, b);
	}

	/** Whether a small plant (or torch, cobweb, light...) is a flower: flowers are small plants too. */
	static boolean esFlor(String ruta) { return FLORES.contains(ruta); }

	private static TipoBloque tipo(String r) {
		if (r.equals("air")) return TipoBloque.AIRE;
		if (r.equals("water") || r.equals("lava")) return TipoBloque.LIQUIDO;
		if (r.endsWith("_door")) return TipoBloque.PUERTA;
		if (r.endsWith("_fence_gate")) return TipoBloque.PUERTA_VALLA;
		if (r.endsWith("_fence")) return TipoBloque.VALLA;
		if (r.endsWith("_wall")) return TipoBloque.MURO;
		if (r.endsWith("_stairs")) return TipoBloque.ESCALERA;
		if (r.endsWith("_slab")) return TipoBloque.LOSA;
		if (r.endsWith("_pane")) return TipoBloque.PANEL;
		if (r.endsWith("_carpet")) return TipoBloque.ALFOMBRA;
		if (r.endsWith("_leaves")) return TipoBloque.HOJAS;
		if (r.endsWith("_hanging_sign")) return TipoBloque.LETRERO_COLGANTE;
		if (r.endsWith("_banner")) return TipoBloque.ESTANDARTE;
		if (r.endsWith("_glazed_terracotta")) return TipoBloque.ORIENTADO;
		if (r.endsWith("_log") || r.endsWith("_wood") || (r.endsWith("_stem") && !r.equals("mushroom_stem"))
			|| r.equals("bamboo_block") || r.equals("hay_block") || r.equals("bone_block")) return TipoBloque.PILAR;
		if (r.equals("candle") || r.endsWith("_candle") || r.equals("redstone_lamp") || r.endsWith("redstone_ore")) {
			return TipoBloque.ENCENDIBLE;
		}
		if (esFlor(r) || r.startsWith("potted_")) return TipoBloque.PLANTA;
		return switch (r) {
			case "wheat", "carrots", "potatoes" -> TipoBloque.CULTIVO;
			case "beetroots", "sweet_berry_bush" -> TipoBloque.CULTIVO_3;
			case "sunflower", "lilac", "peony", "rose_bush", "tall_grass" -> TipoBloque.PLANTA_ALTA;
			case "farmland" -> TipoBloque.LABRADA;
			case "dirt_path" -> TipoBloque.CAMINO;
			case "chest" -> TipoBloque.COFRE;
			case "barrel" -> TipoBloque.BARRIL;
			case "furnace", "smoker", "blast_furnace" -> TipoBloque.HORNO;
			case "campfire" -> TipoBloque.HOGUERA;
			case "lantern", "soul_lantern" -> TipoBloque.FAROL;
			case "bell" -> TipoBloque.CAMPANA;
			case "grindstone" -> TipoBloque.AMOLADORA;
			case "beehive", "bee_nest" -> TipoBloque.COLMENA;
			case "water_cauldron" -> TipoBloque.CALDERO_AGUA;
			case "rail" -> TipoBloque.RIEL;
			case "vine" -> TipoBloque.ENREDADERA;
			case "ladder" -> TipoBloque.ESCALERA_MANO;
			case "cocoa", "pink_petals", "wall_torch" -> TipoBloque.PLANTA_ORIENTADA;
			case "dispenser", "observer", "piston", "sticky_piston", "end_rod", "amethyst_cluster",
				"lightning_rod" -> TipoBloque.DIRECCIONAL;
			case "carved_pumpkin", "jack_o_lantern", "loom", "lectern", "anvil", "stonecutter",
				"chiseled_bookshelf", "decorated_pot" -> TipoBloque.ORIENTADO;
			case "short_grass", "fern", "dead_bush", "brown_mushroom", "red_mushroom", "lily_pad", "sea_pickle",
				"torch", "cobweb", "light", "flower_pot", "oak_pressure_plate", "bamboo", "powder_snow" -> TipoBloque.PLANTA;
			default -> TipoBloque.SIMPLE;
		};
	}

	/** Plants, crops, rails, torches and the like: nothing to bump into. */
	private static boolean sinChoque(String r, TipoBloque tipo) {
		return switch (tipo) {
			case AIRE, LIQUIDO, PLANTA_ALTA, CULTIVO, CULTIVO_3, RIEL, ENREDADERA, PLANTA_ORIENTADA, LETRERO_COLGANTE,
				ESTANDARTE -> true;
			case PLANTA -> !(r.equals("flower_pot") || r.startsWith("potted_") || r.equals("lily_pad")
				|| r.equals("sea_pickle") || r.equals("bamboo"));
			default -> false;
		};
	}

	/** The game's light levels for the blocks that glow (those with LIT only while lit). */
	private static int luz(String r) {
		// Any name ending in candle, plain or dyed, gives 3 while lit whatever its candle count,
		// where the game gives 3 for each candle in the block (12 for four).
		if (r.endsWith("candle")) return 3;
		return switch (r) {
			case "torch", "wall_torch", "end_rod" -> 14;
			// The light block always glows 15 here. In the game its glow is its LEVEL property (0
			// to 15, 15 by default), which this stub's light block does not have because its kind
			// is a small plant.
			case "lantern", "campfire", "jack_o_lantern", "shroomlight", "light", "redstone_lamp", "lava" -> 15;
			case "soul_lantern", "crying_obsidian" -> 10;
			case "furnace", "smoker", "blast_furnace" -> 13;
			case "redstone_ore", "deepslate_redstone_ore" -> 9;
			// A sea pickle always gives 6 here. In the game it gives 3 more for each pickle past
			// the first (15 for four), and none when it is not in water.
			case "sea_pickle" -> 6;
			case "amethyst_cluster" -> 5;
			case "brewing_stand" -> 1;
			default -> 0;
		};
	}

	/** The game's destroy times, by family; -1 cannot be broken. */
	private static float dureza(String r, TipoBloque tipo) {
		switch (r) {
			case "air", "light", "bedrock": return r.equals("air") ? 0 : -1;
			case "water", "lava": return 100;
			case "cobweb": return 4;
			case "bamboo", "melon", "carved_pumpkin", "jack_o_lantern", "shroomlight": return 1;
			case "powder_snow": return 0.25F;
			case "oak_pressure_plate", "cake", "brewing_stand", "dirt", "coarse_dirt", "podzol", "sand", "red_sand",
				"packed_ice", "hay_block", "target": return 0.5F;
			case "grass_block", "mycelium", "farmland", "gravel", "clay", "composter", "beehive": return 0.6F;
			case "dirt_path": return 0.65F;
			case "rail": return 0.7F;
			case "sandstone", "red_sandstone", "cut_sandstone", "note_block": return 0.8F;
			case "cactus", "ladder": return 0.4F;
			case "bee_nest", "redstone_lamp": return 0.3F;
			case "snow_block", "vine", "daylight_detector", "brown_mushroom_block", "red_mushroom_block",
				"mushroom_stem": return 0.2F;
			case "moss_block", "moss_carpet": return 0.1F;
			case "packed_mud": return 1;
			case "terracotta": return 1.25F;
			case "obsidian", "crying_obsidian": return 50;
			case "iron_block", "emerald_block", "coal_block", "anvil", "bell": return 5;
			case "gold_block", "lapis_block", "observer", "deepslate", "deepslate_tiles": return 3;
			case "cobbled_deepslate", "lantern", "soul_lantern", "furnace", "smoker", "blast_furnace", "stonecutter",
				"dispenser": return 3.5F;
			case "chest", "barrel", "crafting_table", "lectern", "loom", "cartography_table", "fletching_table",
				"smithing_table", "chiseled_bookshelf": return 2.5F;
			case "bricks", "cobblestone", "mossy_cobblestone", "campfire", "cauldron", "water_cauldron", "lava_cauldron",
				"grindstone", "jukebox", "bone_block": return 2;
			default: break;
		}
		switch (tipo) {
			case PLANTA, PLANTA_ALTA, CULTIVO, CULTIVO_3, PLANTA_ORIENTADA, DIRECCIONAL:
				if (tipo != TipoBloque.DIRECCIONAL || r.equals("end_rod")) return r.equals("cocoa") ? 0.2F : 0;
				break;
			case HOJAS: return 0.2F;
			case ALFOMBRA: return 0.1F;
			case PUERTA: return 3;
			case ENCENDIBLE: if (r.endsWith("candle")) return 0.1F; break;
			default: break;
		}
		if (r.endsWith("_ore")) return r.startsWith("deepslate_") ? 4.5F : 3;
		if (r.contains("glass")) return 0.3F;
		if (r.endsWith("_wool")) return 0.8F;
		if (r.endsWith("_concrete_powder")) return 0.5F;
		if (r.endsWith("_concrete")) return 1.8F;
		if (r.endsWith("_glazed_terracotta")) return 1.4F;
		if (r.endsWith("_terracotta")) return 1.25F;
		if (r.endsWith("_banner") || r.endsWith("_hanging_sign")) return 1;
		if (r.startsWith("deepslate_tile")) return 3.5F;
		if (r.startsWith("polished_blackstone")) return 1.5F;
		if (r.contains("oak") || r.contains("spruce") || r.contains("birch") || r.contains("jungle") || r.contains("acacia")
			|| r.contains("cherry") || r.contains("mangrove") || r.contains("bamboo")) return 2;
		if (r.equals("amethyst_block") || r.equals("budding_amethyst") || r.equals("amethyst_cluster")) return 1.5F;
		// Every name that reaches this line gets 1.5, which differs from the game for several
		// blocks registered above. Scaffolding and decorated_pot break at once there (0),
		// lightning_rod takes 3, mangrove_roots 0.7 and smooth_sandstone 2. Stone-family slabs,
		// stairs and walls copy their full block there, so brick_slab, brick_stairs, brick_wall,
		// cobblestone_wall, mossy_cobblestone_slab, smooth_sandstone_slab and
		// smooth_red_sandstone_slab take 2, and sandstone_stairs and red_sandstone_stairs 0.8.
		return 1.5F;
	}
}
