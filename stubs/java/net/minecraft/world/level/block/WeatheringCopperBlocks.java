// Stand-in for the host's WeatheringCopperBlocks: a copper block family by weathering stage (only the unaffected stage is registered here).
package net.minecraft.world.level.block;

public record WeatheringCopperBlocks(WeatheringCopperBlocks.Stages<Block> weathering) {
	/** The blocks of one family by stage. */
	public record Stages<T>(T unaffected) {}
}
