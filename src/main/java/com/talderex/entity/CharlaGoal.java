/*
 * Pairs two idle bolsillines: they walk to within about 2.6 blocks of each other, then take turns
 * of 80 ticks for 240 ticks. Each side runs its own instance. The pairing lives in the shared
 * charla fields, which canUse sets on both sides. The partner's goal then starts on its own next
 * canUse, because the partner's charla already points back at it. The talk ends for both once
 * either side clears its field.
 */
package com.talderex.entity;

import com.talderex.Sonidos;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Charla: dos talderex que coinciden se paran y se cuentan sus cosas, como personas.
 * Turnos alternos con notas, alguna vocecilla y, a veces, una risa compartida.
 */
public class CharlaGoal extends Goal {
    private static final int DURACION = 240;
    private static final int ESPERA_MIN = 1200, ESPERA_AZAR = 2400;
    private static final int TURNO = 80;
    /** La palabra pesa: de cada dos turnos en que toca, no todos sueltan voz. */
    private static final float PROB_VOZ = 0.5f;

    private final Bolsillin b;
    private Bolsillin otro;
    private int tiempo, espera;
    private boolean juntos;

    public CharlaGoal(Bolsillin b) {
        this.b = b;
        // The first wait is 600 plus up to 2399 ticks, shorter than the 1200 to 3599 ticks drawn
        // later.
        this.espera = 600 + b.getRandom().nextInt(ESPERA_AZAR);
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private static boolean libre(Bolsillin o) {
        return o.isAlive() && !o.isTrading() && !o.enfadado() && o.accionObjetivo == Accion.NADA
                && !o.esDeNoche() && o.fiesta <= 0 && o.llamado <= 0;
    }

    @Override
    public boolean canUse() {
        if (b.charla != null) {
            // The partner already linked this one, so no countdown or search is needed.
            if (b.charla.charla == b && libre(b)) {
                otro = b.charla;
                return true; // el otro ya lo eligió, ahora toca hablar
            }
            // The link is stale or this one is busy, so it is dropped.
            b.charla = null;
        }
        // The countdown only runs while this bolsillín is free.
        if (!libre(b) || --espera > 0) {
            return false;
        }
        // A new wait is drawn before searching, so a failed search also waits 1200 to 3599 ticks.
        espera = ESPERA_MIN + b.getRandom().nextInt(ESPERA_AZAR);
        // Si ya hay una charla cerca, no se empieza otra.
        if (!b.level().getEntitiesOfClass(Bolsillin.class, b.getBoundingBox().inflate(16),
                o -> o != b && o.charla != null).isEmpty()) {
            return false;
        }
        List<Bolsillin> cerca = b.level().getEntitiesOfClass(Bolsillin.class, b.getBoundingBox().inflate(10),
                o -> o != b && o.charla == null && libre(o));
        if (cerca.isEmpty()) {
            return false;
        }
        otro = cerca.get(b.getRandom().nextInt(cerca.size()));
        otro.charla = b;
        b.charla = otro;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // The 440-tick cap only matters while approaching, because tiempo restarts at 0 on
        // arrival. At 240 the tick clears charla, and this link check then ends the goal.
        return otro != null && otro.isAlive() && otro.charla == b && b.charla == otro
                && !b.isTrading() && !b.esDeNoche() && !b.enfadado() && b.fiesta <= 0 && otro.fiesta <= 0
                && tiempo < DURACION + 200; // holgura para acercarse
    }

    @Override
    public void start() {
        tiempo = 0;
        juntos = false;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        tiempo++;
        b.getLookControl().setLookAt(otro, 30.0F, 30.0F);
        double d = b.distanceToSqr(otro);
        if (!juntos) {
            if (d < 2.6 * 2.6) { // ~2,6 bloques: ya se ponen a hablar
                juntos = true;
                tiempo = 0;
                b.getNavigation().stop();
                b.accionObjetivo = Accion.CHARLA;
            } else if (tiempo % 20 == 1) {
                // Re-paths at tiempo 1, 21, 41 and so on, following a partner that moves.
                b.getNavigation().moveTo(otro, 0.45D);
            }
            return;
        }
        if (tiempo >= DURACION) {
            b.charla = null;   // los dos se olvidan a la vez y vuelven a lo suyo
            return;
        }
        // Lower id speaks when tiempo/80 is even. Ticks 0–79 go to the lower id, 80–159 to the
        // higher, 160–239 to the lower again.
        boolean miTurno = ((tiempo / TURNO) + (b.getId() < otro.getId() ? 0 : 1)) % 2 == 0;
        ServerLevel nivel = (ServerLevel) b.level();
        // Only on the fifth tick of its own turn, and only half the time.
        if (miTurno && tiempo % TURNO == 5 && b.getRandom().nextFloat() < PROB_VOZ) {
            b.playSound(Sonidos.CHARLA, 0.4F, b.voz());
        }
        if (miTurno && tiempo % 20 == 0) {
            nivel.sendParticles(ParticleTypes.NOTE, b.getX(), b.getY() + 1.15, b.getZ(),
                    0, b.getRandom().nextDouble(), 0.0D, 0.0D, 1.0D);
        }
        // Only the lower-id instance rolls, so the shared laugh happens at most once per pair.
        if (tiempo == 160 && b.getId() < otro.getId() && b.getRandom().nextInt(3) == 0) {
            b.playSound(Sonidos.RISA, 0.5F, b.voz()); // punchline para los dos
            otro.playSound(Sonidos.RISA, 0.5F, otro.voz());
            nivel.sendParticles(ParticleTypes.HAPPY_VILLAGER, b.getX(), b.getY() + 1.0, b.getZ(), 4, 0.3D, 0.2D, 0.3D, 0.0D);
        }
    }

    @Override
    public void stop() {
        // Clears each link only if it still points at the pair, leaving any newer pairing alone.
        if (otro != null && otro.charla == b) {
            otro.charla = null;
        }
        if (b.charla == otro) {
            b.charla = null;
        }
        otro = null;
        juntos = false;
        if (b.accionObjetivo == Accion.CHARLA) {
            b.accionObjetivo = Accion.NADA;
        }
        b.getNavigation().stop();
    }
}
