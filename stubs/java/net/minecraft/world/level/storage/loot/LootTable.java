// Stand-in for the host's LootTable: the mod names loot tables only by their keys.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
