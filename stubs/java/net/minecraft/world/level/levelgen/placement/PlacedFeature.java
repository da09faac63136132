// Stand-in for the host's PlacedFeature: a feature with its configuration, placed at a position during generation.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public class PlacedFeature {
	private final Holder<? extends Feature<?>> feature;
	private final Object configuracion;

	public <C> PlacedFeature(Holder<? extends Feature<C>> feature, C configuracion) {
		this.feature = feature;
		this.configuracion = configuracion;
	}

	public Holder<? extends Feature<?>> feature() { return feature; }

	/** Places the feature with its configuration at pos; true when something was placed. */
	@SuppressWarnings("unchecked")
	public boolean place(WorldGenLevel nivel, ChunkGenerator generador, RandomSource azar, BlockPos pos) {
		// No placement modifiers: it places once at pos, unlike the game's.
		return ((Feature<Object>) feature.value()).place(configuracion, nivel, azar, pos);
	}
}
