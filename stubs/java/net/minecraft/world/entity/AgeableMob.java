// Stand-in for the host's AgeableMob: a mob with an age (negative while a baby), that can have young.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
	/** Age of a newborn: it grows up when the age reaches 0. */
	public static final int BABY_START_AGE = -24000;

	private int edad;

	protected AgeableMob(EntityType<? extends AgeableMob> tipo, Level nivel) { super(tipo, nivel); }

	/** Below 0 a baby (counting up to 0); above 0 the wait before it can breed again. */
	public int getAge() { return edad; }

	/**
	 * Only stores it; the game also syncs the baby flag.
	 */
	public void setAge(int edad) { this.edad = edad; }

	@Override
	public boolean isBaby() { return edad < 0; }

	/** The young of this mob and {@code otro}, or null when they have none. */
	public abstract AgeableMob getBreedOffspring(ServerLevel nivel, AgeableMob otro);

	@Override
	public void aiStep() {
		super.aiStep();
		if (isAlive() && level() != null && !level().isClientSide()) {
			if (edad < 0) edad++;
			else if (edad > 0) edad--;
		}
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		edad = entero(datos, "Age", edad);
	}
}
