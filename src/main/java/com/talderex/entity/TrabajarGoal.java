package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Trabajar: cuando el Bolsillin tiene puesto, de vez en cuando se pone a ello: va a su
 * puesto, se queda un rato y hace su oficio (Trabajo).
 */
public class TrabajarGoal extends Goal {

    private final Bolsillin b;
    private Trabajo.Puesto puesto;
    private boolean trabajando;
    private int tiempo;
    private int duracion;
    private int espera;

    public TrabajarGoal(Bolsillin b) {
        this.b = b;
        // No todos buscan trabajo a la vez
        this.espera = 40 + b.getRandom().nextInt(100);
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (b.isTrading() || b.esDeNoche() || b.enfadado()) return false;
        // Counts down only while canUse is being polled; when it reaches zero it picks a new wait
        // before searching, even if no post is found.
        if (--espera > 0) return false;
        espera = 120 + b.getRandom().nextInt(240);   // de 6 a 18 s entre oficios
        puesto = Trabajo.buscar(b);
        return puesto != null;
    }

    @Override
    public boolean canContinueToUse() {
        // While walking there, gives up after 240 ticks (12 s); once working, lasts until
        // duracion.
        return !b.isTrading() && !b.esDeNoche() && !b.enfadado()
                && puesto != null && (trabajando ? tiempo < duracion : tiempo < 240);
    }

    @Override
    public void start() {
        this.trabajando = false;
        this.tiempo = 0;
        irAlPuesto();
    }

    private void irAlPuesto() {
        Vec3 p = Vec3.atBottomCenterOf(puesto.pararse());
        b.getNavigation().moveTo(p.x, p.y, p.z, 0.5);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        tiempo++;
        Vec3 mirar = Vec3.atCenterOf(puesto.mirar());

        if (!trabajando) {
            Vec3 destino = Vec3.atBottomCenterOf(puesto.pararse());
            double dx = b.getX() - destino.x;
            double dz = b.getZ() - destino.z;
            double d2 = dx * dx + dz * dz;
            // Horizontal squared distance under 1.2 (about 1.1 blocks), with up to 1.5 blocks of
            // height difference.
            if (d2 < 1.2 && Math.abs(b.getY() - destino.y) < 1.5) {
                trabajando = true;
                tiempo = 0;
                // Cada uno con su ritmo: unos trabajan mas, otros un momento y luego a otra cosa
                duracion = b.clase == Clase.OCULTISTA ? 15 * 20 : 13 * 20 + b.getRandom().nextInt(13 * 20);
                b.getNavigation().stop();
                b.accionObjetivo = Accion.TRABAJAR;   // manos al trabajo
            } else if (b.getNavigation().isDone() && tiempo % 20 == 0) {
                irAlPuesto();   // si se atasco, reintenta el camino
            }
            return;
        }

        // Ya en el puesto: mirar la mesa y hacer el oficio
        b.getLookControl().setLookAt(mirar.x, mirar.y, mirar.z);
        Trabajo.efecto(b, puesto, tiempo);
    }

    @Override
    public void stop() {
        // El golpe de oficio solo llega si se trabajo hasta el final
        if (trabajando && tiempo >= duracion) Trabajo.terminar(b);
        trabajando = false;
        puesto = null;
        b.accionObjetivo = Accion.NADA;
        b.getNavigation().stop();
    }
}
