// Stand-in for the host's Potion: a named potion kind.
package net.minecraft.world.item.alchemy;

/**
 * Has no effects, unlike the game's potions.
 */
public record Potion(String name) {}
