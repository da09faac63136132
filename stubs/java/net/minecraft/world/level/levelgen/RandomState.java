// Stand-in for the host's RandomState: the seeded noise of one level's generation; the stand-in's generator keeps its own seed, and the mod only passes this along.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
