// Stand-in for the host's InteractionHand: the main and the off hand.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
