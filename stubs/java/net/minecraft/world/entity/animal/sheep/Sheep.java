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

	public DyeColor getColor() { return color; }

	public void setColor(DyeColor color) { this.color = color; }

	public boolean isSheared() { return esquilada; }

	public void setSheared(boolean esquilada) { this.esquilada = esquilada; }

	@Override
	protected void addAdditionalSaveData(CompoundTag datos) {
		super.addAdditionalSaveData(datos);
		datos.put("Color", (byte) color.ordinal());
		datos.put("Sheared", esquilada ? (byte) 1 : (byte) 0);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		int c = entero(datos, "Color", color.ordinal());
		if (c >= 0 && c < DyeColor.values().length) color = DyeColor.values()[c];
		esquilada = verdad(datos, "Sheared", esquilada);
	}
}
