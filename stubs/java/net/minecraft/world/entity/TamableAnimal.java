// Stand-in for the host's TamableAnimal: an animal that a player can tame; a tame one has an owner and can be told to sit (then it stays put).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class TamableAnimal extends Animal {
	private boolean domado;
	private UUID dueno;
	private boolean sentado;

	protected TamableAnimal(EntityType<? extends TamableAnimal> tipo, Level nivel) { super(tipo, nivel); }

	public boolean isTame() { return domado; }

	public void setTame(boolean domado) { this.domado = domado; }

	public void setOwner(LivingEntity dueno) { this.dueno = dueno == null ? null : dueno.getUUID(); }

	/** Becomes the player's pet. */
	public void tame(Player jugador) {
		// Unlike the game's tame, this fires no advancement trigger for the player.
		setTame(true);
		setOwner(jugador);
	}

	public boolean isOwnedBy(LivingEntity quien) { return quien != null && quien.getUUID().equals(dueno); }

	public boolean isOrderedToSit() { return sentado; }

	public void setOrderedToSit(boolean sentado) { this.sentado = sentado; }

	@Override
	public void aiStep() {
		if (sentado && getNavigation() != null) getNavigation().stop();
		super.aiStep();
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		if (datos.get("Owner") instanceof int[] u && u.length == 4) {
			dueno = uuidDeEnteros(u);
			domado = true;
		}
		sentado = verdad(datos, "Sitting", sentado);
	}
}
