// Stand-in for the host's MerchantOffer: one trade, with its costs, its result and how often it has been used.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

import java.util.Optional;

public class MerchantOffer {
	private final ItemCost costeA;
	private final Optional<ItemCost> costeB;
	private final ItemStack resultado;
	private int usos;
	private final int maxUsos;
	private final boolean daExperiencia = true;

	public MerchantOffer(ItemCost costeA, ItemStack resultado, int maxUsos, int xp, float multiplicador) {
		this(costeA, Optional.empty(), resultado, maxUsos, xp, multiplicador);
	}

	public MerchantOffer(ItemCost costeA, Optional<ItemCost> costeB, ItemStack resultado, int maxUsos, int xp, float multiplicador) {
		// xp and multiplicador are ignored here, while the game keeps them for experience and
		// price changes.
		this.costeA = costeA;
		this.costeB = costeB;
		this.resultado = resultado;
		this.maxUsos = maxUsos;
	}

	public ItemCost getItemCostA() { return costeA; }

	public Optional<ItemCost> getItemCostB() { return costeB; }

	/** The offered stack itself (not a copy). */
	public ItemStack getResult() { return resultado; }

	/** A copy of the result, for the buyer. */
	public ItemStack assemble() { return resultado.copy(); }

	public int getUses() { return usos; }

	public void increaseUses() { usos++; }

	public void resetUses() { usos = 0; }

	public boolean isOutOfStock() { return usos >= maxUsos; }

	public boolean shouldRewardExp() { return daExperiencia; }

	@Override
	public String toString() {
		return costeA.count() + "x" + costeA.item() + costeB.map(b -> " + " + b.count() + "x" + b.item()).orElse("")
			+ " -> " + resultado + " (" + usos + "/" + maxUsos + ")";
	}
}
