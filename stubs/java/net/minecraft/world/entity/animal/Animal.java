// Stand-in for the host's Animal: an ageable mob that can fall in love; two in love of a kind walk together and have a young.
package net.minecraft.world.entity.animal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
	/** Ticks an animal stays in love. */
	private static final int AMOR = 600;
	/** Ticks two animals spend side by side before the young is born. */
	private static final int CORTEJO = 60;

	private int enamorado;
	private int cortejo;

	protected Animal(EntityType<? extends Animal> tipo, Level nivel) { super(tipo, nivel); }

	/** A grown animal not already in love. */
	public boolean canFallInLove() { return enamorado <= 0 && getAge() == 0; }

	/**
	 * The player is ignored here; the real animal keeps it as the cause of the love.
	 */
	public void setInLove(Player jugador) {
		enamorado = AMOR;
		if (level() != null) level().broadcastEntityEvent(this, (byte) 18);
	}

	public boolean isInLove() { return enamorado > 0; }

	public void resetLove() { enamorado = 0; }

	/** Another of its own type, by default. */
	@Override
	public AgeableMob getBreedOffspring(ServerLevel nivel, AgeableMob otro) {
		return getType().create(nivel, EntitySpawnReason.BREEDING) instanceof AgeableMob hijo ? hijo : null;
	}

	/** While in love (with hearts every 10 ticks) it walks to the nearest other one in love within 8 blocks; after 3 seconds together they have a young. */
	@Override
	public void aiStep() {
		super.aiStep();
		if (getAge() != 0) enamorado = 0;
		if (enamorado <= 0 || !(level() instanceof ServerLevel nivel) || isNoAi()) return;
		enamorado--;
		if (enamorado % 10 == 0) nivel.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight() + 0.3, getZ(), 1, 0.3, 0.2, 0.3, 0.0);
		Animal pareja = null;
		double d = 64.0;
		for (Animal a : nivel.getEntitiesOfClass(Animal.class, getBoundingBox().inflate(8.0))) {
			if (a == this || a.getType() != getType() || !a.isInLove() || !a.isAlive()) continue;
			double dd = distanceToSqr(a);
			if (dd < d) {
				d = dd;
				pareja = a;
			}
		}
		if (pareja == null) {
			cortejo = 0;
			return;
		}
		getLookControl().setLookAt(pareja, 10f, getMaxHeadXRot());
		getNavigation().moveTo(pareja, 1.0);
		// Only the lower id of the pair breeds, so the pair has one young; the real breeding runs
		// in a goal.
		if (d < 9.0 && ++cortejo >= CORTEJO && getId() < pareja.getId()) criar(nivel, pareja);
	}

	private void criar(ServerLevel nivel, Animal pareja) {
		AgeableMob hijo = getBreedOffspring(nivel, pareja);
		setAge(6000);
		pareja.setAge(6000);
		resetLove();
		pareja.resetLove();
		cortejo = 0;
		pareja.cortejo = 0;
		if (hijo == null) return;
		hijo.setAge(AgeableMob.BABY_START_AGE);
		hijo.snapTo(getX(), getY(), getZ(), 0f, 0f);
		nivel.addFreshEntity(hijo);
		nivel.broadcastEntityEvent(this, (byte) 18);
		nivel.addFreshEntity(new ExperienceOrb(nivel, getX(), getY(), getZ(), getRandom().nextInt(7) + 1));
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		enamorado = entero(datos, "InLove", enamorado);
	}
}
