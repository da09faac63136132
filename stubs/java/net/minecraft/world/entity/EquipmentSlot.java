// Stand-in for the host's EquipmentSlot: where a living entity holds or wears an item.
package net.minecraft.world.entity;

/**
 * Vanilla also has a BODY slot, for horse and wolf armor; this stub lacks it.
 */
public enum EquipmentSlot {
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
