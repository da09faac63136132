// Stand-in for the host's WorldGenRegion: the level as seen while one chunk is being generated (reads and writes go to the ServerLevel).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class WorldGenRegion implements WorldGenLevel {
	private final ServerLevel level;
	private final RandomSource azar;

	/** The region around the chunk being generated; its random source is seeded from the level's seed and the chunk. */
	public WorldGenRegion(ServerLevel level, ChunkAccess centro) {
		this.level = level;
		this.azar = RandomSource.create(level.getSeed() ^ centro.getPos().pack() * 0x5DEECE66DL);
	}

	@Override
	public ServerLevel getLevel() { return level; }

	@Override
	public ChunkAccess getChunk(int chunkX, int chunkZ) { return level.getChunk(chunkX, chunkZ); }

	@Override
	public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }

	@Override
	public boolean setBlock(BlockPos pos, BlockState estado, int flags) { return level.setBlock(pos, estado, flags); }

	@Override
	public boolean addFreshEntity(Entity entidad) { return level.addFreshEntity(entidad); }

	@Override
	public RandomSource getRandom() { return azar; }

	@Override
	public int getMinY() { return level.getMinY(); }

	@Override
	public int getHeight() { return level.getHeight(); }
}
