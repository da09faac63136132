// Stand-in for the host's Arrow: flies with its speed and gravity, hurts the first living entity it meets (2 × its speed), and sticks in the first solid block.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Arrow extends Entity {
	/** Ticks an arrow stays stuck before it goes away. */
	private static final int VIDA_CLAVADA = 1200;

	private Entity duenoEntidad;
	private boolean clavada;
	private int tiempoClavada;
	private double danoBase = 2.0;

	public Arrow(EntityType<? extends Arrow> tipo, Level nivel) { super(tipo, nivel); }

	public void setOwner(Entity dueno) {
		this.duenoEntidad = dueno;
	}

	public boolean enSuelo() { return clavada; }

	/** Sets off along (x, y, z) at the speed, spread at random by the inaccuracy, facing its flight. */
	public void shoot(double x, double y, double z, float velocidad, float imprecision) {
		Vec3 d = new Vec3(x, y, z).normalize();
		d = d.add(random.nextGaussian() * 0.0075 * imprecision, random.nextGaussian() * 0.0075 * imprecision,
			random.nextGaussian() * 0.0075 * imprecision).scale(velocidad);
		setDeltaMovement(d);
		setYRot((float) Math.toDegrees(Math.atan2(d.x, d.z)));
		setXRot((float) Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
	}

	@Override
	public void tick() {
		super.tick();
		// Stuck arrows stay put even if their block goes; the game's arrow falls again then.
		if (clavada) {
			if (++tiempoClavada >= VIDA_CLAVADA) discard();
			return;
		}
		Vec3 v = getDeltaMovement();
		Vec3 desde = position();
		double largo = v.length();
		int pasos = Math.max(1, (int) Math.ceil(largo / 0.1));
		AABB zona = new AABB(desde, desde.add(v)).inflate(1.0);
		for (int i = 1; i <= pasos; i++) {
			double t = (double) i / pasos;
			double px = desde.x + v.x * t, py = desde.y + v.y * t, pz = desde.z + v.z * t;
			if (level() != null && !level().isClientSide()) {
				for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, zona)) {
					if (e == duenoEntidad && tickCount < 5 || !e.isAlive()) continue;
					if (e.getBoundingBox().inflate(0.3).contains(px, py, pz)) {
						golpear(e, largo);
						return;
					}
				}
			}
			if (dentroDeBloque(px, py, pz)) {
				setPos(px - v.x / pasos, py - v.y / pasos, pz - v.z / pasos);
				setDeltaMovement(0, 0, 0);
				clavada = true;
				return;
			}
		}
		setPos(desde.x + v.x, desde.y + v.y, desde.z + v.z);
		double y = isNoGravity() ? v.y : v.y - 0.05;
		double arrastre = isInWater() ? 0.6 : 0.99;
		setDeltaMovement(v.x * arrastre, y * arrastre, v.z * arrastre);
	}

	private void golpear(LivingEntity victima, double velocidad) {
		if (level() instanceof ServerLevel nivel) {
			// No random critical bonus, unlike the game's critical arrows.
			int dano = (int) Math.ceil(Math.max(0, Math.min(velocidad * danoBase, Integer.MAX_VALUE)));
			victima.hurtServer(nivel, damageSources().arrow(this, duenoEntidad == null ? this : duenoEntidad), dano);
		}
		// Discarded even when the hurt fails; the game's arrow bounces back instead.
		discard();
	}
}
