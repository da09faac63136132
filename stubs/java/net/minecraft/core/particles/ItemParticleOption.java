// Stand-in for the host's ItemParticleOption: a particle showing an item (eating crumbs).
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;

public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> tipo;
	private final Item item;

	public ItemParticleOption(ParticleType<ItemParticleOption> tipo, Item item) {
		this.tipo = tipo;
		this.item = item;
	}

	@Override
	public String toString() { return tipo + "{" + item + "}"; }
}
