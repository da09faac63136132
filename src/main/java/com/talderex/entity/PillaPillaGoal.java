package com.talderex.entity;

import com.talderex.Sonidos;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * De vez en cuando dos Talderex cercanos se echan a jugar al pilla-pilla: el
 * que "la lleva" persigue al otro, que huye; al pillarlo se cambian los papeles,
 * hasta que se acaba el tiempo, se cambian demasiadas veces o anochece.
 */
public class PillaPillaGoal extends Goal {
	private static final int DURA = 360; // 18 s
	/** Máximo de cambios de quién la lleva. */
	private static final int CAMBIOS = 4;

	private final Bolsillin b;
	private Bolsillin otro;
	private int espera;
	private int tiempo;
	private int calma;

	public PillaPillaGoal(Bolsillin b) {
		this.b = b;
		// First wait 1200 to 6000 ticks.
		espera = 1200 + b.getRandom().nextInt(4800); // que no empiece nada más aparecer
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	private static boolean libre(Bolsillin o) {
		return o.isAlive() && !o.isTrading() && !o.enfadado() && o.accionObjetivo == Accion.NADA
				&& !o.esDeNoche() && o.charla == null && o.fiesta <= 0;
	}

	@Override
	public boolean canUse() {
		if (b.juego != null) { // otro ya me ha elegido para jugar
			// Only accepts if the link is mutual and it is free; otherwise it drops the stale
			// link.
			if (b.juego.juego == b && libre(b)) { otro = b.juego; return true; }
			b.juego = null;
		}
		// The counter only drops while it is free.
		if (!libre(b) || --espera > 0) return false;
		espera = 3600 + b.getRandom().nextInt(4800); // ~3-7 min hasta el siguiente intento de partida
		List<Bolsillin> cerca = b.level().getEntitiesOfClass(Bolsillin.class,
				b.getBoundingBox().inflate(12), o -> o != b && o.juego == null && libre(o));
		if (cerca.isEmpty()) return false;
		otro = cerca.get(b.getRandom().nextInt(cerca.size()));
		otro.juego = b; // él me apunta a mí
		b.juego = otro; // y yo a él
		b.laLleva = true; // empiezo llevándola yo
		otro.laLleva = false;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		// The game ends as soon as either side breaks the mutual link.
		return otro != null && otro.isAlive() && otro.juego == b && b.juego == otro
				&& !b.isTrading() && !b.esDeNoche() && !b.enfadado() && tiempo < DURA && b.cambiosJuego < CAMBIOS;
	}

	@Override
	public void start() {
		tiempo = 0;
		calma = 30;
		b.cambiosJuego = 0; // partida nueva
		b.accionObjetivo = Accion.PILLA; // acción 14 = jugando
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		tiempo++;
		if (calma > 0) calma--;
		b.getLookControl().setLookAt(otro, 30f, 30f); // la vista clavada en el otro
		if (b.laLleva) {
			if (tiempo % 8 == 0) b.getNavigation().moveTo(otro, 0.75); // lo persigue
			// lo ha pillado: se cambian los papeles, con una pausa para que no se
			// la devuelvan al momento
			if (calma == 0 && b.calmaJuego == 0 && b.distanceToSqr(otro) < 1.3 * 1.3) {
				b.laLleva = false;
				otro.laLleva = true;
				// The partner copies the count, so both reach CAMBIOS at the same time.
				b.cambiosJuego++; otro.cambiosJuego = b.cambiosJuego;
				calma = 30; otro.calmaJuego = 30;
				b.playSound(Sonidos.RISA, 0.5f, b.voz());
				((ServerLevel) b.level()).sendParticles(ParticleTypes.HAPPY_VILLAGER,
						otro.getX(), otro.getY() + 0.9, otro.getZ(), 5, 0.3, 0.2, 0.3, 0);
			}
		} else if (tiempo % 15 == 0) {
			// huye alejándose del otro, con algo de azar, sin pasar de 12 bloques
			// de su casa
			Vec3 lejos = b.position().subtract(otro.position());
			// If they overlap the direction is undefined; it falls back to +X so it doesn't
			// normalise a zero vector.
			lejos = lejos.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : lejos.normalize();
			Vec3 destino = b.position().add(lejos.scale(5)).add(
					b.getRandom().nextDouble() * 4 - 2, 0, b.getRandom().nextDouble() * 4 - 2);
			if (b.getCasa() != null) {
				Vec3 plaza = Vec3.atBottomCenterOf(b.getCasa());
				Vec3 rel = destino.subtract(plaza);
				// Scales only by horizontal distance: a destination 20 blocks away is pulled back
				// to 12 on the same line.
				if (rel.horizontalDistance() > 12) destino = plaza.add(rel.scale(12 / rel.horizontalDistance()));
			}
			b.getNavigation().moveTo(destino.x, destino.y, destino.z, 0.7);
		}
		// la pausa que le puso el otro al pasársela
		if (b.calmaJuego > 0) b.calmaJuego--;
	}

	@Override
	public void stop() {
		if (otro != null) {
			// Each side only clears the link that points at it, so it doesn't break another game
			// that the partner has already started.
			if (otro.juego == b) otro.juego = null;
		}
		if (b.juego == otro) b.juego = null;
		otro = null;
		b.laLleva = false;
		if (b.accionObjetivo == Accion.PILLA) b.accionObjetivo = Accion.NADA;
		b.getNavigation().stop();
	}
}
