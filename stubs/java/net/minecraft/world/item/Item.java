// Stand-in for the host's Item: an item kind with its id, stack size and durability; by default using it does nothing.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Item implements ItemLike {
	/** The block item of each block (filled by BlockItem). */
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	public static final int DEFAULT_MAX_STACK_SIZE = 64;

	private final ResourceKey<Item> id;
	private final int maxStackSize;
	private final int maxDamage;
	private final String descriptionId;

	public Item(Item.Properties propiedades) {
		this.id = Objects.requireNonNull(propiedades.id, "Item id not set");
		this.maxStackSize = propiedades.maxStackSize;
		this.maxDamage = propiedades.maxDamage;
		this.descriptionId = (propiedades.prefijoBloque ? "block." : "item.") + id.identifier().getNamespace()
			+ "." + id.identifier().getPath();
	}

	@Override
	public Item asItem() { return this; }

	/** Using the item in the air: nothing by default. */
	public InteractionResult use(Level nivel, Player jugador, InteractionHand mano) { return InteractionResult.PASS; }

	/** Using the item on a block: nothing by default. */
	public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }

	public ResourceKey<Item> getId() { return id; }

	public int getDefaultMaxStackSize() { return maxStackSize; }

	/** 0 when the item takes no damage. */
	public int getMaxDamage() { return maxDamage; }

	public String getDescriptionId() { return descriptionId; }

	public Component getName(ItemStack stack) { return Component.translatable(descriptionId); }

	@Override
	public String toString() { return id.identifier().toString(); }

	public static class Properties {
		ResourceKey<Item> id;
		int maxStackSize = DEFAULT_MAX_STACK_SIZE;
		int maxDamage;
		boolean prefijoBloque;
		EntityType<?> huevo;

		public Properties() {}

		public Properties setId(ResourceKey<Item> clave) {
			this.id = clave;
			return this;
		}

		public Properties stacksTo(int n) {
			if (maxDamage > 0 && n > 1) throw new IllegalStateException("Unable to have damage AND stack.");
			this.maxStackSize = n;
			return this;
		}

		/** Takes damage up to n, and so does not stack. */
		public Properties durability(int n) {
			this.maxDamage = n;
			this.maxStackSize = 1;
			return this;
		}

		/** The entity type a spawn egg makes. */
		public Properties spawnEgg(EntityType<?> tipo) {
			this.huevo = tipo;
			return this;
		}

		/** Names the item "block.<ns>.<path>", as its block. */
		public Properties useBlockDescriptionPrefix() {
			this.prefijoBloque = true;
			return this;
		}
	}
}
