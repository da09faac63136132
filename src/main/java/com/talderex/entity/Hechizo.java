package com.talderex.entity;

import com.talderex.Talderex;
import com.talderex.Logros;
import com.talderex.Particulas;
import com.talderex.Sonidos;
import com.talderex.net.CamaraPayload;
import com.talderex.net.Mutilado;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * El hechizo de la bruja: flota, junta un cubo azul y uno rojo en una esfera
 * morada y la lanza hacia el jugador.
 *
 * Si el cliente del jugador puede recibir {@link CamaraPayload}, lo vive como
 * una cinemática dirigida desde el servidor: se le coloca frente a la bruja,
 * se le inmoviliza con efectos y se le mandan los planos de cámara.
 *
 * Los cubos son block_display movidos por comando; el cliente interpola
 * entre transformaciones.
 */
public final class Hechizo {

    public static final String ETIQUETA = "talderex_hechizo";

    private static final List<Hechizo> ACTIVOS = new ArrayList<>();

    /** Escala de tiempo de toda la secuencia. */
    public static final float LENTO = 1F;

    /** Pasa ticks a la escala de {@link #LENTO}. */
    private static int t(int ticks) { return Math.round(ticks * LENTO); }

    private static final int SUBE        = t(24);
    private static final int CUBOS       = t(14);
    private static final int JUNTAR      = t(46);
    private static final int FUSION      = t(66);
    private static final int LANZAR      = t(92);
    private static final int BAJA        = t(104);
    private static final int FIN_BRUJA   = t(124);

    private static final double ALTURA        = 1.4;
    private static final double LADO          = 1.7;
    private static final double ALTO_CUBOS    = 1.55;
    private static final double DELANTE       = 1.5;
    private static final double ALTO_FRENTE   = 0.44;
    private static final double RADIO_CIRCULO = 1.8;
    private static final float  TAM_LATERAL   = 0.55F;
    private static final float  TAM_MORADO    = 1.25F;
    private static final double VEL_INICIAL   = 0.7;
    private static final double VEL_MAX       = 1.5;
    private static final double GIRO_HACIA_JUGADOR = 0.12;
    private static final double ALCANCE       = 90.0;
    private static final double RADIO_ROMPE   = 1.1;
    private static final double RADIO_MATA    = 0.95;
    private static final int    RADIO_ESTALLIDO = 3;

    private static final String AZUL   = "minecraft:blue_concrete";
    private static final String ROJO   = "minecraft:red_concrete";
    private static final String MORADO = "minecraft:purple_concrete";
    private static final int BRILLO_AZUL   = 3894271;
    private static final int BRILLO_ROJO   = 16724016;
    private static final int BRILLO_MORADO = 11550975;

    private static final boolean CINEMATICA = true;
    private static final boolean SOBREVIVE = false;
    private static final int POST_CINE = t(100);
    private static final double DIST_JUGADOR = 8.0;

    // ── Tiempos de la cinemática ─────────────────────────────────────────
    private static final int PLANO_BRUJA = t(30);
    private static final int ENOJO_INICIO = t(18);
    private static final int ENOJO_ESTALLA = t(40);

    private static final int TOMA_TU     = t(48);
    private static final int TOMA_CIRCULO= t(56);
    private static final int TOMA_MANO   = t(82);

    private static final int TOMA_VERTIGO = t(14);

    private static final int TOMA_HERIDA = t(26);

    // ── Planos del impacto: distancias a la víctima, escaladas por su tamaño ─
    private static final double IMPACTO_DIST_INICIO = 3.8;
    private static final int   IMPACTO_TICKS_RAPIDO = 9;
    private static final float IMPACTO_TEMBLOR = 0.15F;
    private static final double IMPACTO_DIST_RAPIDO = 1.9;
    private static final double IMPACTO_DIST_FIN    = 1.05;

    private static final String PIEL   = "minecraft:orange_terracotta";
    private static final String ROPA   = "minecraft:black_concrete";
    private static final String SANGRE = "minecraft:red_concrete";

    private final ServerLevel nivel;
    private final Bolsillin bruja;
    private final UUID jugador;

    private final UUID cuboAzul    = UUID.randomUUID();
    private final UUID cuboRojo    = UUID.randomUUID();
    private final UUID cuboMorado  = UUID.randomUUID();

    private final double suelo;
    private final Vec3 ancla, adelante, izquierda;
    private final float yaw;

    private int edad = 0;
    private boolean brujaActiva = true;   // falso cuando la bruja ya no se anima
    private boolean laterales = false;    // los cubos azul y rojo están aparecidos
    private boolean morado = false;       // la esfera morada ya existe
    private boolean terminado = false;

    private Vec3 posMorado;
    private Vec3 dir = Vec3.ZERO;
    private double velocidad = VEL_INICIAL, recorrido = 0;
    private Vec3 anclaMorado;
    private final List<UUID> escenario = new ArrayList<>();

    // ── La cinemática, dirigida desde el servidor ────────────────────────
    private boolean cineActivo = false;
    private Vec3 camPos = Vec3.ZERO, medioCine = Vec3.ZERO;
    /** Y del piso del sitio del jugador: durante la cinemática no se rompe nada por debajo. */
    private int pisoY = Integer.MIN_VALUE;
    private int intro = 0;                    // ticks de la intro
    private double largoCine = 8;
    private Vec3 pieJugador = Vec3.ZERO;      // dónde se coloca al jugador
    private float camYaw = 0, camPitch = 0;
    private int finCine = -1;
    private LivingEntity victima = null;
    // Visión nocturna del jugador, guardada para devolvérsela al acabar la cinemática.
    private MobEffectInstance vision = null;

    // ── Cuando alcanza a alguien ─────────────────────────────────────────
    private boolean atraveso = false;         // la esfera ya atravesó al jugador
    private int ticksAtraveso = 0;            // cuánto lleva desde entonces
    private Vec3 pieVictima = Vec3.ZERO;      // dónde estaba la víctima al impacto
    private double tamVictima = 1;            // escala de la víctima
    private int tickZoomLento = -1, tickHerida = -1;
    private Vec3 zoomLentoPos = Vec3.ZERO, zoomLentoMira = Vec3.ZERO;

    private static final boolean ROMPER_BLOQUES = false;

    private Hechizo(ServerLevel nivel, Bolsillin bruja, Player objetivo) {
        this.nivel = nivel;
        this.bruja = bruja;
        this.jugador = objetivo.getUUID();
        this.suelo = bruja.getY();

        double dx = objetivo.getX() - bruja.getX(), dz = objetivo.getZ() - bruja.getZ();
        double largo = Math.sqrt(dx * dx + dz * dz);
        // When the player is over the witch there is no horizontal direction, so the witch's body
        // yaw is used instead, turned into a unit vector.
        if (largo < 0.001) {
            double a = bruja.yBodyRot * (Math.PI / 180.0);
            dx = -Math.sin(a); dz = Math.cos(a); largo = 1;
        }
        this.adelante = new Vec3(dx / largo, 0, dz / largo);
        // izquierda is adelante turned 90° in the horizontal plane, and it is unit length as well.
        this.izquierda = new Vec3(adelante.z, 0, -adelante.x);
        // This is the same yaw convention as entities: atan2(dz, dx) in degrees minus 90.
        this.yaw = (float)(Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        this.ancla = new Vec3(bruja.getX(), suelo, bruja.getZ());
        // Cinemática solo si el cliente puede recibir los planos.
        this.cineActivo = objetivo instanceof ServerPlayer sp
            && ServerPlayNetworking.canSend(sp, CamaraPayload.TIPO);
    }

    /**
     * Busca a un lado u otro del punto medio un hueco de dos bloques de aire
     * para la cámara, acercándose si no lo hay.
     */
    private Vec3 elegirCamara(Vec3 medio, double dist) {
        // The distance shrinks from dist down to 3 in steps of 1.5, trying both sides each time.
        // If none has two air blocks, the original distance on the right side is returned even if
        // it is blocked.
        for (double k = dist; k >= 3.0; k -= 1.5) {
            for (int lado = -1; lado <= 1; lado += 2) {
                Vec3 c = medio.add(izquierda.scale(k * lado)).add(0, 0.4, 0);
                if (nivel.getBlockState(BlockPos.containing(c)).isAir()
                 && nivel.getBlockState(BlockPos.containing(c.add(0, 1, 0))).isAir())
                    return c;
            }
        }
        return medio.add(izquierda.scale(-dist)).add(0, 0.4, 0);
    }

    // ── Arranque ─────────────────────────────────────────────────────────

    public static void iniciar() {
        ServerTickEvents.END_LEVEL_TICK.register(Hechizo::alTick);

        // Durante la cinemática el jugador no puede atacar ni usar nada.
        AttackEntityCallback.EVENT.register((jugador, mundo, mano, entidad, golpe) ->
            enCinematica(jugador) ? InteractionResult.FAIL : InteractionResult.PASS);
        AttackBlockCallback.EVENT.register((jugador, mundo, mano, pos, cara) ->
            enCinematica(jugador) ? InteractionResult.FAIL : InteractionResult.PASS);
        UseBlockCallback.EVENT.register((jugador, mundo, mano, golpe) ->
            enCinematica(jugador) ? InteractionResult.FAIL : InteractionResult.PASS);
        UseEntityCallback.EVENT.register((jugador, mundo, mano, entidad, golpe) ->
            enCinematica(jugador) ? InteractionResult.FAIL : InteractionResult.PASS);

        // Al apagar el servidor se limpia lo que quede a medias.
        ServerLifecycleEvents.SERVER_STOPPING.register(servidor -> {
            for (Hechizo h : ACTIVOS) h.limpiar();
            ACTIVOS.clear();
        });

        // Los displays y soportes del hechizo que no pertenecen a ninguno
        // activo se quitan al cargarse.
        ServerEntityEvents.ENTITY_LOAD.register((entidad, mundo) -> {
            if ((entidad.getType() == EntityTypes.BLOCK_DISPLAY
              || entidad.getType() == EntityTypes.ARMOR_STAND)
             && entidad.entityTags().contains(ETIQUETA) && !esActivo(entidad.getUUID()))
                mundo.getServer().execute(entidad::discard);
        });
    }

    /** ¿Este jugador está en la cinemática ahora mismo? */
    public static boolean enCinematica(Player jugador) {
        for (Hechizo h : ACTIVOS)
            if (h.cineActivo && h.jugador.equals(jugador.getUUID())) return true;
        return false;
    }

    private static boolean esActivo(UUID uuid) {
        for (Hechizo h : ACTIVOS)
            if (h.cuboAzul.equals(uuid) || h.cuboRojo.equals(uuid)
             || h.cuboMorado.equals(uuid) || h.escenario.contains(uuid)) return true;
        return false;
    }

    /** ¿Esta bruja está lanzando ya? Para no dejarle lanzar dos. */
    public static boolean lanzando(Bolsillin bruja) {
        for (Hechizo h : ACTIVOS)
            if (h.bruja == bruja && h.brujaActiva) return true;
        return false;
    }

    /** ¿La bruja está ya en la pose del hechizo? */
    public static boolean haciendoPose(Bolsillin bruja) {
        for (Hechizo h : ACTIVOS)
            if (h.bruja == bruja && h.brujaActiva)
                return !h.cineActivo || h.intro >= PLANO_BRUJA;
        return false;
    }

    /** ¿La bruja se está enojando? En la intro, desde ENOJO_INICIO hasta que estalla o acaba la intro. */
    public static boolean enojandose(Bolsillin bruja) {
        for (Hechizo h : ACTIVOS)
            if (h.bruja == bruja && h.brujaActiva && h.cineActivo) {
                // Ends with the intro too, so that action 9 starts with the spell's own clock.
                return h.intro >= ENOJO_INICIO && h.intro < Math.min(ENOJO_ESTALLA, PLANO_BRUJA);
            }
        return false;
    }

    public static void lanzar(ServerLevel nivel, Bolsillin bruja, Player objetivo) {
        // Uno a la vez por bruja.
        if (lanzando(bruja)) return;
        ACTIVOS.add(new Hechizo(nivel, bruja, objetivo));
    }

    private void limpiar() {
        quitar(cuboAzul); quitar(cuboRojo); quitar(cuboMorado);
        quitarEscenario();
        terminarCine();
        soltarBruja();
    }

    /** Devuelve la gravedad a la bruja. */
    private void soltarBruja() {
        brujaActiva = false;
        // Gravity is restored only if the witch still exists; brujaActiva is turned off in any
        // case.
        if (bruja != null && !bruja.isRemoved()) bruja.setNoGravity(false);
    }

    /** Al empezar a enojarse, la bruja suelta su voz de enfado y echa humo. */
    private void enojarse() {
        if (intro != ENOJO_INICIO) return;
        bruja.playSound(Sonidos.ENFADO, 1.0f, bruja.voz());
        particulas(ParticleTypes.ANGRY_VILLAGER, bruja.position().add(0, 1.2, 0), 4, 0.3, 0);
    }

    // ── Dibujos ──────────────────────────────────────────────────────────

    private void circulo(Vec3 c, double radio, int t, double fuerza) {
        // Drawing every other tick halves the particles, and very small radii are skipped.
        if (t % 2 != 0 || radio < 0.05) return;
        double giro = t * 0.025;
        double y = c.y + 0.06;

        // Aro de luz que gira despacito.
        int aro = (int)(14 + 18 * fuerza);
        for (int i = 0; i < aro; i++) {
            double a = giro + i * Math.PI * 2 / aro;
            nivel.sendParticles(ParticleTypes.END_ROD,
                c.x + Math.cos(a) * radio, y, c.z + Math.sin(a) * radio, 0, 0,0,0, 0);
        }

        // Un aro interior girando al revés.
        int runas = aro / 2;
        for (int i = 0; i < runas; i++) {
            // There are half as many points but with a step of 4π/aro, so the inner ring also goes
            // once around the full circle.
            double a = -giro * 1.6 + i * Math.PI * 4 / aro;
            nivel.sendParticles(ParticleTypes.WITCH,
                c.x + Math.cos(a) * radio * 0.72, y, c.z + Math.sin(a) * radio * 0.72, 1, 0,0,0, 0);
        }

        // Estrella de cinco puntas sobre el aro interior.
        double rf = radio * 0.72;
        for (int i = 0; i < 5; i++) {
            // Joining each point to the one two-fifths of a turn ahead (4π/5) draws a five-pointed
            // star instead of a pentagon.
            double a0 = giro + i * Math.PI * 4 / 5.0;
            double a1 = giro + (i + 1) * Math.PI * 4 / 5.0;
            for (int p = 1; p < 5; p++) {
                double g = p / 5.0;
                double x = c.x + (Math.cos(a0) * (1 - g) + Math.cos(a1) * g) * rf;
                double z = c.z + (Math.sin(a0) * (1 - g) + Math.sin(a1) * g) * rf;
                nivel.sendParticles(ParticleTypes.END_ROD, x, y, z, 0, 0,0,0, 0);
            }
        }
    }

    private void onda(Vec3 c, int n, double vel) {
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2 / n;
            nivel.sendParticles(ParticleTypes.END_ROD, c.x, c.y, c.z, 0,
                Math.cos(a), 0, Math.sin(a), vel);
        }
    }

    private Vec3 palma(int lado) {
        return bruja.position().add(izquierda.scale(LADO * lado)).add(0, ALTO_CUBOS, 0);
    }

    private Vec3 frente() {
        return bruja.position().add(adelante.scale(DELANTE)).add(0, ALTO_FRENTE, 0);
    }

    private Vec3 manoAtras() {
        return bruja.position()
            .add(izquierda.scale(-0.42)).add(adelante.scale(-0.28)).add(0, 0.62, 0);
    }

    /** La punta de la mano de la bruja. */
    private Vec3 puntaMano() {
        return bruja.position().add(0, 0.39, 0)
            .add(adelante.scale(0.4)).add(izquierda.scale(-0.31));
    }

    private void quitar(UUID id) {
        Entity e = nivel.getEntity(id);
        if (e != null) e.discard();
    }

    /** Interpolación suave (smoothstep) de k, recortado a [0, 1]. */
    private static float suave(double k) {
        double x = Math.max(0, Math.min(1, k));
        return (float)(x * x * (3 - 2 * x));
    }

    /** Ejecuta un comando como el servidor, sin salida. */
    private static void ejecutar(ServerLevel nivel, String comando) {
        try {
            MinecraftServer servidor = nivel.getServer();
            CommandSourceStack origen =
                servidor.createCommandSourceStack()
                    .withLevel(nivel)
                    .withSuppressedOutput();
            servidor.getCommands().performPrefixedCommand(origen, comando);
        } catch (RuntimeException e) {
            Talderex.LOG.warn(
                "No he podido mover el hechizo: {}", e.getMessage());
        }
    }

    private static String uuidNbt(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        // A UUID is written in NBT as four ints, from the high to the low part, which is the
        // format the UUID field of summon expects.
        return String.format(Locale.ROOT, "[I;%d,%d,%d,%d]",
            (int)(m >> 32), (int)m, (int)(l >> 32), (int)l);
    }

    private void sonido(Vec3 p, SoundEvent s, float vol, float tono) {
        nivel.playSound(null, p.x, p.y, p.z, s, SoundSource.HOSTILE, vol, tono);
    }
    private void particulas(SimpleParticleType tipo, Vec3 p, int n, double d, double vel) {
        nivel.sendParticles(tipo, p.x, p.y, p.z, n, d, d, d, vel);
    }

    private static String transformacion(Vec3 ancla, Vec3 centro, float lado, float giro) {
        return transformacion(ancla, centro, lado, lado, lado, giro);
    }

    /**
     * La transformación de un block_display: el cliente la interpola
     * entre cambios, así que basta con mandar posiciones que avancen.
     */
    private static String transformacion(Vec3 ancla, Vec3 centro, float sx, float sy, float sz, float giro) {
        // The same rotation is applied to the half-size vector, and it is subtracted from the
        // translation, so the cube turns around its center and not its corner.
        Quaternionf q = new Quaternionf().rotateY(giro).rotateX(giro * 0.6f);
        Vector3f mitad = new Vector3f(0.5f * sx, 0.5f * sy, 0.5f * sz).rotate(q);
        float tx = (float)(centro.x - ancla.x) - mitad.x;
        float ty = (float)(centro.y - ancla.y) - mitad.y;
        float tz = (float)(centro.z - ancla.z) - mitad.z;
        return String.format(Locale.ROOT,
            "{left_rotation:[%.5ff,%.5ff,%.5ff,%.5ff],right_rotation:[0.0f,0.0f,0.0f,1.0f],"
          + "scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,%.4ff,%.4ff]}",
            q.x, q.y, q.z, q.w, sx, sy, sz, tx, ty, tz);
    }

    private void aparecerCubo(UUID id, String bloque, int brillo, Vec3 ancla, Vec3 centro, float lado) {
        ejecutar(nivel, String.format(Locale.ROOT,
            "summon minecraft:block_display %.4f %.4f %.4f "
          + "{UUID:%s,Tags:[\"%s\"],block_state:\"%s\",brightness:{sky:15,block:15},"
          + "view_range:2.0f,Glowing:1b,glow_color_override:%d,"
          + "interpolation_duration:1,transformation:%s}",
            ancla.x, ancla.y, ancla.z, uuidNbt(id), ETIQUETA, bloque, brillo,
            transformacion(ancla, centro, lado, 0)));
    }

    private void moverCubo(UUID id, Vec3 ancla, Vec3 centro, float lado, float giro) {
        ejecutar(nivel, "data merge entity " + id
            + " {start_interpolation:0,interpolation_duration:1,transformation:"
            + transformacion(ancla, centro, lado, giro) + "}");
    }

    // ══════════════════════════════════════════════════════════════════════
    //  LA BRUJA
    // ══════════════════════════════════════════════════════════════════════

    private void animarBruja() {
        Bolsillin b = bruja;
        if (!brujaActiva) return;

        if (edad >= FIN_BRUJA) { soltarBruja(); return; }

        b.setNoGravity(true);
        b.fallDistance = 0;
        b.getNavigation().stop();

        // Mirada fija hacia el jugador durante todo el hechizo.
        b.setYRot(yaw); b.setYBodyRot(yaw); b.setYHeadRot(yaw);

        // Sube despacito, flota oscilando y al final vuelve a bajar.
        double altura;
        if (edad < SUBE) {
            altura = ALTURA * suave((double) edad / SUBE);
        } else if (edad < BAJA) {
            altura = ALTURA + 0.08 * Math.sin(edad * 0.25);
        } else {
            // Four ticks are taken off the descent so it reaches the ground before FIN_BRUJA
            // releases gravity.
            altura = ALTURA * (1 - suave((double)(edad - BAJA) / (FIN_BRUJA - BAJA - 4)));
        }
        // Velocidad vertical suave y limitada hacia la altura buscada.
        double dy = suelo + altura - b.getY();
        // The vertical speed is capped at ±0.35 blocks per tick to stop sudden jumps toward the
        // target height.
        b.setDeltaMovement(0, Mth.clamp(dy * 0.4, -0.35, 0.35), 0);

        // Partículas girando alrededor de la bruja.
        if (edad < FIN_BRUJA - 20 && edad % 2 == 0) {
            double a = edad * 0.5;
            nivel.sendParticles(ParticleTypes.WITCH,
                b.getX() + Math.cos(a) * 0.8, b.getY() + 0.1, b.getZ() + Math.sin(a) * 0.8, 1, 0,0.05,0, 0);
            nivel.sendParticles(ParticleTypes.ENCHANT,
                b.getX() + Math.cos(a + 3.1) * 0.9, b.getY() + 0.5, b.getZ() + Math.sin(a + 3.1) * 0.9, 1, 0,0.1,0, 0.2);
        }

        if (edad == 0) sonido(b.position(), SoundEvents.EVOKER_PREPARE_SUMMON, 1, 0.8f);
    }

    /** A la altura de los cubos, sobre la bruja. */
    private Vec3 pecho() {
        return new Vec3(bruja.getX(), bruja.getY() + ALTO_CUBOS, bruja.getZ());
    }

    // ══════════════════════════════════════════════════════════════════════
    //  LOS CUBOS AZUL Y ROJO  →  LA ESFERA MORADA
    //
    //  Aparecen uno a cada lado de la bruja, se juntan delante de ella y se
    //  funden en la esfera morada, que crece hasta el lanzamiento.
    // ══════════════════════════════════════════════════════════════════════

    private void animarCubos() {
        Vec3 p = pecho();
        float giro = edad * 0.18f;

        // ── CARGA ────────────────────────────────────────────────────
        if (edad >= CUBOS && edad < FUSION) {

            if (!laterales) {
                laterales = true;
                Vec3 a = p.add(izquierda.scale(LADO));
                Vec3 r = p.subtract(izquierda.scale(LADO));
                aparecerCubo(cuboAzul, AZUL, BRILLO_AZUL, ancla, a, 0.05f);
                aparecerCubo(cuboRojo, ROJO, BRILLO_ROJO, ancla, r, 0.05f);
                sonido(p, SoundEvents.EVOKER_CAST_SPELL, 1, 1.1f);
            }

            // Fase 1: flotan a los lados. Fase 2: van al frente y se juntan.
            double sep = LADO;
            if (edad >= JUNTAR) {
                // k goes from 0 to 1 between JUNTAR and FUSION; sep follows 1−k², so it starts
                // closing slowly and speeds up.
                double k = (double)(edad - JUNTAR) / (FUSION - JUNTAR);
                sep = LADO * (1 - k * k);  // se cierran acelerando
            }

            // Before JUNTAR the argument is negative and suave clamps it to 0, so the cubes stay
            // level with the chest.
            double delante = DELANTE * suave((double)(edad - JUNTAR) / (FUSION - JUNTAR));
            double bote = Math.sin(edad * 0.3) * 0.08;
            Vec3 centro = p.add(adelante.scale(delante)).add(0, bote, 0);

            // The cubes grow over the 10 ticks after CUBOS; the minimum of 0.05 keeps a zero scale
            // from being sent.
            float lado = TAM_LATERAL * suave((edad - CUBOS) / 10.0);
            Vec3 a = centro.add(izquierda.scale(sep));
            Vec3 r = centro.subtract(izquierda.scale(sep));
            moverCubo(cuboAzul, ancla, a, Math.max(0.05f, lado), giro);
            moverCubo(cuboRojo, ancla, r, Math.max(0.05f, lado), -giro);

            if (edad % 2 == 0) {
                nivel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, a.x, a.y, a.z, 2, 0.15, 0.15, 0.15, 0.01);
                nivel.sendParticles(ParticleTypes.FLAME, r.x, r.y, r.z, 2, 0.15, 0.15, 0.15, 0.01);
            }
            if (edad >= JUNTAR && edad % 4 == 0) {
                sonido(centro, SoundEvents.AMETHYST_BLOCK_CHIME, 0.7f, 0.6f + (edad - JUNTAR) * 0.04f);
            }
        }

        // ── FUSIÓN: nace la esfera morada ───────────────────────────
        if (edad == FUSION) {
            Vec3 centro = p.add(adelante.scale(DELANTE));
            quitar(cuboAzul); quitar(cuboRojo);
            posMorado = centro;
            anclaMorado = centro;
            aparecerCubo(cuboMorado, MORADO, BRILLO_MORADO, anclaMorado, centro, 0.3f);
            morado = true;
            particulas(ParticleTypes.EXPLOSION, centro, 1, 0, 0);
            particulas(ParticleTypes.END_ROD, centro, 30, 0.5, 0.15);
            particulas(ParticleTypes.WITCH, centro, 30, 0.6, 0);
            sonido(centro, SoundEvents.BEACON_ACTIVATE, 1, 1.5f);
            sonido(centro, SoundEvents.TOTEM_USE, 0.6f, 1.6f);
        }

        // ── La esfera crece antes de lanzarla ───────────────────────
        if (morado && edad > FUSION && edad < LANZAR) {
            double k = (double)(edad - FUSION) / (LANZAR - FUSION);
            Vec3 centro = pecho().add(adelante.scale(DELANTE)).add(0, Math.sin(edad * 0.5) * 0.04, 0);
            posMorado = centro;
            float lado = 0.3f + 0.95f * suave(k * 1.6);
            // The purple sphere's anchor stays at its birth point and only the translation moves
            // it.
            moverCubo(cuboMorado, anclaMorado, centro, lado, edad * (0.2f + (float) k * 0.5f));
            nivel.sendParticles(ParticleTypes.WITCH, centro.x, centro.y, centro.z, 3, 0.5,0.5,0.5, 0);
            nivel.sendParticles(ParticleTypes.REVERSE_PORTAL, centro.x, centro.y, centro.z, 3, 0.6,0.6,0.6, 0.1);
            if (edad % 6 == 0) sonido(centro, SoundEvents.AMETHYST_BLOCK_CHIME, 0.9f, 0.5f + (float) k);
        }

        if (morado && edad == LANZAR) disparar();
    }

    // ══════════════════════════════════════════════════════════════════════
    //  LA ESFERA MORADA BUSCA AL JUGADOR
    // ══════════════════════════════════════════════════════════════════════

    private Player jugador() { return nivel.getPlayerByUUID(jugador); }

    private static Vec3 centroJugador(Player p) {
        return new Vec3(p.getX(), p.getY() + p.getBbHeight() * 0.5, p.getZ());
    }

    private void disparar() {
        Player p = jugador();
        Vec3 hacia = p != null && p.isAlive()
            ? centroJugador(p).subtract(posMorado) : adelante;
        // A zero vector cannot be normalized; if the player is right on the sphere, it falls back
        // to adelante.
        dir = hacia.lengthSqr() < 1e-6 ? adelante : hacia.normalize();
        velocidad = VEL_INICIAL;
        sonido(posMorado, SoundEvents.WITHER_SHOOT, 1.4f, 0.7f);
        sonido(posMorado, SoundEvents.EVOKER_CAST_SPELL, 1, 0.6f);
    }

    private boolean volando() { return morado && edad >= LANZAR && !terminado; }

    private void volar() {
        Player p = jugador();
        velocidad = Math.min(VEL_MAX, velocidad + 0.02);

        // Se tuerce poco a poco hacia el jugador mientras no lo haya atravesado.
        if (!atraveso && p != null && p.isAlive() && !p.isSpectator()) {
            Vec3 hacia = centroJugador(p).subtract(posMorado);
            if (hacia.lengthSqr() > 1e-6)
                dir = dir.scale(1 - GIRO_HACIA_JUGADOR)
                    .add(hacia.normalize().scale(GIRO_HACIA_JUGADOR)).normalize();
        }

        // Avanza en pasos de como mucho medio bloque para no saltarse nada.
        int pasos = Math.max(1, (int) Math.ceil(velocidad / 0.5));
        double trozo = velocidad / pasos;

        for (int i = 0; i < pasos && !terminado; i++) {
            Vec3 siguiente = posMorado.add(dir.scale(trozo));

            // Sin chunk cargado delante, estalla donde está.
            if (!nivel.hasChunkAt(BlockPos.containing(siguiente))) { estallar(posMorado, false); return; }

            posMorado = siguiente;
            recorrido += trozo;

            if (puedeRomper()) romperBloques(posMorado);
            if (matarEntidades(posMorado)) return;

            if (recorrido >= ALCANCE) { estallar(posMorado, false); return; }
        }

        // Tras atravesar al jugador, se desvanece al poco.
        if (atraveso && ++ticksAtraveso > 12) { desvanecer(); return; }

        float giro = edad * 0.7f;
        // The sphere grows with distance travelled. It starts at 0.2 and reaches TAM_MORADO (1.25)
        // after about 3.5 blocks.
        float tam = (float) Math.min(TAM_MORADO, 0.2 + recorrido * 0.3);
        moverCubo(cuboMorado, anclaMorado, posMorado, tam, giro);

        Vec3 c = posMorado;
        nivel.sendParticles(ParticleTypes.WITCH, c.x, c.y, c.z, 6, 0.5,0.5,0.5, 0);
        nivel.sendParticles(ParticleTypes.REVERSE_PORTAL, c.x, c.y, c.z, 6, 0.6,0.6,0.6, 0.15);
        nivel.sendParticles(ParticleTypes.END_ROD, c.x, c.y, c.z, 2, 0.4,0.4,0.4, 0.05);
        if (edad % 3 == 0) sonido(c, SoundEvents.WITHER_BREAK_BLOCK, 0.35f, 1.6f);
    }

    // ── El impacto ────────────────────────────────────────────────────────

    private boolean puedeRomper() { return ROMPER_BLOQUES; }

    /** Rompe los bloques alrededor de la esfera. */
    private void romperBloques(Vec3 c) {
        if (!puedeRomper()) return;
        int x0 = Mth.floor(c.x - RADIO_ROMPE), x1 = Mth.floor(c.x + RADIO_ROMPE);
        int y0 = Mth.floor(c.y - RADIO_ROMPE), y1 = Mth.floor(c.y + RADIO_ROMPE);
        int z0 = Mth.floor(c.z - RADIO_ROMPE), z1 = Mth.floor(c.z + RADIO_ROMPE);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    pos.set(x, y, z);
                    romper(pos);
                }
    }

    private void romper(BlockPos pos) {
        BlockState s = nivel.getBlockState(pos);
        if (s.isAir() || s.getBlock() instanceof LiquidBlock) return;
        if (s.getDestroySpeed(nivel, pos) < 0) return; // indestructibles

        // En la cinemática no se rompe nada por debajo del piso del jugador.
        if (cineActivo && pos.getY() < pisoY) return;

        nivel.destroyBlock(pos.immutable(), false);
    }

    /** Mata lo que toque; devuelve true si ha matado al jugador objetivo. */
    private boolean matarEntidades(Vec3 c) {
        AABB caja = new AABB(c.x - RADIO_MATA, c.y - RADIO_MATA, c.z - RADIO_MATA,
                             c.x + RADIO_MATA, c.y + RADIO_MATA, c.z + RADIO_MATA);
        for (LivingEntity e : nivel.getEntitiesOfClass(LivingEntity.class, caja)) {
            // The casting witches and dead entities are ignored so the sphere does not hit whoever
            // cast it.
            if (e instanceof Bolsillin || !e.isAlive()) continue;
            if (e instanceof Player pl && pl.isSpectator()) continue;

            boolean esJugador = e.getUUID().equals(jugador);

            // The target is not killed here during the cinematic. atraveso makes impacto run only
            // once, and the actual kill is left to the end of animarCine.
            if (esJugador && cineActivo) {
                // En la cinemática no lo mata aún: empieza la escena del impacto.
                if (!atraveso) { atraveso = true; impacto(c, e); }
                continue;
            }

            matar(e);
            // Once the target player dies the sphere bursts and the step loop in volar stops.
            if (esJugador) { estallar(c, true); return true; }
        }
        return false;
    }

    private void matar(LivingEntity e) {
        // Por comando, con el daño atribuido a la bruja.
        String quien = e.getUUID().toString();
        String bruja = this.bruja.getUUID().toString();
        // The first hit is ordinary magic damage credited to the witch; a generic_kill is used
        // only when the entity is still alive after it.
        ejecutar(nivel, "damage " + quien + " 1000000 minecraft:indirect_magic by " + bruja);
        if (e.isAlive()) {
            // Un jugador en supervivencia que aguanta el golpe se lleva el logro.
            if (e instanceof ServerPlayer sp
             && (!sp.getAbilities().instabuild && !sp.isSpectator())) {
                Logros.dar(sp, "toji");
                return;
            }
            ejecutar(nivel, "damage " + quien + " 1000000 minecraft:generic_kill by " + bruja);
        }
        nivel.sendParticles(ParticleTypes.SOUL, e.getX(), e.getY() + 1, e.getZ(),
            20, 0.4, 0.6, 0.4, 0.05);
    }

    private void estallar(Vec3 c, boolean grande) {
        terminado = true;
        // Con cinemática, se cierra al poco de estallar.
        if (cineActivo && finCine < 0) finCine = edad + (grande ? POST_CINE : 25);
        quitar(cuboMorado);

        particulas(ParticleTypes.EXPLOSION, c, 3, 0.8, 0);
        particulas(ParticleTypes.END_ROD, c, 60, 1.0, 0.4);
        particulas(ParticleTypes.WITCH, c, 60, 1.2, 0);
        particulas(ParticleTypes.LARGE_SMOKE, c, 20, 1.0, 0.05);
        sonido(c, SoundEvents.LIGHTNING_BOLT_THUNDER, 1.5f, 0.8f);
        sonido(c, SoundEvents.WITHER_BREAK_BLOCK, 1.2f, 0.7f);

        // Excavación esférica de radio RADIO_ESTALLIDO.
        if (grande && puedeRomper() && !cineActivo) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            int cx = Mth.floor(c.x), cy = Mth.floor(c.y), cz = Mth.floor(c.z);
            for (int x = -RADIO_ESTALLIDO; x <= RADIO_ESTALLIDO; x++)
                for (int y = -RADIO_ESTALLIDO; y <= RADIO_ESTALLIDO; y++)
                    for (int z = -RADIO_ESTALLIDO; z <= RADIO_ESTALLIDO; z++) {
                        if (x * x + y * y + z * z > RADIO_ESTALLIDO * RADIO_ESTALLIDO) continue;
                        pos.set(cx + x, cy + y, cz + z);
                        if (nivel.hasChunkAt(pos)) romper(pos);
                    }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  LA CINEMÁTICA
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Busca delante de la bruja, de DIST_JUGADOR a 4 bloques, un sitio donde
     * quepa el jugador de pie. Si no lo hay, se queda donde está.
     */
    private Vec3 sitioParaJugador(Player p) {
        for (double d = DIST_JUGADOR; d >= 4.0; d -= 1.0) {
            double x = ancla.x + adelante.x * d, z = ancla.z + adelante.z * d;
            // Unloaded chunks are skipped so they are not loaded just for the search.
            if (!nivel.hasChunkAt(BlockPos.containing(x, p.getY(), z))) continue;

            // Hueco de dos de alto con suelo debajo, cerca de la altura del jugador.
            for (int dy = 3; dy >= -4; dy--) {
                BlockPos pie = BlockPos.containing(x, p.getY() + dy, z);
                // Two passable blocks with a solid one underneath is where a standing player fits.
                if (pasable(pie) && pasable(pie.above()) && !pasable(pie.below()))
                    return new Vec3(x, pie.getY(), z);
            }
        }
        return p.position();
    }

    private boolean pasable(BlockPos pos) {
        return nivel.getBlockState(pos).getCollisionShape(nivel, pos).isEmpty();
    }

    /**
     * Arranca la cinemática: coloca al jugador frente a la bruja, lo
     * inmoviliza con lentitud y salto, elige la cámara lateral y monta la cúpula.
     */
    private void iniciarCine() {
        if (!(jugador() instanceof ServerPlayer sp)) { cineActivo = false; return; }

        Vec3 sitio = sitioParaJugador(sp);
        ejecutar(nivel, String.format(Locale.ROOT,
            "tp %s %.4f %.4f %.4f %.3f 0.0", jugador, sitio.x, sitio.y, sitio.z, yaw + 180));
        ejecutar(nivel, "effect give " + jugador + " minecraft:slowness 30 255 true");
        ejecutar(nivel, "effect give " + jugador + " minecraft:jump_boost 30 128 true");

        // El piso de la escena es el más bajo de los dos.
        double yPiso = Math.min(suelo, sitio.y);

        double dx = sitio.x - ancla.x, dz = sitio.z - ancla.z;
        double largo = Math.sqrt(dx * dx + dz * dz);
        Vec3 medio = new Vec3((ancla.x + sitio.x) / 2, yPiso + 1.7, (ancla.z + sitio.z) / 2);
        // pisoY uses the player's position and not yPiso, so breaking below the player's floor is
        // blocked even if the witch is lower.
        medioCine = medio; pisoY = Mth.floor(sitio.y);
        camPos = elegirCamara(medio, Math.max(6.5, largo * 0.8 + 2));
        double distCam = Math.sqrt((medio.x - camPos.x) * (medio.x - camPos.x)
                                 + (medio.z - camPos.z) * (medio.z - camPos.z));

        Talderex.LOG.info(
            "Cinemática del hechizo: cámara lateral en {}, {}, {} (jugador a {} bloques de la bruja)",
            Mth.floor(camPos.x), Mth.floor(camPos.y), Mth.floor(camPos.z), Math.round(largo));
        // The dome leaves 4 blocks of margin beyond the camera so it stays inside.
        montarCupula(medio, yPiso, distCam + 4.0);
        pieJugador = sitio;
        largoCine = largo;
    }

    private void plano(Vec3 pos, Vec3 mira, int ticks) {
        plano(pos, mira, ticks, 0);
    }

    private void plano(Vec3 pos, Vec3 mira, int ticks, float temblor) {
        plano(pos, mira, ticks, temblor, 0, false);
    }

    /**
     * Manda al cliente un plano: la cámara en {@code pos} mirando a
     * {@code mira}, llegando en {@code ticks}.
     */
    private void plano(Vec3 pos, Vec3 mira, int ticks, float temblor, float fov, boolean lineal) {
        if (jugador() instanceof ServerPlayer sp) {
            double dx = mira.x - pos.x;
            double dy = mira.y - pos.y;
            double dz = mira.z - pos.z;
            float yawC = (float)(Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            // Pitch is negative when looking up, following the game's convention.
            float pitchC = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI));
            ServerPlayNetworking.send(sp, new CamaraPayload(true,
                pos.x, pos.y, pos.z, yawC, pitchC, ticks, bruja.getId(), temblor, fov, lineal));
        }
    }

    /** Sonido que solo oye el jugador, en su posición. */
    private void sonidoJugador(SoundEvent s, float vol, float tono) {
        if (!(jugador() instanceof ServerPlayer sp)) return;
        sp.connection.send(new ClientboundSoundPacket(
            BuiltInRegistries.SOUND_EVENT.wrapAsHolder(s), SoundSource.PLAYERS,
            sp.getX(), sp.getY(), sp.getZ(), vol, tono, sp.getRandom().nextLong()));
    }

    /** Escala del jugador: los planos de la intro se escalan con ella. */
    private double tamJugador() {
        Player p = jugador();
        return p != null ? p.getScale() : 1;
    }

    /** Los pies de la bruja. */
    private Vec3 pies() { return bruja.position(); }

    /** Planos de la intro y del lanzamiento, mientras la esfera no haya alcanzado al jugador. */
    private void dirigir() {
        if (!cineActivo || atraveso) return;
        double sj = tamJugador();

        // ── La intro: el jugador, visto desde el lado de la bruja ────────
        if (intro < PLANO_BRUJA) {
            if (intro == 0) {
                Vec3 sitio = pieJugador;
                Vec3 aBruja = adelante.scale(-1);
                Vec3 cara = sitio.add(0, 1.5 * sj, 0);
                // La misma mirada, un paso más cerca.
                plano(sitio.add(aBruja.scale(3.2 * sj)).add(izquierda.scale(1.3 * sj)).add(0, 1.7 * sj, 0), cara, 0);
                plano(sitio.add(aBruja.scale(2.2 * sj)).add(izquierda.scale(0.9 * sj)).add(0, 1.65 * sj, 0), cara, PLANO_BRUJA);
            }
            return;
        }

        int e = edad;

        // La bruja de frente, acercándose hasta el lanzamiento.
        if (e == 0) {
            double alto = suelo + ALTURA, lejos = 4.4, cerca = 3.5;
            Vec3 pecho = new Vec3(ancla.x, alto + 1.4, ancla.z);
            Vec3 mira = pecho.add(adelante.scale(0.8));
            plano(pecho.add(adelante.scale(lejos)).add(izquierda.scale(1.4)).add(0, -0.3, 0), mira, 0);
            plano(pecho.add(adelante.scale(cerca)).add(izquierda.scale(1.0)).add(0, -0.15, 0), mira, LANZAR);
        } else if (e == LANZAR) {
            // Plano lateral fijo con la bruja y el jugador.
            plano(camPos, medioCine.add(0, Math.max(0, sj - 1) * 0.8, 0), 0);
        }
    }

    /**
     * Cúpula negra de block_displays alrededor de la escena: ocho paredes,
     * suelo y techo. Se quita al acabar la cinemática.
     */
    private void montarCupula(Vec3 centro, double yPiso, double radio) {
        float alto = 16, ancho = (float)(radio * 0.9);
        // Ocho paredes en octógono.
        for (int k = 0; k < 8; k++) {
            float ang = (float)(k * Math.PI / 4);
            double nx = Math.sin(ang), nz = Math.cos(ang);
            // Each wall is 18 high and is lowered to yPiso+7, so it runs from about 2 below the
            // floor up to the roof at yPiso+16.
            losa(new Vec3(centro.x + nx * (radio + 0.25), yPiso + 8 - 1, centro.z + nz * (radio + 0.25)),
                 ancho, 18, 0.5f, ang);
        }
        // Suelo y techo.
        float lado = (float)(radio * 2 + 2);
        losa(new Vec3(centro.x, yPiso - 0.08, centro.z), lado, 0.2f, lado, 0);
        losa(new Vec3(centro.x, yPiso + 16 + 0.1, centro.z), lado, 0.2f, lado, 0);
    }

    /** Prefijo del nombre de las losas de la cúpula, seguido del id de la bruja. */
    public  static final String CUPULA = "talderex_cupula_";

    /** Una losa negra centrada en {@code centro} y girada {@code angY}. */
    private void losa(Vec3 centro, float sx, float sy, float sz, float angY) {
        UUID id = UUID.randomUUID();
        escenario.add(id);
        Quaternionf q = new Quaternionf().rotateY(angY);
        Vector3f mitad = new Vector3f(0.5f * sx, 0.5f * sy, 0.5f * sz).rotate(q);
        String transf = String.format(Locale.ROOT,
            "{left_rotation:[%.5ff,%.5ff,%.5ff,%.5ff],right_rotation:[0.0f,0.0f,0.0f,1.0f],"
          + "scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,%.4ff,%.4ff]}",
            q.x, q.y, q.z, q.w, sx, sy, sz, -mitad.x, -mitad.y, -mitad.z);
        ejecutar(nivel, String.format(Locale.ROOT,
            "summon minecraft:block_display %.4f %.4f %.4f "
          + "{UUID:%s,Tags:[\"%s\"],CustomName:'\"%s\"',block_state:\"minecraft:black_concrete\","
          + "brightness:{sky:0,block:0},view_range:3.0f,width:80f,height:60f,transformation:%s}",
            centro.x, centro.y, centro.z, uuidNbt(id), ETIQUETA, CUPULA + bruja.getId(), transf));
    }

    private void quitarEscenario() {
        for (UUID id : escenario) quitar(id);
        escenario.clear();
    }

    /** Devuelve la cámara, quita los efectos y la cúpula. */
    private void terminarCine() {
        if (!cineActivo) return;
        cineActivo = false;
        if (jugador() instanceof ServerPlayer sp)
            ServerPlayNetworking.send(sp, new CamaraPayload(false, 0,0,0,0,0,0,-1,0,0, false));
        ejecutar(nivel, "effect clear " + jugador + " minecraft:slowness");
        ejecutar(nivel, "effect clear " + jugador + " minecraft:jump_boost");
        // Se devuelve la visión nocturna guardada.
        if (vision != null && jugador() instanceof ServerPlayer sp && sp.isAlive())
            sp.addEffect(vision);
        vision = null;
        quitarEscenario();
    }

    /** La esfera se apaga sin estallar. */
    private void desvanecer() {
        terminado = true;
        quitar(cuboMorado);
        Vec3 c = posMorado;
        particulas(ParticleTypes.WITCH, c, 25, 0.8, 0);
        particulas(ParticleTypes.END_ROD, c, 15, 0.6, 0.1);
        sonido(c, SoundEvents.BEACON_DEACTIVATE, 0.8f, 1.4f);
    }

    /**
     * La esfera atraviesa al jugador: lo frena, le quita la pechera, sangra
     * y encadena los planos del impacto.
     */
    private void impacto(Vec3 c, LivingEntity v) {
        victima = v;
        // This finCine is set before estallar, which then leaves it unchanged.
        finCine = edad + POST_CINE;
        v.setDeltaMovement(Vec3.ZERO);
        Vec3 pie = v.position();
        pieVictima = pie;
        if (v instanceof ServerPlayer sp) Mutilado.fijar(sp, 2);

        // La pechera se rompe.
        ItemStack pecho = v.getItemBySlot(EquipmentSlot.CHEST);
        if (!pecho.isEmpty()) {
            // Entity event 50 makes the client show the chest piece breaking.
            nivel.broadcastEntityEvent(v, (byte) 50);
            v.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        }

        // Planos de frente a la víctima, escalados por su tamaño.
        double s = v.getScale();
        tamVictima = s;
        Vec3 frente = adelante.scale(-1);
        plano(pie.add(frente.scale(IMPACTO_DIST_INICIO * s)).add(0, 1.45 * s, 0),
              pie.add(0, 1.25 * s, 0), 0, IMPACTO_TEMBLOR);
        plano(pie.add(frente.scale(IMPACTO_DIST_RAPIDO * s)).add(0, 1.5 * s, 0),
              pie.add(0, 1.3 * s, 0), IMPACTO_TICKS_RAPIDO);

        // Después, el primer plano de la herida y luego el acercamiento lento.
        tickHerida = edad + IMPACTO_TICKS_RAPIDO;
        tickZoomLento = tickHerida + TOMA_HERIDA;
        zoomLentoPos  = pie.add(frente.scale(IMPACTO_DIST_FIN * s)).add(0, 1.55 * s, 0);
        zoomLentoMira = pie.add(0, 1.35 * s, 0);

        Vec3 centro = pie.add(0, 1.0 * s, 0);
        nivel.sendParticles(ParticleTypes.SQUID_INK, centro.x, centro.y, centro.z, 30, 0.35,0.5,0.35, 0.1);
        sangrar(10);
        sonido(centro, SoundEvents.PLAYER_HURT, 1.5f, 0.6f);
        sonido(centro, SoundEvents.WITHER_BREAK_BLOCK, 0.8f, 1.3f);
    }

    /** Primer plano de la herida, acercándose. */
    private void planoHerida() {
        Vec3 frente = adelante.scale(-1), izq = izquierda.scale(-1);
        double s = tamVictima;
        Vec3 herida = pieVictima.add(izq.scale(0.29 * s)).add(0, 1.07 * s, 0);
        plano(herida.add(frente.scale(0.65 * s)).add(izq.scale(0.45 * s)).add(0, 0.10 * s, 0),
              herida, 0, 0, 52, false);
        plano(herida.add(frente.scale(0.46 * s)).add(izq.scale(0.32 * s)).add(0, 0.06 * s, 0),
              herida, TOMA_HERIDA, 0, 46, false);
    }

    /** Gotas de sangre sobre la herida de la víctima. */
    private void sangrar(int n) {
        double s = tamVictima;
        Vec3 izq = izquierda.scale(-s);
        Vec3 frente = adelante.scale(-s);
        for (int i = 0; i < n; i++) {
            Vec3 q;
            if (random() < 0.65)
                q = pieVictima.add(izq.scale(0.08 + random() * 0.17))
                              .add(frente.scale(0.15 + random() * 0.03))
                              .add(0, (0.80 + random() * 0.22) * s, 0);
            else
                q = pieVictima.add(izq.scale(0.27 + random() * 0.20))
                              .add(frente.scale((random() - 0.5) * 0.22))
                              .add(0, 1.22 * s, 0);
            nivel.sendParticles(Particulas.GOTA, q.x, q.y, q.z, 1, 0, 0, 0, 0);
        }
    }

    private double random() { return bruja.getRandom().nextDouble(); }

    /** Cada tick de la cinemática: mantiene quieto al jugador y lanza los planos a su hora. */
    private void animarCine() {
        if (!cineActivo) return;
        Player p = jugador();
        if (!(p instanceof ServerPlayer sp) || !p.isAlive()) { terminarCine(); return; }

        sp.setShiftKeyDown(false);
        sp.setSprinting(false);
        if (sp.isUsingItem()) sp.stopUsingItem();

        dirigir();

        if (tickHerida >= 0 && edad == tickHerida) { tickHerida = -1; planoHerida(); }

        // Acercamiento lento a la víctima hasta el final de la cinemática.
        if (tickZoomLento >= 0 && edad == tickZoomLento) {
            tickZoomLento = -1;
            Vec3 frente = adelante.scale(-1);
            double s = tamVictima;
            plano(pieVictima.add(frente.scale(1.9 * s)).add(0, 1.5 * s, 0),
                  pieVictima.add(0, 1.3 * s, 0), 0);
            // The last zoom lasts until finCine, with at least 1 tick so a zero duration is never
            // sent.
            plano(zoomLentoPos, zoomLentoMira, Math.max(1, finCine - edad));
        }

        if (finCine >= 0 && edad < finCine && edad % 3 == 0) sangrar(1);

        // Fin de la cinemática: la víctima muere salvo que se salve.
        if (finCine >= 0 && edad >= finCine) {
            LivingEntity v = victima;
            terminarCine();
            // The victim is read before terminarCine, and only dies if Trailer.grabando returns
            // false.
            if (v != null && v.isAlive() && !Trailer.grabando(v))
                matar(v);
        }
    }

    /** Un tick del hechizo; devuelve false cuando ha acabado. */
    private boolean avanzar() {
        // Durante la cinemática se quita la visión nocturna y se guarda para luego.
        if (cineActivo && jugador() instanceof ServerPlayer p && p.hasEffect(Compat.efecto("night_vision"))) {
            if (vision == null) vision = new MobEffectInstance(p.getEffect(Compat.efecto("night_vision")));
            p.removeEffect(Compat.efecto("night_vision"));
        }

        // Si la bruja desaparece antes del lanzamiento, se cancela todo;
        // si ya lanzó, la esfera sigue sola.
        if (bruja.isRemoved() || !bruja.isAlive()) {
            // Before LANZAR the purple sphere is not yet flying, so without the witch nothing is
            // left to show and everything is cleaned up. After that point only the witch animation
            // stops.
            if (edad < LANZAR) {
                particulas(ParticleTypes.POOF, pecho(), 10, 0.5, 0.02);
                limpiar();
                return false;
            }
            brujaActiva = false;
        }

        // ── La intro va antes que todo lo demás ──────────────────────
        if (cineActivo && intro < PLANO_BRUJA) {
            // iniciarCine can turn cineActivo off when the target is not a ServerPlayer; the check
            // that follows then lets the normal animation start on this same tick.
            if (intro == 0) iniciarCine();
            if (cineActivo) {
                bruja.getNavigation().stop();
                bruja.setDeltaMovement(0, bruja.getDeltaMovement().y, 0);
                bruja.setYRot(yaw); bruja.setYBodyRot(yaw); bruja.setYHeadRot(yaw);
                enojarse();
                dirigir();
                intro++;
                // If the player leaves or dies mid-intro, the cinematic ends and the spell goes on
                // without it.
                if (!(jugador() instanceof ServerPlayer sp) || !sp.isAlive()) terminarCine();
                if (cineActivo) return true;
            }
        }

        animarBruja();
        // The cubes keep being animated until launch even if the witch has gone, because LANZAR is
        // what calls disparar.
        if (brujaActiva || edad < LANZAR) animarCubos();
        if (volando()) volar();
        animarCine();
        edad++;

        // Acaba cuando ya no queda nada en marcha, o tras 600 ticks en cualquier caso.
        if (terminado && !brujaActiva && !cineActivo || edad > 600) { limpiar(); return false; }
        return true;
    }

    private static void alTick(ServerLevel nivel) {
        if (ACTIVOS.isEmpty()) return;
        Iterator<Hechizo> it = ACTIVOS.iterator();
        while (it.hasNext()) {
            Hechizo h = it.next();
            // Each level fires END_LEVEL_TICK on its own, so a spell only advances on its own
            // level's tick; removal goes through the iterator because ACTIVOS is changed during
            // the loop.
            if (h.nivel != nivel || h.avanzar()) continue;
            it.remove();
        }
    }
}
