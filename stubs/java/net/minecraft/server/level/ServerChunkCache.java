// Stand-in for the host's ServerChunkCache: what makes a server level's chunks (the generator and its noise).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
	private final ChunkGenerator generador;
	private final RandomState ruido;

	public ServerChunkCache(ChunkGenerator generador, RandomState ruido) {
		this.generador = generador;
		this.ruido = ruido;
	}

	public ChunkGenerator getGenerator() { return generador; }

	public RandomState randomState() { return ruido; }
}
