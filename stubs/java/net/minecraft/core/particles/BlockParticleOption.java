// Stand-in for the host's BlockParticleOption: a particle showing a block state (breaking crumbs).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
	private final ParticleType<BlockParticleOption> tipo;
	private final BlockState estado;

	public BlockParticleOption(ParticleType<BlockParticleOption> tipo, BlockState estado) {
		this.tipo = tipo;
		this.estado = estado;
	}

	@Override
	public String toString() { return tipo + "{" + estado + "}"; }
}
