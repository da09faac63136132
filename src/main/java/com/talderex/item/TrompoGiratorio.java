package com.talderex.item;

import com.talderex.Talderex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Trompo hecho con un {@code item_display} y animado desde el servidor con
 * {@code data merge entity}. Fases:
 *
 * <ol>
 *   <li>Cae desde la altura de la mano hasta el suelo y bota un poco.</li>
 *   <li>Gira de punta describiendo una pequeña órbita.</li>
 *   <li>Pierde velocidad, se tambalea, vuelca, se desliza un poco y se
 *       encoge hasta desaparecer.</li>
 * </ol>
 *
 * Si un jugador ya tiene {@link #MAX_POR_JUGADOR} trompos, al lanzar otro
 * termina el más viejo.
 *
 * <p>Orientación: cuaternión {@code rotY(azim)·rotX(incl)·rotY(giro)}:
 * {@code azim} es la orientación horizontal, {@code incl} la inclinación
 * respecto a la vertical y {@code giro} el giro acumulado sobre su eje.
 */
public final class TrompoGiratorio {

    public static final String ETIQUETA = "talderex_trompo";

    /** Trompos vivos, en orden de lanzamiento. */
    private static final List<TrompoGiratorio> ACTIVOS = new ArrayList<>();
    private static final int MAX_POR_JUGADOR = 3;

    // ---- Cronología (ticks) ----
    private static final int CAIDA = 8;     // golpe contra el suelo
    private static final int GIRA = 100;    // spin de punta
    private static final int TAMBALEA = 135;// pierde el ímpetu
    private static final int SE_CAE = 155;  // se pone de lado
    private static final int RUEDA = 185;   // se desliza tumbado
    private static final int FIN = 197;     // se encoge y desaparece

    // ---- Geometría — debe coincidir con el modelo ----
    private static final float ESCALA = 0.62f;
    private static final float REPOSO = 2.0f;   // rad: inclinación ya volcado
    /** Puntos del perfil del modelo, en píxeles (1/16 de bloque). */
    private static final double[][] PUNTOS = {
            {0.42, 0.0},
            {0.78, 1.2}, {1.27, 1.9}, {1.66, 1.9},
            {1.66, 2.82}, {2.73, 2.82},
            {2.73, 3.74}, {3.23, 3.74},
            {3.23, 4.67}, {3.76, 4.67},
            {3.76, 5.59}, {4.21, 5.59},
            {4.21, 6.51}, {4.61, 6.51},
            {4.61, 7.43}, {4.97, 7.43},
            {4.97, 8.36}, {5.3, 8.36},
            {5.3, 9.28},  {5.61, 9.28},
            {5.61, 10.6}, {5.61, 11.5},
            {5.1, 11.5}, {5.1, 12.2},
            {3.36, 12.2}, {3.77, 14.0}, {3.77, 14.6},
            {2.49, 14.68}
    };

    /** Último color lanzado (-1 = ninguno), para no repetir dos seguidos. */
    private static int ultimoColor = -1;

    private final ServerLevel nivel;
    private final UUID id = UUID.randomUUID();
    private final UUID dueno;
    private final Vec3 base;       // punta del trompo, sobre el suelo
    private final float azim0;     // orientación inicial al azar
    private final float fase0;     // ángulo inicial de la órbita
    private final int color;       // 0..11, índice del modelo trompo_giro_N
    private int edad = 0;

    private int ausente = 0;        // ticks sin encontrar la entidad
    private float giro = 0f;
    private boolean terminar = false;

    // Caída calculada con la altura real del lanzamiento.
    private final double altura;   // bloques desde la mano hasta el suelo
    private final int caida;       // ticks de aire, hasta el toque del suelo
    private final int retraso;     // ticks que se retrasa la cronología

    private TrompoGiratorio(ServerLevel nivel, UUID dueno, Vec3 base, int color, double altura) {
        this.nivel = nivel;
        this.dueno = dueno;
        this.base = base;
        this.color = color;
        // The 0.9 floor keeps the drop visible even when the ground is almost at hand height. With
        // h = 0.9 the formula gives 5 ticks, which is below `CAIDA`, so `caida` stays 8.
        this.altura = Math.max(0.9, altura);
        // Caída libre (gravedad 0,08): hasta tocar el suelo hay sqrt(2·h/g)
        // ticks, nunca menos que el mínimo.
        this.caida = Math.max(CAIDA, (int) Math.ceil(Math.sqrt(2.0 * this.altura / 0.08)));
        // The whole ground timeline shifts by the extra air ticks. For example, a height of 1.6
        // gives ceil(sqrt(40)) = 7, so `caida` = 8 and `retraso` = 0. A height of 3.0 gives
        // ceil(8.66) = 9, so `retraso` = 1.
        this.retraso = this.caida - CAIDA;
        this.azim0 = nivel.getRandom().nextFloat() * (float) (Math.PI * 2);
        this.fase0 = nivel.getRandom().nextFloat() * (float) (Math.PI * 2);
    }

    /** Registro: tick, limpieza al parar el servidor y barrido de restos. */
    public static void iniciar() {
        ServerTickEvents.END_LEVEL_TICK.register(TrompoGiratorio::alTick);
        ServerLifecycleEvents.SERVER_STOPPING.register(servidor -> {
            // Borra los displays antes de cerrar: si no, en el siguiente
            // arranque reaparecerían sin nadie que los anime.
            for (TrompoGiratorio t : ACTIVOS) t.quitar();
            // After `quitar`, the list is emptied so nothing survives into a later start on the
            // same JVM.
            ACTIVOS.clear();
        });
        // Barrendero: todo display con la etiqueta que no esté en ACTIVOS
        // se borra al cargarse. El discard se difiere al hilo del servidor.
        ServerEntityEvents.ENTITY_LOAD.register((entidad, mundo) -> {
            if (entidad.getType() == EntityTypes.ITEM_DISPLAY
                    && entidad.entityTags().contains(ETIQUETA)
                    && !esActivo(entidad.getUUID())) {
                // Discarding is deferred rather than done inside the load callback, and only
                // tagged item displays not present in `ACTIVOS` are removed.
                mundo.getServer().execute(entidad::discard);
            }
        });
    }

    private static boolean esActivo(UUID uuid) {
        for (TrompoGiratorio t : ACTIVOS) {
            if (t.id.equals(uuid)) return true;
        }
        return false;
    }

    // --------- Lanzamiento ---------

    public static void lanzar(ServerLevel nivel, Player jugador) {
        // ¿Cupo lleno? Termina el más viejo: el primero de la lista, porque
        // los trompos solo se añaden al final.
        int cuenta = 0;
        TrompoGiratorio masAntiguo = null;
        for (TrompoGiratorio t : ACTIVOS) {
            if (t.dueno.equals(jugador.getUUID())) {
                cuenta++;
                if (masAntiguo == null) masAntiguo = t;
            }
        }
        // The oldest top is only flagged here, not removed. It still exists when the new one is
        // added, so for one tick the player can have `MAX_POR_JUGADOR` + 1 tops.
        if (cuenta >= MAX_POR_JUGADOR && masAntiguo != null) {
            masAntiguo.terminar = true;   // se despide en su propio tick
        }

        // Suelta el trompo 1,7 bloques por delante del jugador y lo asienta
        // en el suelo que haya debajo.
        Vec3 mira = jugador.getLookAngle();
        double largo = Math.sqrt(mira.x * mira.x + mira.z * mira.z);
        // When looking almost straight up or down there is no horizontal direction, so the throw
        // falls back to +Z.
        double dx = largo < 1.0E-3 ? 0 : mira.x / largo;
        double dz = largo < 1.0E-3 ? 1 : mira.z / largo;
        double x = jugador.getX() + dx * 1.7;
        double z = jugador.getZ() + dz * 1.7;
        double y = suelo(nivel, x, jugador.getY() + 1.0, z);
        if (Double.isNaN(y)) {
            // Sin suelo debajo: solo humo.
            nivel.sendParticles(ParticleTypes.POOF,
                    x, jugador.getY() + 1.0, z, 6, 0.1, 0.1, 0.1, 0.02);
            return;
        }

        double altura = jugador.getY() + 1.0 - y;  // mano → suelo
        TrompoGiratorio t = new TrompoGiratorio(nivel, jugador.getUUID(),
                new Vec3(x, y, z), elegirColor(nivel), altura);
        // The top is added at the end of the list, which keeps `ACTIVOS` in throw order.
        ACTIVOS.add(t);
        // It is registered before being summoned, so the sweeper in `ENTITY_LOAD` already sees it
        // as active.
        t.aparecer();
    }

    /** Elige un color al azar que no esté en uso ni sea el del último lanzamiento. */
    private static int elegirColor(ServerLevel nivel) {
        int n = Objetos.NUM_TROMPOS;
        boolean[] usado = new boolean[n];
        for (TrompoGiratorio t : ACTIVOS) usado[t.color] = true;
        // This only applies once something has been thrown; -1 means there is no previous color to
        // avoid.
        if (ultimoColor >= 0) usado[ultimoColor] = true; // que no se repita seguido
        List<Integer> libres = new ArrayList<>();
        for (int i = 0; i < n; i++) if (!usado[i]) libres.add(i);
        int c;
        if (libres.isEmpty()) {
            // Todos en uso: cualquiera distinto al último.
            c = nivel.getRandom().nextInt(n - 1);
            // `nextInt(11)` gives 0..10. Values at or above the last color are shifted up by one,
            // so the last color is skipped without bias. For example, with a last color of 4, a
            // draw of 4 becomes 5 and a draw of 10 becomes 11.
            if (c >= ultimoColor && ultimoColor >= 0) c++;
        } else {
            c = libres.get(nivel.getRandom().nextInt(libres.size()));
        }
        ultimoColor = c;
        return c;
    }

    /** {@code true} si el bloque no aporta colisión (forma vacía). */
    private static boolean hueco(ServerLevel nivel, BlockPos p) {
        return nivel.getBlockState(p).getCollisionShape(nivel, p).isEmpty();
    }

    /** Y de la cara de arriba del primer obstáculo bajo (x, {@code yMano}, z), o NaN si no hay. */
    private static double suelo(ServerLevel nivel, double x, double yMano, double z) {
        BlockPos mano = BlockPos.containing(x, yMano, z);
        // If the hand block itself has collision, the search starts one block higher, so the top
        // face of that block can be found instead of the one below it.
        BlockPos inicio = hueco(nivel, mano) ? mano : mano.above();
        for (int i = 0; i < 128; i++) {
            BlockPos p = inicio.below(i);
            VoxelShape forma = nivel.getBlockState(p).getCollisionShape(nivel, p);
            // `max(Y)` gives the real top of partial shapes. For a bottom slab at y = 64, this
            // returns 64.5.
            if (!forma.isEmpty()) return p.getY() + forma.max(Direction.Axis.Y);
        }
        return Double.NaN;
    }

    private static float lerp(float a, float b, float k) {
        return a + (b - a) * Math.max(0f, Math.min(1f, k));
    }

    /** Velocidad angular (rad/tick) en el instante {@code t} de la cronología. */
    private static float velGiro(float t) {
        // The speed drops linearly: 1.25 rad/tick at t = 0 and 1.05 at t = `GIRA`, which joins the
        // next segment continuously.
        if (t < GIRA) return 1.25f - 0.002f * t;                      // 1,25 → 1,05
        if (t < TAMBALEA) return lerp(1.05f, 0.7f, (t - GIRA) / (TAMBALEA - GIRA));
        if (t < SE_CAE) return lerp(0.7f, 0.3f, (t - TAMBALEA) / (SE_CAE - TAMBALEA));
        if (t < RUEDA) {                     // ya volcado: frena deprisa
            float k = (t - SE_CAE) / (RUEDA - SE_CAE);
            // This is an ease-out: at k = 0.5 the interpolation is already at 0.75, so the top
            // brakes quickly at the start of the slide.
            return lerp(0.3f, 0.02f, 1f - (1f - k) * (1f - k));
        }
        return 0.02f;
    }

    /** Inclinación respecto a la vertical (rad): casi 0 = de pie girando, REPOSO = volcado. */
    private static float inclinacion(float t) {
        // While standing, the tilt oscillates between 0.01 and 0.07 rad.
        if (t < GIRA) return 0.04f + 0.03f * (float) Math.sin(t * 0.45);
        if (t < TAMBALEA) {                  // se va inclinando entre bamboleos
            float k = (t - GIRA) / (TAMBALEA - GIRA);
            return 0.07f + 0.35f * k * k + 0.04f * k * (float) Math.sin(t * 0.6);
        }
        if (t < SE_CAE) {                    // cae al suelo
            float k = (t - TAMBALEA) / (SE_CAE - TAMBALEA);
            return 0.42f + (REPOSO - 0.42f) * k * k;
        }
        // Ya volcado: un bamboleo que se amortigua
        float d = t - SE_CAE;
        // At rest the wobble decays by e^(−0.25) per tick, about 22 %, around `REPOSO`.
        return REPOSO + 0.1f * (float) (Math.exp(-d * 0.25) * Math.sin(d * 0.9));
    }

    /** Orientación horizontal (rad): avanza despacio hasta volcar y allí queda fija. */
    private float azimut(float t) {
        // Heading drifts 0.2 rad per tick and freezes at `SE_CAE`, so the slide direction stays
        // fixed afterwards.
        return azim0 + 0.2f * Math.min(t, SE_CAE);
    }

    /** Escala del modelo: constante hasta el final, luego se encoge. */
    private static float tamano(float t) {
        if (t <= RUEDA) return 1f;
        float k = (t - RUEDA) / (FIN - RUEDA);
        // The scale never reaches 0; it stops at 0.001 on the last tick. Halfway from `RUEDA` to
        // `FIN` (k = 0.5) it is still at 0.75.
        return Math.max(0.001f, 1f - k * k);
    }

    /** Altura sobre el suelo (bloques): cae, bota un poco y aterriza. */
    private double alturaCaida(float t) {
        if (t < caida) {
            float k = t / caida;
            // Height falls as 1 − k², a parabola like free fall. At k = 0.5 it is still at 75 % of
            // `altura`.
            return altura * (1.0 - k * k);
        }
        if (t < caida + 4) {
            // The bounce lasts 4 ticks and peaks at 0.06 blocks, or less for drops under 1 block.
            return 0.06 * Math.min(1.0, altura)
                    * Math.sin((t - caida) / 4.0 * Math.PI);
        }
        return 0; // asentado
    }

    /**
     * Altura (bloques) que hay que subir el modelo, para una inclinación
     * {@code incl} (rad) y un tamaño {@code s}, para que su punto más bajo
     * quede sobre el suelo: máximo de la proyección de los puntos del perfil
     * sobre la dirección "abajo".
     */
    private static double elevacion(float incl, float s) {
        double si = Math.sin(incl), co = Math.cos(incl);
        double max = 0;
        for (double[] p : PUNTOS) {
            // Each profile point (radius r, height h) is projected on "down" after tilting by
            // `incl`. The largest value is how far below the tip the model reaches. At `incl` = 0
            // every value is ≤ 0 and `max` stays 0.
            max = Math.max(max, p[0] * si - p[1] * co);
        }
        return max * ESCALA * s / 16.0;
    }

    // --------- Transformación ---------

    private String transformacion(float tReal) {
        // Todo el movimiento corre con esta "t" retrasada por el margen de
        // la caída; la caída libre usa el tiempo real.
        float t = Math.max(0, tReal - retraso);
        float incl = inclinacion(t);
        float taman = tamano(t);
        float s = ESCALA * taman;
        float azim = azimut(t);
        // Pequeña órbita: el radio crece con el tiempo y la fase deja de
        // avanzar al volcar.
        double radio = 0.32 * (1 - Math.exp(-t / 25.0));
        // The phase advances 0.07 rad per tick until `SE_CAE`, then freezes, so the tilted top
        // stops orbiting.
        double fase = fase0 + 0.07 * Math.min(t, SE_CAE);
        // Tras volcar se desliza hasta 0,35 bloques en la dirección de azim.
        double resbala = t > SE_CAE
                ? 0.35 * (1 - Math.exp(-(t - SE_CAE) / 6.0)) : 0;
        // The slide moves along `azim`, using sin for x and cos for z. This matches the heading
        // produced by `rotateY`.
        double px = radio * Math.cos(fase) + resbala * Math.sin(azim);
        double pz = radio * Math.sin(fase) + resbala * Math.cos(azim);
        // Caída (con su tiempo real) + elevación por la inclinación.
        double py = alturaCaida(tReal) + elevacion(incl, taman);
        Quaternionf q = new Quaternionf()
                .rotateY(azim).rotateX(incl).rotateY(giro);

        // El centro del modelo está a 0,5·s de la punta, a lo largo de su eje.
        Vector3f desde = new Vector3f(0, 0.5f * s, 0).rotate(q);
        float tx = (float) (px + desde.x);
        float ty = (float) (py + desde.y);
        float tz = (float) (pz + desde.z);

        // `Locale.ROOT` forces a dot as the decimal separator, which the SNBT parser requires.
        // Each float carries an `f` suffix.
        return String.format(Locale.ROOT,
                "{left_rotation:[%.5ff,%.5ff,%.5ff,%.5ff],right_rotation:[0.0f,0.0f,0.0f,1.0f],"
                        + "scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,%.4ff,%.4ff]}",
                q.x, q.y, q.z, q.w, s, s, s, tx, ty, tz);
    }

    // --------- Comandos y sonidos ---------

    private static void ejecutar(ServerLevel nivel, String comando) {
        try {
            MinecraftServer servidor = nivel.getServer();
            CommandSourceStack origen = servidor.createCommandSourceStack()
                    .withLevel(nivel).withSuppressedOutput();
            servidor.getCommands().performPrefixedCommand(origen, comando);
        } catch (RuntimeException e) {
            // A failed command only logs. The top stays in the list and is dropped once `ausente`
            // exceeds 5.
            Talderex.LOG.warn("No he podido mover el trompo: {}", e.getMessage());
        }
    }

    private static void sonido(ServerLevel nivel, Vec3 p, SoundEvent s, float vol, float tono) {
        nivel.playSound(null, p.x, p.y, p.z, s, SoundSource.PLAYERS, vol, tono);
    }

    // --------- Ciclo de vida ---------

    private void aparecer() {
        long m = id.getMostSignificantBits();
        long l = id.getLeastSignificantBits();
        // The summon NBT takes the UUID as four ints: the high and low halves of the most
        // significant bits, then of the least significant bits. This lets the entity carry exactly
        // `id`, which `esActivo`, `quitar` and `data merge entity` all rely on.
        String uuid = String.format(Locale.ROOT, "[I;%d,%d,%d,%d]",
                (int) (m >> 32), (int) m, (int) (l >> 32), (int) l);
        giro = 0;
        ejecutar(nivel, String.format(Locale.ROOT,
                "summon minecraft:item_display %.4f %.4f %.4f {UUID:%s,Tags:[\"%s\"],"
                        + "item:{id:\"talderex:trompo_giro_%d\",count:1},"
                        + "item_display:\"none\",interpolation_duration:2,"
                        + "shadow_radius:0.3f,shadow_strength:0.8f,transformation:%s}",
                base.x, base.y, base.z, uuid, ETIQUETA, color, transformacion(0)));
    }

    private void quitar() {
        Entity e = nivel.getEntity(id);
        if (e != null) e.discard();
    }

    /** Un tick de vida: avanza la animación. {@code false} = fuera de la lista. */
    private boolean avanzar() {
        Entity e = nivel.getEntity(id);
        if (e == null || e.isRemoved()) {
            // Up to 5 ticks without the entity are tolerated, for example just after summoning.
            // During those ticks `edad` keeps advancing, so the animation timeline does not pause.
            if (++ausente > 5) return false;   // la entidad no aparece
        }

        int tFase = edad - retraso;            // cronología retrasada por la caída
        // `terminar` ends the top at any phase, with the same farewell effects as a natural
        // finish.
        if (terminar || tFase >= FIN) {
            // El final: humo, destello y fuera.
            Vec3 p = base.add(0, 0.12, 0);
            nivel.sendParticles(ParticleTypes.POOF,
                    p.x, p.y, p.z, 8, 0.15, 0.1, 0.15, 0.02);
            nivel.sendParticles(ParticleTypes.END_ROD,
                    p.x, p.y + 0.1, p.z, 8, 0.2, 0.2, 0.2, 0.03);
            sonido(nivel, p, SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, 1.9f);
            quitar();
            return false;
        }

        // Poses are sent only on even ticks, each for 2 ticks ahead, with `interpolation_duration`
        // 2. The client fills the gap smoothly.
        if (edad % 2 == 0) {                      // cada 2 ticks
            // Envía la pose de dentro de 2 ticks, que se interpola mientras tanto.
            float t = edad + 2;
            // `giro` is advanced before building the pose for `edad + 2`, so the sent rotation
            // already covers the 2 ticks of interpolation. The speed is sampled on the delayed
            // timeline, like the rest of the motion.
            giro += 2f * velGiro(Math.max(0, t - retraso));
            ejecutar(nivel, "data merge entity " + id
                    + " {start_interpolation:0,interpolation_duration:2,transformation:"
                    + transformacion(t) + "}");
        }

        Vec3 punta = base.add(0, 0.05, 0);
        // Chispas en la punta mientras gira sobre el suelo.
        if (tFase > CAIDA && tFase < SE_CAE && edad % 3 == 0) {
            nivel.sendParticles(ParticleTypes.CRIT,
                    punta.x, punta.y, punta.z, 1, 0.12, 0.02, 0.12, 0.05);
        }
        // The impact sound uses the real `edad`, matching `alturaCaida`, which also runs on real
        // time.
        if (edad == caida) {                      // toca suelo
            sonido(nivel, punta, SoundEvents.STONE_HIT, 0.6f, 1.7f);
        }
        if (tFase > TAMBALEA && tFase < SE_CAE && edad % 6 == 0) { // tambaleo
            sonido(nivel, punta, SoundEvents.STONE_HIT, 0.25f, 2.0f);
        }
        if (tFase == SE_CAE) {                    // plof: de lado al suelo
            sonido(nivel, punta, SoundEvents.STONE_HIT, 0.9f, 0.8f);
            sonido(nivel, punta, SoundEvents.WOOL_PLACE, 0.6f, 1.4f);
        }
        if (tFase > SE_CAE && tFase < RUEDA && edad % 8 == 0) {
            sonido(nivel, punta, SoundEvents.STONE_HIT, 0.2f, 1.2f);
        }

        edad++;
        return true;
    }

    private static void alTick(ServerLevel nivel) {
        if (ACTIVOS.isEmpty()) return;
        Iterator<TrompoGiratorio> it = ACTIVOS.iterator();
        while (it.hasNext()) {
            TrompoGiratorio t = it.next();
            // `ACTIVOS` is shared by every level, and this handler runs once per level. Each top
            // only advances in its own level's tick, so it advances once per tick.
            if (t.nivel == nivel && !t.avanzar()) it.remove();
        }
    }
}
