// Stand-in for the host's TreeFeature: a plain tree, a trunk of logs under a round crown of leaves, on dirt or grass.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class TreeFeature extends Feature<TreeFeature.Configuracion> {
	/** The blocks of the trunk and of the crown. */
	public record Configuracion(BlockState tronco, BlockState hojas) {
	}

	public TreeFeature() { super(json -> Feature.TREE); }

	/**
	 * A trunk of 4 to 6 logs from pos up, when pos is air over dirt or grass; leaves two blocks
	 * around the top two logs (corners left out) and one block around the two layers above,
	 * only where there is air. False when the ground does not take a tree.
	 */
	@Override
	public boolean place(Configuracion c, WorldGenLevel nivel, RandomSource azar, BlockPos pos) {
		if (!nivel.getBlockState(pos).isAir() || !nivel.getBlockState(pos.below()).is(BlockTags.DIRT)) return false;
		// Height is fixed at 4 to 6 here; the game's comes from the configured trunk placer.
		int alto = 4 + azar.nextInt(3);
		for (int y = 0; y < alto; y++) nivel.setBlock(pos.above(y), c.tronco(), 2);
		for (int y = alto - 2; y <= alto + 1; y++) {
			int r = y < alto ? 2 : 1;
			for (int x = -r; x <= r; x++)
				for (int z = -r; z <= r; z++) {
					if (Math.abs(x) == r && Math.abs(z) == r) continue;
					BlockPos p = pos.offset(x, y, z);
					if (nivel.getBlockState(p).isAir()) nivel.setBlock(p, c.hojas(), 2);
				}
		}
		return true;
	}
}
