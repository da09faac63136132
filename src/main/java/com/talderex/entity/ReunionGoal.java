package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Una fiesta, un llamado o una conga: el Bolsillin va al sitio (o a su lugar en la fila, si
 * es la conga) y alli hace lo que le toque: bailar, atender el llamado o seguir la conga.
 */
public class ReunionGoal extends Goal {

    private final Bolsillin b;
    private int recalcular;

    public ReunionGoal(Bolsillin b) {
        this.b = b;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Needs a live host and a spot; trading or being angry interrupts the party or call.
        return (b.fiesta > 0 || b.llamado > 0) && b.anfitrion != null
                && b.anfitrion.isAlive() && b.sitioFiesta != null
                && !b.isTrading() && !b.enfadado();
    }

    @Override
    public boolean canContinueToUse() {
        // Same conditions as canUse, so the goal ends as soon as the party, call or host
        // disappears.
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Si la fiesta es una conga, sigue su puesto en el circulo
        if (b.fiesta > 0 && b.congaCentro != null) {
            conga();
            return;
        }
        // Squared distance, compared with 1.6 squared, so no square root is needed.
        double d = b.position().distanceToSqr(b.sitioFiesta);
        if (d > 1.6 * 1.6) {
            // Todavia camino al sitio de la fiesta
            b.accionObjetivo = Accion.NADA;
            // Repaths only every 15 ticks; recalcular starts at 0, so the first tick paths at
            // once.
            if (--recalcular <= 0) {
                recalcular = 15;
                b.getNavigation().moveTo(b.sitioFiesta.x, b.sitioFiesta.y, b.sitioFiesta.z,
                        0.75);
            }
        } else {
            b.getNavigation().stop();
            // 6 en la fiesta, 7 al atender un llamado
            b.accionObjetivo = b.fiesta > 0 ? Accion.FIESTA : Accion.LLAMADO;
        }
        b.getLookControl().setLookAt(b.anfitrion, 30, 30);
    }

    /**
     * La conga: cada uno va a su lugar en el circulo, que avanza con el tiempo, y mira al que
     * tiene delante. Al final de la fiesta todos paran y bailan quietos.
     */
    private void conga() {
        long t = b.level().getGameTime() - b.congaInicio;
        // From fiesta 80 down to 0 the conga stops and everyone dances in place.
        if (b.fiesta <= Conga.FINAL) {
            // La fiesta se va cerrando: todos paran y bailan quietos
            b.getNavigation().stop();
            b.accionObjetivo = Accion.FIESTA;
            b.getLookControl().setLookAt(b.anfitrion, 30, 30);
            return;
        }
        double prog = Conga.avance(t);
        Vec3 sitio = Conga.sitio(b.congaCentro, b.congaPuesto, b.congaTotal, prog);
        double d = b.position().distanceToSqr(sitio);
        // Wider margin (2.5 blocks) than the fixed party spot, because the seat keeps moving and a
        // tight margin would trigger constant repathing.
        if (d > 2.5 * 2.5) {
            b.accionObjetivo = Accion.NADA;
            if (--recalcular <= 0) {
                recalcular = 10;
                b.getNavigation().moveTo(sitio.x, sitio.y, sitio.z, 0.8D);
            }
        } else {
            b.getNavigation().stop();
            // Once close, the move control is set directly to the moving seat instead of
            // repathing, so small steps follow the circle smoothly.
            b.getMoveControl().setWantedPosition(sitio.x, sitio.y, sitio.z, 0.45);
            // Antes de arrancar (t < 0) espera quieto; despues marca el paso de conga
            b.accionObjetivo = t >= 0 ? Accion.CONGA : Accion.NADA;
        }
        // The one ahead is seat congaPuesto - 1 at the same progress; for seat 0 this passes -1,
        // so Conga.sitio decides where the leader looks.
        Vec3 delante = Conga.sitio(b.congaCentro, b.congaPuesto - 1, b.congaTotal, prog);
        b.getLookControl().setLookAt(delante.x, b.getEyeY(), delante.z);
    }

    @Override
    public void stop() {
        b.accionObjetivo = Accion.NADA;
        b.getNavigation().stop();
        if (b.fiesta <= 0 && b.llamado <= 0) {
            b.anfitrion = null;
            b.sitioFiesta = null;
        }
    }
}
