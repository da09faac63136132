// Stand-in for the host's StructureManager: handed to structure pieces while they build; the mod's pieces read nothing from it.
package net.minecraft.world.level;

public class StructureManager {
	private final WorldGenLevel nivel;

	public StructureManager(WorldGenLevel nivel) { this.nivel = nivel; }

	public WorldGenLevel nivel() { return nivel; }
}
