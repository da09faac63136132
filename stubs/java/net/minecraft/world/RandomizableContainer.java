// Stand-in for the host's RandomizableContainer: a container block entity (chest, barrel) that fills itself from a loot table when first opened.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.storage.loot.LootTable;

public interface RandomizableContainer {
	/** The loot table still to be rolled (null once rolled or when there is none). */
	ResourceKey<LootTable> getLootTable();

	void setLootTable(ResourceKey<LootTable> tabla, long semilla);

	/** Gives the container block entity at pos that loot table, with a seed drawn from azar; other block entities are left alone. */
	static void setBlockEntityLootTable(BlockGetter nivel, RandomSource azar, BlockPos pos, ResourceKey<LootTable> tabla) {
		if ((Object) nivel.getBlockEntity(pos) instanceof RandomizableContainer contenedor) {
			contenedor.setLootTable(tabla, azar.nextLong());
		}
	}
}
