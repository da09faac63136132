package com.talderex.entity;

import com.talderex.net.CamaraPayload;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Secuencia de cámara del telescopio: viaja hasta el punto al que mira el jugador, lo rodea
 * marcando a los seres vivos de la zona y vuelve. Corre en el servidor y cada plano se envía
 * al cliente concreto vía {@link CamaraPayload}.
 */
public final class Avistamiento {

    /**
     * Shared across all players and touched only from the server tick and empezar, both on the
     * server thread.
     */
    private static final List<Avistamiento> ACTIVOS = new ArrayList<>();
    /** Tiempo de espera tras una secuencia para no encadenarlas. */
    private static final Map<UUID, Long> ESPERA = new HashMap<>();

    // Fases en ticks
    private static final int IDA = 30, VUELTA = 85, REGRESO = 115, FIN = 140;
    /**
     * Reach of the pick ray; a miss falls back to a point 120 blocks along the look direction.
     */
    private static final double LEJOS = 160;

    private final UUID jugador;
    private final Vec3 ojo, mira, destino;
    private final double distancia;
    private final boolean noche;
    private int t = -1;

    private Avistamiento(ServerPlayer j) {
        jugador = j.getUUID();
        ojo = j.getEyePosition();
        mira = j.getLookAngle();
        HitResult golpe = j.pick(LEJOS, 0, false);
        destino = golpe.getType() == HitResult.Type.MISS ? ojo.add(mira.scale(120)) : golpe.getLocation();
        distancia = ojo.distanceTo(destino);
        // Hour within the day, 0 to 23999; night here is the open range 13000 to 23000.
        long hora = j.level().getOverworldClockTime() % 24000L;
        noche = hora > 13000 && hora < 23000; // de noche caen estrellas fugaces entre las luces
    }

    public static void iniciar() {
        ServerTickEvents.END_SERVER_TICK.register(Avistamiento::alTick);
    }

    public static void empezar(ServerPlayer j) {
        long ahora = j.level().getGameTime();
        Long ultimo = ESPERA.get(j.getUUID());
        // ESPERA holds the end tick plus nothing more, so a new sequence needs 100 ticks past FIN,
        // and only one may run per player.
        if ((ultimo != null && ahora - ultimo < 100)
                || ACTIVOS.stream().anyMatch(a -> a.jugador.equals(j.getUUID()))) {
            return;
        }
        ESPERA.put(j.getUUID(), ahora + FIN);
        ACTIVOS.add(new Avistamiento(j));
    }

    private static void alTick(MinecraftServer servidor) {
        // Iterates a copy because finished sequences are removed from ACTIVOS inside the loop.
        for (Avistamiento a : new ArrayList<>(ACTIVOS)) {
            ServerPlayer j = servidor.getPlayerList().getPlayer(a.jugador);
            if (j == null || !j.isAlive() || !a.avanzar(j)) {
                ACTIVOS.remove(a);
                if (j != null) {
                    // An inactive payload hands the camera back to the player when the sequence
                    // ends, is interrupted or the player dies.
                    ServerPlayNetworking.send(j, new CamaraPayload(false, 0, 0, 0, 0, 0, 0, -1, 0, 0, false));
                }
            }
        }
    }

    private boolean avanzar(ServerPlayer j) {
        t++;
        ServerLevel nivel = j.level();
        // The first ticks are exempt so a hurt animation already running at start does not cancel
        // at once.
        if (t > 2 && j.hurtTime > 0) {
            return false; // un golpe rompe el plano
        }
        // Punto de llegada: algo antes de la diana y 5 bloques por encima
        Vec3 llegada = destino.subtract(mira.scale(Math.min(12, distancia * 0.5))).add(0, 5, 0);
        if (t == 0) {
            // El jugador queda casi inmóvil mientras dura la secuencia.
            j.addEffect(new MobEffectInstance(Compat.efecto("slowness"), FIN + 5, 10, false, false));
            nivel.playSound(null, j.getX(), j.getY(), j.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1, 0.6f);
            // Arranca en el ojo del jugador y viaja hasta el punto de llegada
            plano(j, ojo.add(mira.scale(0.4)), destino, 0, 70, false);
            plano(j, llegada, destino, IDA, 38, false);
        }
        if (t == IDA) {
            // Rodeo de la diana
            plano(j, alrededor(110), destino, 27, 45, true);
            marcar(j, nivel); // los seres vivos de la zona brillan durante el barrido
            nivel.playSound(null, j.getX(), j.getY(), j.getZ(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.8f, 1.6f);
        }
        if (t == IDA + 27) {
            plano(j, alrededor(220), destino, 28, 45, true);
        }
        // Plano cenital sobre la diana
        if (t == VUELTA) {
            // The 0.1 offset keeps the look vector from being exactly vertical, where yaw would be
            // undefined.
            plano(j, destino.add(0, 18, 0.1), destino, REGRESO - VUELTA, 60, false);
        }
        if (t == REGRESO) {
            plano(j, ojo.add(mira.scale(0.4)), ojo.add(mira.scale(5)),
                    FIN - REGRESO, 70, false);
        }
        if (noche && t >= IDA && t < REGRESO && t % 3 == 0) {
            estrellaFugaz(j, nivel);
        }
        if (t > IDA && t < REGRESO && t % 10 == 0) {
            nivel.sendParticles(ParticleTypes.END_ROD, destino.x, destino.y + 1, destino.z, 6, 1.5, 1.0, 1.5, 0.02);
        }
        // Returning false at FIN makes alTick drop the sequence and restore the camera.
        return t < FIN;
    }

    /** Posición a 11 bloques de la diana y 6 por encima, girada {@code grados} respecto al jugador. */
    private Vec3 alrededor(double grados) {
        // Angle pointing back towards the player, so 0 degrees is the side the player watches
        // from.
        double base = Math.atan2(-mira.z, -mira.x);
        double a = base + Math.toRadians(grados);
        return destino.add(Math.cos(a) * 11, 6, Math.sin(a) * 11);
    }

    private void marcar(ServerPlayer j, ServerLevel nivel) {
        int n = 0;
        for (LivingEntity e : nivel.getEntitiesOfClass(LivingEntity.class,
                new AABB(destino, destino).inflate(24), viviente -> viviente.isAlive() && viviente != j)) {
            e.addEffect(new MobEffectInstance(Compat.efecto("glowing"), 600, 0, false, false));
            n++;
        }
        Component texto = Component.translatable("item.talderex.telescopio.avistados", n, (int) distancia);
        j.sendOverlayMessage(texto);
    }

    private void estrellaFugaz(ServerPlayer j, ServerLevel nivel) {
        RandomSource r = j.getRandom();
        // Spread of plus or minus 20 blocks horizontally and 22 to 33 above the target.
        double x = destino.x + r.nextInt(41) - 20, y = destino.y + 22 + r.nextInt(12), z = destino.z + r.nextInt(41) - 20;
        double dx = r.nextDouble() - 0.5, dz = r.nextDouble() - 0.5;
        for (int i = 0; i < 8; i++) {
            nivel.sendParticles(ParticleTypes.END_ROD, x + dx * i * 0.8, y - i * 0.5, z + dz * i * 0.8, 0, dx, -0.6, dz, 0.6);
        }
        if (r.nextInt(4) == 0) {
            nivel.sendParticles(ParticleTypes.FIREWORK, x, y, z, 6, 0.3, 0.3, 0.3, 0.05);
        }
    }

    private void plano(ServerPlayer j, Vec3 pos, Vec3 a, int ticks, float fov, boolean lineal) {
        double dx = a.x - pos.x, dy = a.y - pos.y, dz = a.z - pos.z;
        // Minecraft yaw counts from south, hence the 90 degree shift from the atan2 angle.
        float yaw = (float) (Mth.atan2(dz, dx) * (180 / Math.PI)) - 90f;
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180 / Math.PI));
        ServerPlayNetworking.send(j, new CamaraPayload(true, pos.x, pos.y, pos.z, yaw, pitch, ticks, -7, 0, fov, lineal));
    }
}
