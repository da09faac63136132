// Stand-in for the host's Registries: the names of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Only six keys here; the game's Registries names many more.
 */
public class Registries {
	public static final ResourceKey<Registry<Block>> BLOCK = clave("block");
	public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = clave("entity_type");
	public static final ResourceKey<Registry<Item>> ITEM = clave("item");
	public static final ResourceKey<Registry<LootTable>> LOOT_TABLE = clave("loot_table");
	public static final ResourceKey<Registry<Structure>> STRUCTURE = clave("worldgen/structure");
	public static final ResourceKey<Registry<Biome>> BIOME = clave("worldgen/biome");

	private static <T> ResourceKey<Registry<T>> clave(String nombre) {
		return ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(nombre));
	}
}
