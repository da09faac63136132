// Stand-in for the host's Sheep: an animal with a wool colour that can be sheared.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
	private DyeColor color = DyeColor.WHITE;
	private boolean esquilada;

	public Sheep(EntityType<? extends Sheep> tipo, Level nivel) { super(tipo, nivel); }

	public void setColor(DyeColor color) { this.color = color; }

	/**
	 * Set only from saved data here, whereas the game's Sheep also gets sheared and regrows its
	 * wool.
	 */
	public boolean isSheared() { return esquilada; }

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		int c = entero(datos, "Color", color.ordinal());
		if (c >= 0 && c < DyeColor.values().length) color = DyeColor.values()[c];
		esquilada = verdad(datos, "Sheared", esquilada);
	}
}
