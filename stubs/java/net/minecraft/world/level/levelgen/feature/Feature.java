// Stand-in for the host's Feature: a kind of feature (a tree, a rock…), known in BuiltInRegistries.FEATURE_TYPE by its codec; place puts one at a position.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public abstract class Feature<C> {
	/** The plain tree, registered in FEATURE_TYPE as minecraft:tree. */
	public static final TreeFeature TREE = new TreeFeature();

	static {
		// The game registers the feature itself, in BuiltInRegistries.FEATURE.
		Registry.register(BuiltInRegistries.FEATURE_TYPE, Identifier.withDefaultNamespace("tree"), TREE.codec());
	}

	private final MapCodec<Feature<C>> codec;

	/** The feature's codec is its key in BuiltInRegistries.FEATURE_TYPE. */
	protected Feature(MapCodec<Feature<C>> codec) { this.codec = codec; }

	public MapCodec<Feature<C>> codec() { return codec; }

	/** Puts the feature at pos; true when something was placed. */
	public abstract boolean place(C configuracion, WorldGenLevel nivel, RandomSource azar, BlockPos pos);
}
