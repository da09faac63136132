// Stand-in for the host's BlockTags: the vanilla block tags the mod tests, with the game's contents.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;

import java.util.ArrayList;
import java.util.List;

public class BlockTags {
	private static final String[] MADERAS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry",
		"pale_oak", "bamboo", "crimson", "warped"};
	private static final String[] ARBOLES = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry",
		"pale_oak"};
	private static final String[] FLORES = {"dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip",
		"orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose",
		"torchflower", "open_eyeblossom", "closed_eyeblossom"};
	private static final String[] MACETAS = {"oak_sapling", "spruce_sapling", "birch_sapling", "jungle_sapling",
		"acacia_sapling", "dark_oak_sapling", "cherry_sapling", "pale_oak_sapling", "mangrove_propagule", "fern",
		"dead_bush", "red_mushroom", "brown_mushroom", "cactus", "bamboo", "azalea_bush", "flowering_azalea_bush",
		"crimson_fungus", "warped_fungus", "crimson_roots", "warped_roots"};

	public static final TagKey<Block> ANVIL = crear("anvil", "anvil", "chipped_anvil", "damaged_anvil");
	public static final TagKey<Block> BANNERS = crear("banners", colores("banner", "wall_banner"));
	public static final TagKey<Block> BASE_STONE_OVERWORLD = crear("base_stone_overworld",
		"stone", "granite", "diorite", "andesite", "tuff", "deepslate");
	public static final TagKey<Block> CAMPFIRES = crear("campfires", "campfire", "soul_campfire");
	public static final TagKey<Block> CAULDRONS = crear("cauldrons", "cauldron", "water_cauldron", "lava_cauldron",
		"powder_snow_cauldron");
	public static final TagKey<Block> COPPER_ORES = crear("copper_ores", "copper_ore", "deepslate_copper_ore");
	public static final TagKey<Block> CROPS = crear("crops", "beetroots", "carrots", "potatoes", "wheat", "melon_stem",
		"pumpkin_stem", "torchflower_crop", "pitcher_crop");
	public static final TagKey<Block> DIRT = crear("dirt", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium",
		"rooted_dirt", "moss_block", "pale_moss_block", "mud", "muddy_mangrove_roots");
	public static final TagKey<Block> FENCE_GATES = crear("fence_gates", sufijo(MADERAS, "fence_gate"));
	public static final TagKey<Block> FLOWER_POTS = crear("flower_pots", macetas());
	public static final TagKey<Block> SMALL_FLOWERS = crear("small_flowers", FLORES);
	public static final TagKey<Block> FLOWERS = crear("flowers", mas(FLORES, "sunflower", "lilac", "peony", "rose_bush",
		"pitcher_plant", "flowering_azalea_leaves", "flowering_azalea", "mangrove_propagule", "cherry_leaves",
		"pink_petals", "wildflowers", "chorus_flower", "spore_blossom", "cactus_flower"));
	public static final TagKey<Block> GOLD_ORES = crear("gold_ores", "gold_ore", "nether_gold_ore", "deepslate_gold_ore");
	public static final TagKey<Block> IRON_ORES = crear("iron_ores", "iron_ore", "deepslate_iron_ore");
	public static final TagKey<Block> LEAVES = crear("leaves", mas(sufijo(ARBOLES, "leaves"), "azalea_leaves",
		"flowering_azalea_leaves"));
	public static final TagKey<Block> LOGS = crear("logs", troncos());
	public static final TagKey<Block> SAND = crear("sand", "sand", "red_sand", "suspicious_sand");
	public static final TagKey<Block> TERRACOTTA = crear("terracotta", mas(colores("terracotta"), "terracotta"));
	public static final TagKey<Block> WOOL = crear("wool", colores("wool"));

	/**
	 * Fills the tag with fixed contents as soon as the class loads; in the game a tag key starts
	 * empty and gets its contents from data packs, and Etiquetas takes the place of that loading
	 * here.
	 */
	static TagKey<Block> crear(String nombre, String... rutas) {
		TagKey<Block> t = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(nombre));
		List<Identifier> ids = new ArrayList<>();
		for (String r : rutas) ids.add(Identifier.withDefaultNamespace(r));
		Etiquetas.poner(t, ids);
		return t;
	}

	static String[] colores(String... nombres) {
		List<String> l = new ArrayList<>();
		for (String n : nombres) for (DyeColor c : DyeColor.values()) l.add(c.getName() + "_" + n);
		return l.toArray(String[]::new);
	}

	private static String[] sufijo(String[] bases, String sufijo) {
		List<String> l = new ArrayList<>();
		for (String b : bases) l.add(b + "_" + sufijo);
		return l.toArray(String[]::new);
	}

	private static String[] mas(String[] a, String... b) {
		List<String> l = new ArrayList<>(List.of(a));
		l.addAll(List.of(b));
		return l.toArray(String[]::new);
	}

	private static String[] macetas() {
		List<String> l = new ArrayList<>(List.of("flower_pot"));
		for (String f : mas(FLORES, MACETAS)) l.add("potted_" + f);
		return l.toArray(String[]::new);
	}

	/** Logs and wood of every tree, stripped or not, and the nether stems and hyphae. */
	private static String[] troncos() {
		List<String> l = new ArrayList<>();
		for (String a : ARBOLES) {
			for (String p : new String[]{"_log", "_wood"}) {
				l.add(a + p);
				l.add("stripped_" + a + p);
			}
		}
		for (String n : new String[]{"crimson", "warped"}) {
			for (String p : new String[]{"_stem", "_hyphae"}) {
				l.add(n + p);
				l.add("stripped_" + n + p);
			}
		}
		return l.toArray(String[]::new);
	}
}
