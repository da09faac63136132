// Stand-in for the host's LevelHeightAccessor: the vertical range where blocks can be.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	/** Lowest y that holds blocks. */
	int getMinY();

	/** Number of block layers. */
	int getHeight();

	/** Highest y that holds blocks. */
	default int getMaxY() { return getMinY() + getHeight() - 1; }

	default boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }
}
