// Stand-in for the host's BlockItemTags: tags that exist for blocks and for their items under the same name.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import java.util.ArrayList;
import java.util.List;

public class BlockItemTags {
	public static final Pair COAL_ORES = crear("coal_ores", "coal_ore", "deepslate_coal_ore");
	public static final Pair LAPIS_ORES = crear("lapis_ores", "lapis_ore", "deepslate_lapis_ore");
	public static final Pair REDSTONE_ORES = crear("redstone_ores", "redstone_ore", "deepslate_redstone_ore");

	/** The block tag and the item tag of one name. */
	public record Pair(TagKey<Block> block, TagKey<Item> item) {}

	private static Pair crear(String nombre, String... rutas) {
		Identifier id = Identifier.withDefaultNamespace(nombre);
		List<Identifier> ids = new ArrayList<>();
		for (String r : rutas) ids.add(Identifier.withDefaultNamespace(r));
		Pair p = new Pair(TagKey.create(Registries.BLOCK, id), TagKey.create(Registries.ITEM, id));
		Etiquetas.poner(p.block(), ids);
		Etiquetas.poner(p.item(), ids);
		return p;
	}
}
