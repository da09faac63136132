// Stand-in for the host's LevelChunk: a chunk that belongs to a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
	/**
	 * The game's constructor takes no starting block.
	 */
	public LevelChunk(Level level, ChunkPos pos, BlockState vacio) { super(pos, level, vacio); }
}
