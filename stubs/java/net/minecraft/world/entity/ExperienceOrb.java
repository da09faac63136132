// Stand-in for the host's ExperienceOrb: experience lying in the world; it falls, the nearest player within 8 blocks draws it, and a player touching it takes it (counted on the player); it goes away after 5 minutes.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
	private static final int VIDA = 6000;

	private int valor;
	private int edad;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> tipo, Level nivel) { super(tipo, nivel); }

	public ExperienceOrb(Level nivel, double x, double y, double z, int valor) {
		this(EntityTypes.EXPERIENCE_ORB, nivel);
		setPos(x, y, z);
		setYRot(random.nextFloat() * 360f);
		setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2, random.nextDouble() * 0.2 * 2, (random.nextDouble() * 0.2 - 0.1) * 2);
		this.valor = valor;
	}

	@Override
	public void tick() {
		super.tick();
		if (level() != null && !level().isClientSide()) {
			Player p = level().getNearestPlayer(this, 8.0);
			if (p != null && !p.isSpectator() && p.isAlive()) {
				if (p.getBoundingBox().inflate(1.0, 0.5, 1.0).intersects(getBoundingBox())) {
					// Vanilla first spends part of the value repairing Mending items; here all of
					// it becomes experience.
					p.giveExperiencePoints(valor);
					discard();
					return;
				}
				Vec3 hacia = new Vec3(p.getX() - getX(), p.getEyeY() / 2 + p.getY() / 2 - getY(), p.getZ() - getZ());
				double f = 1.0 - hacia.length() / 8.0;
				if (f > 0) setDeltaMovement(getDeltaMovement().add(hacia.normalize().scale(f * f * 0.1)));
			}
		}
		moverConGravedad(0.03, 0.6 * 0.98);
		if (++edad >= VIDA) discard();
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		valor = entero(datos, "Value", valor);
		edad = entero(datos, "Age", edad);
	}
}
