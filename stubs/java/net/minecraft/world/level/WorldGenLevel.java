// Stand-in for the host's WorldGenLevel: what world generation writes into (the ServerLevel or a WorldGenRegion around one chunk).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface WorldGenLevel extends LevelAccessor {
	ChunkAccess getChunk(int chunkX, int chunkZ);

	ServerLevel getLevel();
}
