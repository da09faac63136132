// Stand-in for the host's LiquidBlock: water and lava, always a still source here (they do not flow).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
	private final FluidState fluido;

	public LiquidBlock(FluidState fluido, BlockBehaviour.Properties propiedades) {
		super(propiedades);
		this.fluido = fluido;
	}

	/**
	 * Unlike the game, there is no LEVEL property.
	 */
	@Override
	protected FluidState getFluidState(BlockState estado) { return fluido; }
}
