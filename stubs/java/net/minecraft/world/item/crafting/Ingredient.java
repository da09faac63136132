// Stand-in for the host's Ingredient: accepts stacks of any of its items.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Ingredient implements Predicate<ItemStack> {
	private final List<Item> items;

	private Ingredient(List<Item> items) { this.items = items; }

	public static Ingredient of(ItemLike... cosas) {
		List<Item> l = new ArrayList<>();
		for (ItemLike c : cosas) l.add(c.asItem());
		return new Ingredient(List.copyOf(l));
	}

	@Override
	public boolean test(ItemStack s) { return s != null && items.contains(s.getItem()); }
}
