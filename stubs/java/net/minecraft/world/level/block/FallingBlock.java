// Stand-in for the host's FallingBlock: the class of sand, gravel, concrete powder and anvils; they do not fall here, since no job of the mod needs it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FallingBlock extends Block {
	public FallingBlock(BlockBehaviour.Properties propiedades) { super(propiedades); }
}
