// Stand-in for the host's RandomizableContainerBlockEntity: a block entity with slots that may still have a loot table to roll.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, RandomizableContainer {
	private final NonNullList<ItemStack> cosas;
	private ResourceKey<LootTable> tabla;

	protected RandomizableContainerBlockEntity(BlockPos pos, BlockState estado, int huecos) {
		super(pos, estado);
		this.cosas = NonNullList.withSize(huecos, ItemStack.EMPTY);
	}

	@Override
	public ResourceKey<LootTable> getLootTable() { return tabla; }

	/**
	 * The seed is dropped here; the game keeps it.
	 */
	@Override
	public void setLootTable(ResourceKey<LootTable> tabla, long semilla) {
		this.tabla = tabla;
		setChanged();
	}

	@Override
	public int getContainerSize() { return cosas.size(); }

	/**
	 * Unlike the game, no pending loot table is rolled before reading.
	 */
	@Override
	public ItemStack getItem(int hueco) { return cosas.get(hueco); }

	@Override
	public void setItem(int hueco, ItemStack objeto) {
		cosas.set(hueco, objeto);
		objeto.limitSize(getMaxStackSize(objeto));
		setChanged();
	}
}
