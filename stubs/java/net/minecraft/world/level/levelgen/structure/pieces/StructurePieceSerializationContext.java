// Stand-in for the host's StructurePieceSerializationContext: handed to pieces while they save or load; the mod's pieces read nothing from it.
package net.minecraft.world.level.levelgen.structure.pieces;

/**
 * This is empty here; the game's context carries the resource manager, registry access and
 * template manager.
 */
public class StructurePieceSerializationContext {
}
