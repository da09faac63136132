// Stand-in for the host's ContainerInput: the kinds of click on a menu slot (pick up or put down, shift-move, hotbar swap, throw).
package net.minecraft.world.inventory;

public enum ContainerInput {
	PICKUP, QUICK_MOVE, SWAP, THROW
}
