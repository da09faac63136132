// Stand-in for the host's DataComponents: the kinds of item stack data the mod and the stand-in use.
package net.minecraft.core.component;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemContainerContents;

public class DataComponents {
	public static final DataComponentType<ItemContainerContents> CONTAINER = crear("container");
	/** The potion of a potion item (PotionContents.createItemStack). */
	public static final DataComponentType<PotionContents> POTION_CONTENTS = crear("potion_contents");

	private static <T> DataComponentType<T> crear(String nombre) {
		return new DataComponentType<>(Identifier.withDefaultNamespace(nombre));
	}
}
