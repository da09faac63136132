package com.talderex.entity;

import com.talderex.Logros;
import com.talderex.item.Juguete3D;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Modo guardián de los Talderex: si un jugador o un monstruo les pega, o ven
 * un monstruo cerca, se comen un sándwich, crecen y se lanzan a pelear.
 *
 * Los creepers no cuentan como blanco, y a un jugador en creativo o espectador
 * no lo persiguen. Entre sándwich y sándwich hay una espera.
 */
public final class Guardia {

	/** Ticks que tarda en tragarse un sándwich. */
	public static final int COMER = 20;
	/** Escala a la que crece tras comérselo. */
	private static final float TAMANO = 1.7f;
	/** Ticks que dura crecido. */
	private static final int GRANDE = 600;       // 30 s
	/** Radio en el que busca monstruos. */
	private static final double VIGILA = 16;

	private Guardia() {}

	static void tick(Bolsillin b) {
		ServerLevel nivel = (ServerLevel) b.level();
		if (b.esperaSandwich > 0) b.esperaSandwich--;
		// ¿Le han pegado desde la última vez? Se mira el momento del último golpe
		// recibido y quién se lo dio.
		int golpe = b.getLastHurtByMobTimestamp();
		// Compares against the stored timestamp so each hit is handled only once.
		if (golpe != b.golpeGuardia) {
			b.golpeGuardia = golpe;
			LivingEntity quien = b.getLastHurtByMob();
			if (quien != null && quien.isAlive()) {
				if (quien instanceof Player p && !p.isSpectator()) {
					// A creative player is not targeted but still triggers the sandwich.
					if (!p.getAbilities().instabuild) b.setTarget(p); // a por él
					preparar(b);
				} else if (quien instanceof Enemy && !(quien instanceof Creeper)) {
					// el monstruo que le ha pegado
					b.setTarget(quien);
					preparar(b);
				}
			}
		}
		// Vigilancia: si no tiene a nadie, busca el monstruo visible más cercano.
		if ((b.tickCount + b.getId()) % 20 == 0) {
			LivingEntity actual = b.getTarget();
			if (actual == null || !actual.isAlive()) {
				Monster m = monstruoCerca(b);
				b.setTarget(m);
				if (m != null) preparar(b);
			}
		}
		// a un jugador solo lo persigue mientras come o está crecido
		if (b.getTarget() instanceof Player p
				&& (p.getAbilities().instabuild || p.isSpectator() || !Gigante.es(b) && b.sandwich <= 0)) {
			b.setTarget(null);
		}
		if (b.sandwich > 0) {
			// Mientras se lo come: se para y mira a su objetivo, con mordiscos y
			// eructo al final.
			b.getNavigation().stop();
			if (b.getTarget() != null) b.getLookControl().setLookAt(b.getTarget(), 30f, 30f);
			// Ticks already spent eating: 0 at the start, COMER-1 on the last.
			int k = COMER - b.sandwich;
			if (k == 5 || k == 11 || k == 16) {
				b.playSound(SoundEvents.PANDA_EAT, 1f, 1.1f + b.getRandom().nextFloat() * 0.2f);
				Vec3 boca = boca(b);
				nivel.sendParticles(new BlockParticleOption(
						ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState()),
						boca.x, boca.y, boca.z, 6, 0.08, 0.05, 0.08, 0.05);
			}
			b.sandwich--;
			if (b.sandwich == 0) {
				b.playSound(SoundEvents.PLAYER_BURP, 1f, 0.8f);
				// Growth starts only when the sandwich is finished, with force 4.0.
				Gigante.crecer(b, TAMANO, GRANDE, 4.0f);
				Logros.darCerca(nivel, b.position(), VIGILA, "guardaespaldas");
			}
		}
	}

	/** Empieza a comerse un sándwich si no está ya comiendo, crecido o en espera. */
	private static void preparar(Bolsillin b) {
		// The wait is set when it starts eating, so it also counts down while it eats.
		if (b.sandwich > 0 || Gigante.es(b) || b.esperaSandwich > 0) return;
		b.sandwich = COMER;
		b.esperaSandwich = 200; // 10 s de espera entre sándwiches
		b.setTradingPlayer(null); // en combate no se comercia
		b.playSound(SoundEvents.BUNDLE_REMOVE_ONE, 1f, 1f);
		Juguete3D.sandwich((ServerLevel) b.level(), b, COMER);
	}

	/** Dónde tiene la boca: a la altura de la cara y un poco por delante, según
	 *  hacia dónde mira y su escala. */
	public static Vec3 boca(LivingEntity b) {
		double yaw = Math.toRadians(b.getYHeadRot());
		float s = b.getScale();
		return b.position().add(-Math.sin(yaw) * 0.3 * s, 0.62 * s, Math.cos(yaw) * 0.3 * s);
	}

	/** El monstruo visible más cercano (sin contar creepers). */
	private static Monster monstruoCerca(Bolsillin b) {
		Monster mejor = null;
		// Matches VIGILA squared; only monsters strictly closer than 16 and in line of sight win.
		double d = VIGILA * VIGILA;
		for (Monster m : b.level().getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(VIGILA))) {
			if (m instanceof Creeper || !m.isAlive()) continue;
			double dd = m.distanceToSqr(b);
			if (dd < d && b.hasLineOfSight(m)) { d = dd; mejor = m; }
		}
		return mejor;
	}

	static final class Ataque extends MeleeAttackGoal {
		private final Bolsillin b;
		/**
		 * The true makes it keep chasing even when it loses sight of the target.
		 */
		Ataque(Bolsillin b) { super(b, 0.8, true); this.b = b; }
		@Override public boolean canUse() {
			// Doesn't attack while eating, and only in the guard class.
			return b.clase == Clase.GUARDIA && b.sandwich <= 0 && super.canUse();
		}
		@Override public boolean canContinueToUse() {
			return b.clase == Clase.GUARDIA && b.sandwich <= 0 && super.canContinueToUse();
		}
	}
}
