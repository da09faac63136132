// Stand-in for the host's AttributeModifier: an id, an amount and how it applies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount, AttributeModifier.Operation operation) {
	/**
	 * The game also has ADD_MULTIPLIED_TOTAL.
	 */
	public static enum Operation {
		/** Added to the base value. */
		ADD_VALUE,
		/** The base (after the added values) times the amount, added on top. */
		ADD_MULTIPLIED_BASE;
	}
}
