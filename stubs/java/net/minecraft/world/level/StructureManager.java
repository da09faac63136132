// Stand-in for the host's StructureManager: handed to structure pieces while they build; the mod uses it only as a type.
package net.minecraft.world.level;

public class StructureManager {
}
