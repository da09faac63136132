// Stand-in for the host's PotionContents: the potion an item holds.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the potion, with no custom effects or colour.
 */
public record PotionContents(Holder<Potion> potion) {
	/** One item carrying the potion. */
	public static ItemStack createItemStack(Item item, Holder<Potion> pocion) {
		ItemStack s = new ItemStack(item);
		s.set(DataComponents.POTION_CONTENTS, new PotionContents(pocion));
		return s;
	}
}
