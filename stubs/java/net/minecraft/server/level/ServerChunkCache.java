// Stand-in for the host's ServerChunkCache: a server level's chunks with the generator and noise that make them.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
	private final ServerLevel level;
	private final ChunkGenerator generador;
	private final RandomState ruido;

	public ServerChunkCache(ServerLevel level, ChunkGenerator generador, RandomState ruido) {
		this.level = level;
		this.generador = generador;
		this.ruido = ruido;
	}

	public ChunkGenerator getGenerator() { return generador; }

	public RandomState randomState() { return ruido; }

	public ServerLevel getLevel() { return level; }

	/** The chunk, made now if it never was. */
	public LevelChunk getChunk(int chunkX, int chunkZ) { return level.getChunk(chunkX, chunkZ); }
}
