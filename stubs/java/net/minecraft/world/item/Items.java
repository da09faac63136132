// Stand-in for the host's Items: the vanilla items the mod names, registered as minecraft:<name>; a block's item is its BlockItem, and every vanilla block here that has an item gets one.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the items named in this class exist here, plus a block item for each remaining vanilla
 * block, so any other item of the game (a sword, armour, a hoe) is missing from the registry in
 * this stub, unlike the game, where every item is registered.
 */
public class Items {
	/** Blocks come first: their items are made from them. */
	private static final List<Block> BLOQUES = Blocks.vanilla();

	/** Blocks of the game that have no item of their own. */
	private static final Set<String> SIN_OBJETO = Set.of("water", "lava", "water_cauldron", "lava_cauldron", "wall_torch",
		"wheat", "carrots", "potatoes", "beetroots", "cocoa", "sweet_berry_bush", "powder_snow");

	/** Items that plant a block of another name (they keep their item name). */
	private static final Map<String, String> PLANTAN = Map.of("wheat_seeds", "wheat", "carrot", "carrots",
		"potato", "potatoes", "sweet_berries", "sweet_berry_bush");

	private static final Set<String> DE_UNO = Set.of("bow", "crossbow", "shield", "fishing_rod", "shears", "iron_axe",
		"iron_pickaxe", "iron_shovel", "saddle", "totem_of_undying", "music_disc_cat", "writable_book", "potion",
		"milk_bucket", "cod_bucket", "cake", "bundle", "oak_boat");
	private static final Set<String> DE_DIECISEIS = Set.of("egg", "ender_pearl", "honey_bottle");

	public static final Item AIR = registrar("air");
	public static final Item ALLIUM = registrar("allium");
	public static final Item AMETHYST_SHARD = registrar("amethyst_shard");
	public static final Item APPLE = registrar("apple");
	public static final Item ARROW = registrar("arrow");
	public static final Item BAKED_POTATO = registrar("baked_potato");
	public static final Item BEETROOT = registrar("beetroot");
	public static final Item BELL = registrar("bell");
	public static final Item BIRCH_LOG = registrar("birch_log");
	public static final Item BONE = registrar("bone");
	public static final Item BONE_MEAL = registrar("bone_meal");
	public static final Item BOOK = registrar("book");
	public static final Item BOOKSHELF = registrar("bookshelf");
	public static final Item BOW = registrar("bow");
	public static final Item BOWL = registrar("bowl");
	public static final Item BREAD = registrar("bread");
	public static final Item BRICK = registrar("brick");
	public static final Item BRICKS = registrar("bricks");
	public static final Item BUNDLE = registrar("bundle");
	public static final Item CAKE = registrar("cake");
	public static final Item CAMPFIRE = registrar("campfire");
	public static final Item CARROT = registrar("carrot");
	public static final Item CAT_SPAWN_EGG = registrar("cat_spawn_egg");
	public static final Item CHERRY_LOG = registrar("cherry_log");
	public static final Item CLAY_BALL = registrar("clay_ball");
	public static final Item CLOCK = registrar("clock");
	public static final Item COAL = registrar("coal");
	public static final Item COAL_ORE = registrar("coal_ore");
	public static final Item COBBLESTONE = registrar("cobblestone");
	public static final Item COD = registrar("cod");
	public static final Item COD_BUCKET = registrar("cod_bucket");
	public static final Item COMPASS = registrar("compass");
	public static final Item COOKED_COD = registrar("cooked_cod");
	public static final Item COOKED_PORKCHOP = registrar("cooked_porkchop");
	public static final Item COOKED_SALMON = registrar("cooked_salmon");
	public static final Item COOKIE = registrar("cookie");
	public static final Item COPPER_INGOT = registrar("copper_ingot");
	public static final Item COPPER_ORE = registrar("copper_ore");
	public static final Item CORNFLOWER = registrar("cornflower");
	public static final Item CROSSBOW = registrar("crossbow");
	public static final Item DANDELION = registrar("dandelion");
	public static final Item DECORATED_POT = registrar("decorated_pot");
	public static final Item DEEPSLATE_COPPER_ORE = registrar("deepslate_copper_ore");
	public static final Item DEEPSLATE_GOLD_ORE = registrar("deepslate_gold_ore");
	public static final Item DEEPSLATE_IRON_ORE = registrar("deepslate_iron_ore");
	public static final Item DEEPSLATE_LAPIS_ORE = registrar("deepslate_lapis_ore");
	public static final Item DEEPSLATE_REDSTONE_ORE = registrar("deepslate_redstone_ore");
	public static final Item DIAMOND = registrar("diamond");
	public static final Item DIAMOND_ORE = registrar("diamond_ore");
	public static final Item EGG = registrar("egg");
	public static final Item EMERALD = registrar("emerald");
	public static final Item EMERALD_ORE = registrar("emerald_ore");
	public static final Item ENDER_PEARL = registrar("ender_pearl");
	public static final Item EXPERIENCE_BOTTLE = registrar("experience_bottle");
	public static final Item FEATHER = registrar("feather");
	public static final Item FIREWORK_ROCKET = registrar("firework_rocket");
	public static final Item FISHING_ROD = registrar("fishing_rod");
	public static final Item FLINT = registrar("flint");
	public static final Item FLOWER_POT = registrar("flower_pot");
	public static final Item GLASS = registrar("glass");
	public static final Item GLASS_BOTTLE = registrar("glass_bottle");
	public static final Item GLOWSTONE_DUST = registrar("glowstone_dust");
	public static final Item GOLD_INGOT = registrar("gold_ingot");
	public static final Item GOLD_NUGGET = registrar("gold_nugget");
	public static final Item GOLD_ORE = registrar("gold_ore");
	public static final Item GOLDEN_APPLE = registrar("golden_apple");
	public static final Item GOLDEN_CARROT = registrar("golden_carrot");
	public static final Item HONEY_BLOCK = registrar("honey_block");
	public static final Item HONEY_BOTTLE = registrar("honey_bottle");
	public static final Item HONEYCOMB = registrar("honeycomb");
	public static final Item INK_SAC = registrar("ink_sac");
	public static final Item IRON_AXE = registrar("iron_axe");
	public static final Item IRON_CHAIN = registrar("iron_chain");
	public static final Item IRON_INGOT = registrar("iron_ingot");
	public static final Item IRON_NUGGET = registrar("iron_nugget");
	public static final Item IRON_ORE = registrar("iron_ore");
	public static final Item IRON_PICKAXE = registrar("iron_pickaxe");
	public static final Item IRON_SHOVEL = registrar("iron_shovel");
	public static final Item ITEM_FRAME = registrar("item_frame");
	public static final Item KELP = registrar("kelp");
	public static final Item LANTERN = registrar("lantern");
	public static final Item LAPIS_LAZULI = registrar("lapis_lazuli");
	public static final Item LAPIS_ORE = registrar("lapis_ore");
	public static final Item LEAD = registrar("lead");
	public static final Item LEATHER = registrar("leather");
	public static final Item LILY_PAD = registrar("lily_pad");
	public static final Item MAP = registrar("map");
	public static final Item MELON_SLICE = registrar("melon_slice");
	public static final Item MILK_BUCKET = registrar("milk_bucket");
	public static final Item MUSIC_DISC_CAT = registrar("music_disc_cat");
	public static final Item NAME_TAG = registrar("name_tag");
	public static final Item NAUTILUS_SHELL = registrar("nautilus_shell");
	public static final Item NETHER_QUARTZ_ORE = registrar("nether_quartz_ore");
	public static final Item NETHER_WART = registrar("nether_wart");
	public static final Item NOTE_BLOCK = registrar("note_block");
	public static final Item OAK_BOAT = registrar("oak_boat");
	public static final Item OAK_LOG = registrar("oak_log");
	public static final Item OBSERVER = registrar("observer");
	public static final Item PAINTING = registrar("painting");
	public static final Item PAPER = registrar("paper");
	public static final Item PARROT_SPAWN_EGG = registrar("parrot_spawn_egg");
	public static final Item PISTON = registrar("piston");
	public static final Item POPPY = registrar("poppy");
	public static final Item POTATO = registrar("potato");
	public static final Item POTION = registrar("potion");
	public static final Item PRISMARINE_SHARD = registrar("prismarine_shard");
	public static final Item PUMPKIN = registrar("pumpkin");
	public static final Item PUMPKIN_PIE = registrar("pumpkin_pie");
	public static final Item PUMPKIN_SEEDS = registrar("pumpkin_seeds");
	public static final Item QUARTZ = registrar("quartz");
	public static final Item RAW_COPPER = registrar("raw_copper");
	public static final Item RAW_GOLD = registrar("raw_gold");
	public static final Item RAW_IRON = registrar("raw_iron");
	public static final Item REDSTONE = registrar("redstone");
	public static final Item REDSTONE_LAMP = registrar("redstone_lamp");
	public static final Item REDSTONE_ORE = registrar("redstone_ore");
	public static final Item REDSTONE_TORCH = registrar("redstone_torch");
	public static final Item REPEATER = registrar("repeater");
	public static final Item ROTTEN_FLESH = registrar("rotten_flesh");
	public static final Item SADDLE = registrar("saddle");
	public static final Item SALMON = registrar("salmon");
	public static final Item SCAFFOLDING = registrar("scaffolding");
	public static final Item SHEARS = registrar("shears");
	public static final Item SHIELD = registrar("shield");
	public static final Item SMOOTH_STONE = registrar("smooth_stone");
	public static final Item SOUL_LANTERN = registrar("soul_lantern");
	public static final Item SPECTRAL_ARROW = registrar("spectral_arrow");
	public static final Item SPIDER_EYE = registrar("spider_eye");
	public static final Item SPRUCE_LOG = registrar("spruce_log");
	public static final Item STICK = registrar("stick");
	public static final Item STONE_BRICKS = registrar("stone_bricks");
	public static final Item STRING = registrar("string");
	public static final Item SUGAR = registrar("sugar");
	public static final Item SUGAR_CANE = registrar("sugar_cane");
	public static final Item SUNFLOWER = registrar("sunflower");
	public static final Item SWEET_BERRIES = registrar("sweet_berries");
	public static final Item TARGET = registrar("target");
	public static final Item TERRACOTTA = registrar("terracotta");
	public static final Item TORCH = registrar("torch");
	public static final Item TOTEM_OF_UNDYING = registrar("totem_of_undying");
	public static final Item TROPICAL_FISH = registrar("tropical_fish");
	public static final Item WHEAT = registrar("wheat");
	public static final Item WHEAT_SEEDS = registrar("wheat_seeds");
	public static final Item WOLF_SPAWN_EGG = registrar("wolf_spawn_egg");
	public static final Item WRITABLE_BOOK = registrar("writable_book");

	// ---- colour sets: one item per dye colour, <colour>_<name> ----
	public static final ColorSet<Item> BANNER = colores("banner");
	public static final ColorSet<Item> BED = colores("bed");
	public static final ColorSet<Item> CARPET = colores("carpet");
	public static final ColorSet<Item> DYE = colores("dye");
	public static final ColorSet<Item> DYED_CANDLE = colores("candle");
	public static final ColorSet<Item> GLAZED_TERRACOTTA = colores("glazed_terracotta");
	public static final ColorSet<Item> WOOL = colores("wool");

	static {
		// The other vanilla blocks that have an item in the game get their block item too.
		for (Block b : BLOQUES) {
			Identifier id = b.getId().identifier();
			String ruta = id.getPath();
			// These block items are registered after all the named items, in the order of
			// Blocks.vanilla(), so the registry order differs from the game's, where each item is
			// registered at its own declaration.
			if (BuiltInRegistries.ITEM.getValue(id) == null && !SIN_OBJETO.contains(ruta) && !ruta.startsWith("potted_")) {
				registrar(ruta);
			}
		}
	}

	/** Loads the class, so that the items are in the registry. */
	public static void bootstrap() {}

	/** The game's durability of the tools and weapons here. */
	private static int durabilidad(String ruta) {
		return switch (ruta) {
			case "iron_axe", "iron_pickaxe", "iron_shovel" -> 250;
			case "bow" -> 384;
			case "crossbow" -> 465;
			case "shield" -> 336;
			case "fishing_rod" -> 64;
			case "shears" -> 238;
			default -> 0;
		};
	}

	private static ColorSet<Item> colores(String nombre) {
		return ColorSet.of(color -> registrar(color.getName() + "_" + nombre));
	}

	/** The item of that name: the block item when a block has the name, else a plain item of its kind. */
	private static Item registrar(String ruta) {
		Identifier id = Identifier.withDefaultNamespace(ruta);
		Item.Properties p = new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
		int danio = durabilidad(ruta);
		if (danio > 0) p.durability(danio);
		else if (DE_UNO.contains(ruta) || ruta.endsWith("_bed")) p.stacksTo(1);
		else if (DE_DIECISEIS.contains(ruta) || ruta.endsWith("_banner") || ruta.endsWith("_sign")) p.stacksTo(16);
		String plantado = PLANTAN.get(ruta);
		Block bloque = plantado != null ? BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(plantado))
			: ruta.equals("wheat") ? null : BuiltInRegistries.BLOCK.getValue(id);
		Item item;
		if (bloque != null) {
			if (plantado == null) p.useBlockDescriptionPrefix();
			// Other double-high blocks of the game, such as large_fern, would get a plain
			// BlockItem here, unlike the game, which gives them a DoubleHighBlockItem.
			boolean doble = ruta.endsWith("_door") || Set.of("sunflower", "lilac", "peony", "rose_bush", "tall_grass").contains(ruta);
			item = doble ? new DoubleHighBlockItem(bloque, p) : new BlockItem(bloque, p);
		} else if (ruta.endsWith("_spawn_egg")) {
			item = new SpawnEggItem(p);
		} else if (ruta.equals("bone_meal")) {
			item = new BoneMealItem(p);
		} else {
			// Bows, crossbows, shields, potions, buckets, tools and the like are plain Items in
			// this stub, unlike the game, which gives them their own item classes; only blocks,
			// spawn eggs and bone meal get a subclass here.
			item = new Item(p);
		}
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}
}
