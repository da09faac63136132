// Stand-in for the host's BiomeResolver: the biome at a quarter-block (4x4x4) position.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public interface BiomeResolver {
	Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
}
