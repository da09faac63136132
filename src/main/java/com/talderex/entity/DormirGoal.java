package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/** Mientras es de noche, cada uno va a su sitio de dormir y se duerme allí. */
public class DormirGoal extends Goal {
    private final Bolsillin b;
    private int cuenta;

    public DormirGoal(Bolsillin b) {
        this.b = b;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return b.esDeNoche() && !b.isTrading() && !b.enfadado();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        cuenta = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        BlockPos cama = b.getCama();
        boolean enCama = b.cama != null;
        // A real bed needs 1.2 blocks; without one 3.5 blocks is close enough.
        double cerca = enCama ? 1.2D : 3.5D; // con cama hay que llegar más cerca; sin ella vale un pelín más de margen
        boolean lejos = cama != null && cama.distToCenterSqr(b.position()) > cerca * cerca;
        if (lejos) {
            b.accionObjetivo = Accion.NADA;
            // Path is refreshed every 40 ticks, starting on the first tick.
            if (cuenta++ % 40 == 0) {
                double desvio = enCama ? 0.0D : 3.0D; // sin cama, cada uno en su sitio con un poco de azar
                b.getNavigation().moveTo(
                        cama.getX() + 0.5D + (b.getRandom().nextFloat() - 0.5D) * desvio,
                        cama.getY(),
                        cama.getZ() + 0.5D + (b.getRandom().nextFloat() - 0.5D) * desvio, 0.5D);
            }
            // After 600 ticks it sleeps where it stands, even though it still counts as far.
            if (cuenta > 600) { // si no lo consigue en un rato, se duerme donde está
                b.getNavigation().stop();
                b.accionObjetivo = Accion.DORMIR;
            }
        } else {
            b.getNavigation().stop();
            b.accionObjetivo = Accion.DORMIR;
        }
    }

    @Override
    public void stop() {
        b.accionObjetivo = Accion.NADA;
    }
}
