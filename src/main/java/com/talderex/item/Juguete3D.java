package com.talderex.item;

import com.talderex.Talderex;
import com.talderex.Logros;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Guardia;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Juguetes que se dibujan con un item_display de verdad y se mueven tick a
 * tick desde el servidor.
 *
 * Todas sus entidades llevan ETIQUETA: las que aparecen al cargar sin un
 * juguete vivo detrás se borran. Al parar el servidor cada juguete suelta su
 * objeto y se limpia.
 */
public final class Juguete3D {

    /** Etiqueta que marca las entidades que gestiona esta clase. */
    public static final String ETIQUETA = "talderex_juguete3d";

    public enum Clase { AVION, GLOBO, PELOTA, COMETA, BOOMERANG, SANDWICH, BURBUJA, POCION, FAROLILLO }

    private static final List<Juguete3D> ACTIVOS = new ArrayList<>();

    // Estados: 0 vuela o va atado, 1 cae a plomo, 2 en el suelo, 3 globo suelto.
    private static final int VUELA = 0;
    private static final int CAE = 1;
    private static final int SUELO = 2;
    private static final int SUELTO = 3;

    // Escala de cada modelo.
    private static final float ESC_AVION = 0.7f;
    private static final float ESC_GLOBO = 1f;
    private static final float ESC_PELOTA = 0.6f;
    private static final float ESC_COMETA = 1.6f;
    private static final float ESC_BOOMERANG = 0.75f;
    private static final float ESC_SANDWICH = 0.42f;
    private static final float ESC_FAROLILLO = 0.55f;
    private static final double RADIO_PELOTA = 0.15f;
    /** Ticks que un globo aguanta atado. */
    private static final int GLOBO_ATADO = 600;
    /** Globos atados a la vez, como mucho. */
    private static final int MAX_GLOBOS = 3;
    /** Vida máxima de una pelota, en ticks. */
    private static final int PELOTA_DURA = 600;
    /** Vida máxima de la cometa, en ticks. */
    private static final int COMETA_DURA = 1800;
    /** Ticks que dura la vuelta del boomerang. */
    private static final int BOOMERANG_VUELTA = 46;
    /** Alcance del boomerang hacia delante. */
    private static final double BOOMERANG_LARGO = 11;

    private final ServerLevel nivel;
    private final Clase clase;
    private final UUID id = UUID.randomUUID();
    private final List<UUID> cuerda = new ArrayList<>(); // trozos de hilo (globo y cometa)
    // quién lo lanzó, y si hay que devolverle el objeto (no en creativo)
    private final UUID dueno;
    private final int color; // variante de color del modelo
    private final boolean devolver;

    private Vec3 pos;
    private Vec3 vel = Vec3.ZERO;
    private int edad = 0;
    private int estado = VUELA; // VUELA, CAE, SUELO o SUELTO
    private int enEstado = 0;
    private int ausente = 0;
    private boolean terminar = false; // pide retirarlo en el próximo tick

    // De vuelo
    private Quaternionf giro = new Quaternionf();
    private double rumbo; // rumbo horizontal del avión
    private double curva; // deriva de rumbo por tick

    // De la pelota: ticks parada, patadas de Bolsillín, espera entre patadas y ticks buscando.
    private int quieta = 0;
    private int patadas = 0;
    private int esperaPatada = 0;
    private int buscando = 0;

    // Índice del globo y datos del boomerang: origen, dirección, lado y enemigos ya golpeados.
    private int indice = 0;
    private Vec3 origen;
    private Vec3 mira;
    private Vec3 izquierda;
    private final Set<Integer> golpeados = new HashSet<>();

    // Burbuja, poción y sándwich.
    private int vida;
    private float tam;
    private LivingEntity objetivo;
    private Vec3 salida;
    private LivingEntity comensal;
    private int dura;

    private Juguete3D(ServerLevel nivel, Clase clase, Player jugador, Vec3 pos, int color) {
        // Toys thrown in creative (instabuild) never return or use up items.
        this(nivel, clase, jugador.getUUID(), !jugador.getAbilities().instabuild, pos, color);
    }

    private Juguete3D(ServerLevel nivel, Clase clase, UUID dueno, boolean devolver, Vec3 pos, int color) {
        this.nivel = nivel;
        this.clase = clase;
        this.dueno = dueno;
        this.pos = pos;
        this.color = color;
        this.devolver = devolver;
    }

    /** Una poción que el curandero lanza en arco hasta el herido. */
    public static void pocion(ServerLevel nivel, LivingEntity curandero, LivingEntity herido) {
        Vec3 desde = curandero.position().add(0, 0.7 * curandero.getScale(), 0);
        Juguete3D p = new Juguete3D(nivel, Clase.POCION, curandero.getUUID(), false, desde, 0);
        p.objetivo = herido;
        p.salida = desde;
        // The flight length grows with distance: 10 ticks plus 1.6 per block. At 5 blocks that is
        // 10 + 8 = 18 ticks.
        p.vida = 10 + (int) Math.round(desde.distanceTo(herido.position()) * 1.6);
        p.empezar("pocion_curandero", 0.5f, 0.15f);
        sonido(nivel, desde, SoundEvents.SPLASH_POTION_THROW, 0.8f, 1.1f);
    }

    /** Burbujas de un jugador a la vez, como mucho. */
    private static final int MAX_BURBUJAS = 40;
    /** Largo máximo del hilo de la cometa. */
    private static final double LARGO_RIENDA = 14.0;

    /**
     * Sopla burbujas delante del jugador; si con ellas pasaría de
     * MAX_BURBUJAS, revienta antes las más viejas.
     */
    public static void burbujas(ServerLevel nivel, Player j, int cuantas) {
        List<Juguete3D> mias = new ArrayList<>();
        for (Juguete3D t : ACTIVOS) {
            // Bubbles already marked to end are not counted against the limit.
            if (t.clase == Clase.BURBUJA && t.dueno.equals(j.getUUID()) && !t.terminar) {
                mias.add(t);
            }
        }
        // Marks the oldest bubbles so that the old ones plus the new ones stay within
        // MAX_BURBUJAS. With 38 alive and cuantas 5, the test i + 35 < 38 holds for i = 0, 1
        // and 2, so three pop and 35 + 5 = 40 remain. The second test stops the index from running
        // past the list when cuantas exceeds MAX_BURBUJAS.
        for (int i = 0; i + MAX_BURBUJAS - cuantas < mias.size() && i < mias.size(); i++) {
            // Setting vida to 0 makes burbuja() see edad >= vida on its next tick, so the bubble
            // pops with its usual particles instead of vanishing.
            mias.get(i).vida = 0;
        }
        Vec3 mira = j.getLookAngle();
        // Un poco por delante y por debajo de los ojos.
        Vec3 aro = j.getEyePosition().add(mira.scale(0.9)).add(0, -0.1, 0);
        RandomSource r = nivel.getRandom();
        for (int n = 0; n < cuantas; n++) {
            Juguete3D b = new Juguete3D(nivel, Clase.BURBUJA, j.getUUID(), false,
                    aro.add((r.nextDouble() - 0.5) * 0.3, (r.nextDouble() - 0.5) * 0.3, (r.nextDouble() - 0.5) * 0.3), 0);
            double v = 0.08 + r.nextDouble() * 0.10;
            b.vel = mira.scale(v).add((r.nextDouble() - 0.5) * 0.06, 0.01 + r.nextDouble() * 0.03,
                    (r.nextDouble() - 0.5) * 0.06);
            b.tam = 0.3f + r.nextFloat() * 0.45f;
            b.vida = 50 + r.nextInt(90);
            b.giro = new Quaternionf().rotateY(r.nextFloat() * 6.28f);
            b.empezar("burbuja_vuelo", 0.05f, 0);
        }
    }

    /** Pone un farolillo flotando junto al jugador, si no tiene ya uno. */
    public static void farolillo(ServerLevel nivel, Player j) {
        // The lookup matches any farolillo owned by this player, whichever level it is in.
        for (Juguete3D a : ACTIVOS) {
            if (a.clase == Clase.FAROLILLO && a.dueno.equals(j.getUUID())) {
                return;
            }
        }
        Juguete3D f = new Juguete3D(nivel, Clase.FAROLILLO, j.getUUID(), false,
                j.position().add(0, 2.0, 0), 0);
        f.empezar("farolillo", ESC_FAROLILLO, 0);
        nivel.sendParticles(ParticleTypes.END_ROD, f.pos.x, f.pos.y, f.pos.z, 8, 0.2, 0.2, 0.2, 0.02);
    }

    /** Un sándwich que se come quien lo sostiene durante 'dura' ticks. */
    public static void sandwich(ServerLevel nivel, LivingEntity quien, int dura) {
        Juguete3D s = new Juguete3D(nivel, Clase.SANDWICH, quien.getUUID(), false, Guardia.boca(quien), 0);
        s.comensal = quien;
        s.dura = dura;
        s.empezar("sandwich", ESC_SANDWICH, 0);
    }

    public static void iniciar() {
        ServerTickEvents.END_LEVEL_TICK.register(Juguete3D::alTick);

        ServerLifecycleEvents.SERVER_STOPPING.register(servidor -> {
            // Antes de cerrar: se devuelven los objetos en vuelo y se borran las entidades.
            for (Juguete3D j : ACTIVOS) {
                j.soltarObjeto();
                // The item is dropped at the toy's current position before the display and rope
                // are removed. Only toys whose objeto() is not null, and that were thrown outside
                // creative, drop anything.
                j.quitar();
            }
            ACTIVOS.clear();
        });

        // Borra las entidades marcadas que no pertenecen a ningún juguete vivo
        // ni a su cuerda: restos de una sesión anterior.
        ServerEntityEvents.ENTITY_LOAD.register((entidad, mundo) -> {
            // Bats are checked alongside displays, so any entity of either type that carries
            // ETIQUETA and belongs to no live toy or rope is removed when it loads.
            if ((entidad.getType() == EntityTypes.ITEM_DISPLAY || entidad.getType() == EntityTypes.BAT)
                    && entidad.entityTags().contains(ETIQUETA) && !esActivo(entidad.getUUID())) {
                // The discard is deferred to the server's task queue instead of being done inside
                // the load callback, while the entity is still being added.
                mundo.getServer().execute(entidad::discard);
            }
        });
    }

    /** true si el uuid es de un juguete vivo o de un trozo de su cuerda. */
    private static boolean esActivo(UUID uuid) {
        for (Juguete3D j : ACTIVOS) {
            if (j.id.equals(uuid) || j.cuerda.contains(uuid)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Lanzar
    // ------------------------------------------------------------------

    /**
     * Lanza un juguete. Devuelve true si hay que gastar el objeto de la mano;
     * el globo y la cometa devuelven false porque cambian ellos mismos el
     * objeto que se lleva en la mano.
     */
    public static boolean lanzar(ServerLevel nivel, Player j, Clase clase) {
        Vec3 ojos = j.getEyePosition();
        Vec3 mira = j.getLookAngle();
        switch (clase) {

            case AVION -> {
                Juguete3D a = new Juguete3D(nivel, clase, j,
                        ojos.add(mira.scale(0.6)).add(0, -0.15, 0), 0);
                double h = Math.sqrt(mira.x * mira.x + mira.z * mira.z);
                a.rumbo = Math.atan2(-mira.x, mira.z);
                // La subida inicial se limita.
                a.vel = new Vec3(mira.x, Math.min(0.25, mira.y), mira.z).normalize().scale(0.85);
                if (h < 0.2) {
                    // Mirando casi en vertical: sale hacia donde mira el cuerpo.
                    a.vel = new Vec3(-Math.sin(Math.toRadians(j.getYRot())) * 0.6,
                            mira.y * 0.3, Math.cos(Math.toRadians(j.getYRot())) * 0.6);
                }
                // Deriva al azar: cada avión curva un poco distinto.
                a.curva = (nivel.getRandom().nextFloat() - 0.5f) * 0.03f;
                a.empezar("avion_vuelo", ESC_AVION, 0.25f);
                sonido(nivel, a.pos, SoundEvents.BOOK_PAGE_TURN, 1f, 1.6f);
                return true;
            }

            case GLOBO -> {
                // Si ya hay tantos atados como permite lo que lleva en las manos,
                // se suelta el más viejo.
                List<Juguete3D> mios = atados(j, Clase.GLOBO);
                // In creative the limit is MAX_GLOBOS. Otherwise it is the number of balloons plus
                // balloon strings held in both hands, capped at MAX_GLOBOS. Holding a stack of 2
                // allows two tied balloons.
                int max = Math.min(MAX_GLOBOS, j.getAbilities().instabuild ? MAX_GLOBOS
                        : enManos(j, Objetos.GLOBO) + enManos(j, Objetos.HILO_GLOBOS));
                // The isEmpty check keeps a limit of 0 (nothing countable in hand) from indexing
                // into an empty list. The oldest balloon is at position 0 because ACTIVOS keeps
                // insertion order.
                if (mios.size() >= max && !mios.isEmpty()) {
                    mios.get(0).soltarGlobo();
                }
                Juguete3D g = new Juguete3D(nivel, clase, j,
                        j.position().add(0, 2.4, 0), nivel.getRandom().nextInt(Objetos.NUM_GLOBOS));
                // The list is rebuilt after soltarGlobo, because a released balloon is no longer
                // VUELA and its slot must read as free.
                g.indice = libre(atados(j, Clase.GLOBO)); // primer hueco libre
                g.empezar("globo_vuelo_" + g.color, ESC_GLOBO, 0);
                g.crearCuerda(6, mano(j), j);
                cambiarEnManos(j, Objetos.GLOBO, Objetos.HILO_GLOBOS);
                sonido(nivel, g.pos, SoundEvents.WOOL_PLACE, 1f, 1.8f);
                sonido(nivel, g.pos, SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 0.6f, 1.6f);
                return false;
            }

            case PELOTA -> {
                Juguete3D p = new Juguete3D(nivel, clase, j,
                        ojos.add(mira.scale(0.7)).add(0, -0.2, 0), nivel.getRandom().nextInt(Objetos.NUM_PELOTAS));
                p.vel = mira.scale(0.75).add(0, 0.12, 0);
                p.esperaPatada = 10;
                p.empezar("pelota_vuelo_" + p.color, ESC_PELOTA, 0.2f);
                sonido(nivel, p.pos, SoundEvents.SLIME_JUMP_SMALL, 1f, 1.4f);
                return true;
            }

            case COMETA -> {
                List<Juguete3D> mias = atados(j, Clase.COMETA);
                // Using the item while a kite is out only reels it in. It returns false so nothing
                // is used up.
                if (!mias.isEmpty()) {
                    // Con la cometa ya fuera, volver a usarlo la recoge.
                    for (Juguete3D c : mias) {
                        c.terminar = true;
                    }
                    sonido(nivel, j.position(), SoundEvents.FISHING_BOBBER_RETRIEVE, 1f, 1.2f);
                    return false;
                }
                Juguete3D c = new Juguete3D(nivel, clase, j,
                        ojos.add(mira.scale(1.0)), 0);
                c.empezar("cometa_vuelo", ESC_COMETA, 0);
                c.crearCuerda(16, mano(j), j);
                cambiarEnManos(j, Objetos.COMETA, Objetos.CARRETE_COMETA);
                sonido(nivel, c.pos, SoundEvents.FISHING_BOBBER_THROW, 1f, 0.8f);
                return false;
            }

            case BOOMERANG -> {
                Juguete3D b = new Juguete3D(nivel, clase, j, ojos.add(0, -0.25, 0), 0);
                b.origen = b.pos;
                // Hacia abajo la inclinación se limita a -0.5.
                b.mira = mira.y < -0.5 ? new Vec3(mira.x, -0.5, mira.z).normalize() : mira;
                // Perpendicular horizontal a la mira: la izquierda de quien lo
                // lanza. Mirando en vertical se toma el eje z.
                Vec3 hz = new Vec3(mira.x, 0, mira.z);
                hz = hz.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : hz.normalize();
                // This is a right angle of the flattened look vector, used as the loop's sideways
                // axis.
                b.izquierda = new Vec3(hz.z, 0, -hz.x);
                b.empezar("boomerang_vuelo", ESC_BOOMERANG, 0.2f);
                sonido(nivel, b.pos, SoundEvents.PLAYER_ATTACK_SWEEP, 1f, 1.4f);
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Helpers de objetos en mano y efectos
    // ------------------------------------------------------------------

    private static List<Juguete3D> atados(Player j, Clase clase) {
        List<Juguete3D> out = new ArrayList<>();
        for (Juguete3D t : ACTIVOS) {
            if (t.clase == clase && t.dueno.equals(j.getUUID()) && t.estado == VUELA && !t.terminar) {
                out.add(t);
            }
        }
        return out;
    }

    /** El primer índice de globo que no usa ninguno de los dados. */
    private static int libre(List<Juguete3D> globos) {
        for (int i = 0; i < MAX_GLOBOS; i++) {
            boolean usado = false;
            for (Juguete3D g : globos) {
                usado |= g.indice == i;
            }
            if (!usado) {
                return i;
            }
        }
        // This is reached only when every slot 0..MAX_GLOBOS−1 is taken. The new balloon then
        // shares slot 0.
        return 0;
    }

    // ------------------------------------------------------------------
    // Entidades de apoyo y comandos
    // ------------------------------------------------------------------

    private static void ejecutar(ServerLevel nivel, String comando) {
        try {
            MinecraftServer servidor = nivel.getServer();
            CommandSourceStack origen = servidor.createCommandSourceStack()
                    .withLevel(nivel).withSuppressedOutput();
            servidor.getCommands().performPrefixedCommand(origen, comando);
        } catch (RuntimeException e) {
            Talderex.LOG.warn("No he podido mover el juguete: {}", e.getMessage());
        }
    }

    private static void sonido(ServerLevel nivel, Vec3 p, SoundEvent s, float vol, float tono) {
        nivel.playSound(null, p.x, p.y, p.z, s, SoundSource.PLAYERS, vol, tono);
    }

    private static String uuidNbt(UUID u) {
        long m = u.getMostSignificantBits();
        long l = u.getLeastSignificantBits();
        // Packs the UUID as the NBT int-array form [I;a,b,c,d], most significant int first. Each
        // 64-bit half is split into its high word (shift right by 32, then cast) and its low word
        // (plain cast). The summoned display must get exactly this.id so that nivel.getEntity(id)
        // and esActivo can find it later.
        return String.format(Locale.ROOT, "[I;%d,%d,%d,%d]", (int) (m >> 32), (int) m, (int) (l >> 32), (int) l);
    }

    private static String trans(Quaternionf q, float sx, float sy, float sz, Vector3f t) {
        return String.format(Locale.ROOT,
                "{left_rotation:[%.5ff,%.5ff,%.5ff,%.5ff],right_rotation:[0.0f,0.0f,0.0f,1.0f],scale:[%.4ff,%.4ff,%.4ff],translation:[%.4ff,%.4ff,%.4ff]}",
                q.x, q.y, q.z, q.w, sx, sy, sz, t.x, t.y, t.z);
    }

    /** Un item_display con su modelo de juguete, en un punto concreto. */
    private void invocar(UUID uuid, String objeto, Vec3 p, String transformacion, float sombra) {
        invocar(uuid, objeto, p, transformacion, sombra, 2);
    }

    /** Igual, con la duración del teletransporte a elección (los trozos de cuerda usan 1). */
    private void invocar(UUID uuid, String objeto, Vec3 p, String transformacion,
                         float sombra, int suave) {
        // teleport_duration makes clients glide the display between positions set by mover over
        // suave ticks. The item id refers to this mod's namespace. The Tags entry is what the
        // ENTITY_LOAD cleanup looks for.
        ejecutar(nivel, String.format(Locale.ROOT, "summon minecraft:item_display %.4f %.4f %.4f "
                + "{UUID:%s,Tags:[\"%s\"],item:{id:\"talderex:%s\",count:1},"
                + "item_display:\"none\",teleport_duration:%d,interpolation_duration:2,"
                + "view_range:2.0f,shadow_radius:%.2ff,shadow_strength:0.6f,"
                + "transformation:%s}",
                p.x, p.y, p.z, uuidNbt(uuid), ETIQUETA, objeto, suave, sombra, transformacion));
    }

    /** Monta un display nuevo y empieza a seguirlo. */
    private void empezar(String objeto, float escala, float sombra) {
        ACTIVOS.add(this);
        invocar(id, objeto, pos, trans(giro, escala, escala, escala, new Vector3f()), sombra);
    }

    /** Mueve la entidad directamente; el display interpola con su teleport_duration. */
    private void mover(UUID uuid, Vec3 p) {
        Entity e = nivel.getEntity(uuid);
        if (e != null) {
            e.setPos(p.x, p.y, p.z);
        }
    }

    private void transformar(UUID uuid, String t) {
        transformar(uuid, t, 2);
    }

    /** Cambia la transformación del display, interpolando durante los ticks indicados. */
    private void transformar(UUID uuid, String t, int ticks) {
        // start_interpolation:0 starts blending toward the new transformation right away over
        // 'ticks' ticks. Most callers send one every 2 ticks so the blends chain together.
        ejecutar(nivel, "data merge entity " + uuid
                + " {start_interpolation:0,interpolation_duration:" + ticks + ",transformation:" + t + "}");
    }

    /**
     * Borra el display y su cuerda. La cometa vuelve a ser cometa en el
     * inventario, y al quitar el último globo atado el hilo vuelve a ser globo.
     */
    private void quitar() {
        Entity e = nivel.getEntity(id);
        if (e != null) {
            e.discard();
        }
        quitarCuerda();
        Player j = nivel.getPlayerByUUID(dueno);
        if (j != null) {
            if (clase == Clase.COMETA) {
                cambiarEnTodo(j, Objetos.CARRETE_COMETA, Objetos.COMETA);
            } else if (clase == Clase.GLOBO && estado == VUELA) {
                // The state is changed before the atados check so that this balloon no longer
                // counts itself as tied. When it was the last one, the balloon strings turn back
                // into balloons.
                estado = SUELTO; // ya no cuenta como atado
                if (atados(j, Clase.GLOBO).isEmpty()) {
                    cambiarEnTodo(j, Objetos.HILO_GLOBOS, Objetos.GLOBO);
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Cuerdas: trozos de item_display orientados entre dos puntos, con algo
    // de comba.
    // ------------------------------------------------------------------

    private void crearCuerda(int trozos, Vec3 desde, Player j) {
        for (int i = 0; i < trozos; i++) {
            UUID u = UUID.randomUUID();
            this.cuerda.add(u);
            invocar(u, i % 2 == 0 ? "hilo_cometa" : "hilo_cometa_claro", desde,
                    transHilo(desde, desde.add(0, 0.05, 0)), 0f, 1);
        }
    }

    private void moverCuerda(Vec3 desde, Vec3 hasta, double comba, boolean girar) {
        int n = cuerda.size();
        Vec3 antes = desde;
        for (int i = 0; i < n; i++) {
            double t = (i + 1.0) / n;
            // Each piece lies on the straight line between the two ends, lowered by a parabola
            // 4·comba·t·(1−t). The sag is 0 at both ends and exactly comba at the midpoint, t =
            // 0.5.
            Vec3 p = desde.add(hasta.subtract(desde).scale(t)).add(0, -comba * 4 * t * (1 - t), 0);
            // Each piece is placed at the end of the previous one, so piece i spans from point i−1
            // to point i and the chain runs continuously from desde to hasta.
            mover(cuerda.get(i), antes);
            // Reorienting costs one command per piece, so callers only ask for it every third
            // tick. The 3-tick interpolation spans the gap between updates.
            if (girar) {
                transformar(cuerda.get(i), transHilo(antes, p), 3);
            }
            antes = p;
        }
    }

    private void quitarCuerda() {
        for (UUID u : cuerda) {
            Entity e = nivel.getEntity(u);
            if (e != null) {
                // Si algún trozo es un mob atado, se suelta antes de borrarlo.
                if (e instanceof Mob m && m.isLeashed()) {
                    m.removeLeash();
                }
                e.discard();
            }
        }
        cuerda.clear();
    }

    // ------------------------------------------------------------------
    // Objetos en mano
    // ------------------------------------------------------------------

    private static boolean sostiene(Player j, Item it) {
        // El carrete cuenta como cometa.
        if (it == Objetos.COMETA && sostiene(j, Objetos.CARRETE_COMETA)) {
            return true;
        }
        // El hilo de globos cuenta como globo.
        if (it == Objetos.GLOBO && sostiene(j, Objetos.HILO_GLOBOS)) {
            return true;
        }
        return j.getMainHandItem().is(it) || j.getOffhandItem().is(it);
    }

    /** Cambia un objeto por otro en las dos manos, conservando la cantidad. */
    private static void cambiarEnManos(Player j, Item de, Item a) {
        for (InteractionHand m : InteractionHand.values()) {
            ItemStack s = j.getItemInHand(m);
            if (s.is(de)) {
                j.setItemInHand(m, new ItemStack(a, s.getCount()));
            }
        }
    }

    private static void cambiarEnTodo(Player j, Item de, Item a) {
        Inventory inv = j.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(de)) {
                inv.setItem(i, new ItemStack(a, s.getCount()));
            }
        }
    }

    private static int enManos(Player j, Item it) {
        int n = 0;
        if (j.getMainHandItem().is(it)) n += j.getMainHandItem().getCount();
        if (j.getOffhandItem().is(it)) n += j.getOffhandItem().getCount();
        return n;
    }

    private Item objeto() {
        return switch (clase) {
            case AVION -> Objetos.AVION_PAPEL;
            case PELOTA -> Objetos.PELOTA;
            case BOOMERANG -> Objetos.BOOMERANG;
            default -> null; // los demás no devuelven objeto
        };
    }

    private void soltarObjeto() {
        Item it = objeto();
        // Creative throws and classes with no item drop nothing.
        if (devolver && it != null) {
            ItemEntity e = new ItemEntity(nivel, pos.x, pos.y + 0.1, pos.z, new ItemStack(it));
            e.setDeltaMovement(Vec3.ZERO); // cae quieto
            nivel.addFreshEntity(e);
        }
    }

    // ------------------------------------------------------------------
    // Mundo
    // ------------------------------------------------------------------

    private Player jugador() {
        Player p = nivel.getPlayerByUUID(dueno);
        // The owner counts as absent while offline, dead or spectating, and each toy then reacts
        // in its own way.
        return p != null && p.isAlive() && !p.isSpectator() ? p : null;
    }

    /** true si el punto cae dentro de la forma de colisión de su bloque. */
    private boolean solido(Vec3 p) {
        BlockPos b = BlockPos.containing(p);
        VoxelShape forma = nivel.getBlockState(b).getCollisionShape(nivel, b);
        if (forma.isEmpty()) {
            return false;
        }
        double lx = p.x - b.getX();
        double ly = p.y - b.getY();
        double lz = p.z - b.getZ();
        for (AABB caja : forma.toAabbs()) {
            // Collision boxes are relative to the block, so the point is converted to block-local
            // coordinates first.
            if (caja.contains(lx, ly, lz)) {
                return true;
            }
        }
        return false;
    }

    private boolean agua(Vec3 p) {
        return !nivel.getFluidState(BlockPos.containing(p)).isEmpty();
    }

    /** Donde se ata el hilo: la mano del jugador. */
    private static Vec3 mano(Player j) {
        double yaw = Math.toRadians(j.getYRot());
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        // A un lado y algo por delante del cuerpo.
        return j.position().add(-fz * 0.38 + fx * 0.25, 0.85, fx * 0.38 + fz * 0.25);
    }

    /** Alegra a los Talderex que haya en el radio. */
    private void alegrarCerca(double radio) {
        for (Bolsillin b : nivel.getEntitiesOfClass(Bolsillin.class, new AABB(pos, pos).inflate(radio))) {
            b.alegrar();
        }
    }

    // ------------------------------------------------------------------
    // Bucle
    // ------------------------------------------------------------------

    private static void alTick(ServerLevel nivel) {
        if (ACTIVOS.isEmpty()) {
            return;
        }
        // Iterates over a copy because toy logic run during the tick can add to ACTIVOS, for
        // example through empezar, and changing the list under a live iterator would throw.
        for (Juguete3D j : new ArrayList<>(ACTIVOS)) {
            // END_LEVEL_TICK fires once for each dimension, so only toys that belong to the level
            // being ticked advance here. Each toy still advances once per server tick.
            if (j.nivel == nivel && !j.avanzar()) {
                ACTIVOS.remove(j);
            }
        }
    }

    /** Un tick. true si sigue vivo, false si se ha terminado (y se ha limpiado). */
    private boolean avanzar() {
        Entity e = nivel.getEntity(id);
        if (e == null || e.isRemoved()) {
            // The display may not be loaded yet or may be briefly missing. The toy keeps
            // simulating until the count passes 5, that is for six missing ticks, and only then
            // gives up and cleans up.
            if (++ausente > 5) {
                quitar();
                return false;
            }
            // Sin display durante unos pocos ticks se sigue simulando.
        }
        if (terminar) {
            // Retirada pedida (p. ej. al recoger la cometa): un humito y se va.
            nivel.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 6, 0.15, 0.15, 0.15, 0.02);
            quitar();
            return false;
        }

        boolean sigue = switch (clase) {
            case AVION -> avion();
            case GLOBO -> globo();
            case PELOTA -> pelota();
            case COMETA -> cometa();
            case BOOMERANG -> boomerang();
            case SANDWICH -> sandwich();
            case BURBUJA -> burbuja();
            case POCION -> pocion();
            case FAROLILLO -> farolillo();
        };
        if (!sigue) {
            quitar();
            return false;
        }
        // The display is moved only after the behaviour method has updated pos, and not at all on
        // the tick the toy ends.
        mover(id, pos);
        edad++;
        enEstado++;
        return true;
    }

    // ------------------------------------------------------------------
    // Avión: planea con una deriva y, al chocar, cae a plomo y se queda un
    // rato en el suelo.
    // ------------------------------------------------------------------

    private void cambiar(int estado) {
        this.estado = estado;
        this.enEstado = 0;
    }

    /** Cae a plomo; al dar con algo sólido o agua se asienta encima y devuelve true. */
    private boolean caer() {
        // Gravity is 0.06 per tick, with the fall speed capped at 0.8 blocks per tick.
        double vy = Math.max(-0.8, vel.y - 0.06);
        vel = new Vec3(0, vy, 0);
        Vec3 sig = pos.add(0, vy, 0);
        // After 400 ticks of falling, the toy settles wherever it is, so it cannot fall forever
        // into the void.
        if (!solido(sig) && !agua(sig) && enEstado <= 400) {
            pos = sig;
            return false;
        }
        // Sube a pasitos hasta quedar fuera de lo sólido y del agua.
        int i = 0;
        // Steps up by 1/16 block at most 20 times, which is 1.25 blocks, until it is out of solid
        // blocks and water. The water test looks slightly higher so it settles on the surface.
        while (i < 20 && (solido(sig) || agua(sig.add(0, 0.05, 0)))) {
            sig = sig.add(0, 0.0625, 0);
            i++;
        }
        pos = sig;
        vel = Vec3.ZERO;
        return true;
    }

    private boolean avion() {
        if (estado == VUELA) {
            // Sustentación según la velocidad horizontal.
            double h = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
            double vy = vel.y;
            // Lift grows with horizontal speed up to 1.3 times h/0.55. At h = 0.55 the lift of
            // 0.032 beats gravity of 0.03 by 0.002, and below that speed the plane sinks.
            vy += -0.03 + 0.032 * Math.min(1.3, h / 0.55);
            vy *= 0.93;
            if (vy > 0) {
                h *= 1 - vy * 0.25; // subiendo se frena
            } else {
                // bajando gana velocidad, con un tope
                h = Math.min(0.9, h - vy * 0.1);
            }
            h *= 0.992;                                   // rozamiento
            // The floor of 0.18 keeps some forward motion, and therefore some lift, so a stalled
            // plane still glides down instead of dropping straight.
            h = Math.max(0.18, h);                        // velocidad mínima
            rumbo += curva;                               // deriva
            vel = new Vec3(-Math.sin(rumbo) * h, vy, Math.cos(rumbo) * h);

            Vec3 sig = pos.add(vel);
            // Cae si la punta o lo de debajo es sólido, si entra en agua o a los 400 ticks.
            Vec3 punta = sig.add(vel.normalize().scale(0.2));
            // It checks 0.2 ahead of the nose and just below the next point, so the plane stops
            // before its model clips into blocks.
            if (solido(punta) || solido(sig.add(0, -0.05, 0)) || agua(sig) || edad > 400) {
                cambiar(CAE);
                // Upward speed is discarded, so a plane that hits something falls at once.
                vel = new Vec3(0, Math.min(0.0, vy), 0);
                sonido(nivel, pos, SoundEvents.BOOK_PUT, 0.8f, 1.5f);
            } else {
                pos = sig;
            }
        } else if (estado == CAE) {
            if (caer()) {
                cambiar(SUELO);
                alegrarCerca(4);
            }
        } else if (enEstado > 50) {
            soltarObjeto();
            return false;
        }

        // Cabeceo y alabeo solo en vuelo; fuera de él queda plano y algo levantado.
        if (edad % 2 == 0) {
            double h = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
            // The 0.05 floor keeps atan2 from flipping to nearly vertical when horizontal speed is
            // close to zero.
            float cabeceo = estado == VUELA ? (float) Math.atan2(vel.y, Math.max(0.05, h)) : 0f;
            float alabeo = estado == VUELA ? (float) (curva * 18 + 0.12 * Math.sin(edad * 0.2)) : 0f;
            Quaternionf q = new Quaternionf()
                    .rotateY((float) (Math.PI - rumbo))
                    .rotateX(cabeceo)
                    .rotateZ(alabeo);
            float sube = estado == VUELA ? 0f : 0.12f;
            transformar(id, trans(q, ESC_AVION, ESC_AVION, ESC_AVION, new Vector3f(0, sube, 0)));
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Globo: va atado a la mano y frena la caída o levanta; suelto, sube
    // hasta reventar.
    // ------------------------------------------------------------------

    /** Suelta el globo: sube solo, el jugador cae lento y se gasta un globo. */
    private void soltarGlobo() {
        if (estado == VUELA) {
            // Changing state first has two effects. This balloon stops counting in atados below,
            // and a second call does nothing because of the VUELA guard.
            cambiar(SUELTO);
            quitarCuerda();
            Player j = jugador();
            if (j != null) {
                j.addEffect(new MobEffectInstance(Compat.efecto("slow_falling"), 400, 0));
                if (devolver) {
                    // Creative players (devolver false) lose nothing when a balloon is released.
                    // Let go because no balloon or string is held any more: the string is
                    // somewhere in the inventory, and that is the one used up.
                    gastarUno(j, sostiene(j, Objetos.GLOBO) ? Objetos.GLOBO : Objetos.HILO_GLOBOS);
                }
                if (atados(j, Clase.GLOBO).isEmpty()) {
                    cambiarEnTodo(j, Objetos.HILO_GLOBOS, Objetos.GLOBO);
                }
            }
            sonido(nivel, pos, SoundEvents.LEAD_BREAK, 0.8f, 1.6f);
        }
    }

    /**
     * Gasta uno: para el globo, primero del hilo de globos en mano; luego de
     * las manos y, si no, del inventario.
     */
    private static void gastarUno(Player j, Item it) {
        if (it == Objetos.GLOBO) {
            // These are the live stacks in the hands, so shrink changes the player's items
            // directly.
            for (ItemStack s : new ItemStack[]{j.getMainHandItem(), j.getOffhandItem()}) {
                if (s.is(Objetos.HILO_GLOBOS)) {
                    s.shrink(1);
                    return;
                }
            }
        }
        for (ItemStack s : new ItemStack[]{j.getMainHandItem(), j.getOffhandItem()}) {
            if (s.is(it)) {
                s.shrink(1);
                return;
            }
        }
        Inventory inv = j.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i).is(it)) {
                inv.getItem(i).shrink(1);
                return;
            }
        }
    }

    private boolean globo() {
        float balanceo = (float) Math.sin(edad * 0.08 + indice * 2.1) * 0.12f;
        Vec3 tira = Vec3.ZERO;
        if (estado == VUELA) {
            Player j = jugador();
            // Se suelta si el dueño no está, cambia de mundo, pasa el tiempo o ya no lo sostiene.
            if (j == null || j.level() != nivel || enEstado > GLOBO_ATADO || !sostiene(j, Objetos.GLOBO)) {
                soltarGlobo();
                return true;
            }
            // Su puesto sobre la mano, en abanico a los lados.
            double yaw = Math.toRadians(j.getYRot());
            double fx = -Math.sin(yaw);
            double fz = Math.cos(yaw);
            // indice runs from 0 to 2, which gives offsets of −0.35, 0 and +0.35 blocks across the
            // facing direction.
            double lado = (indice - 1) * 0.35; // -0,35 / 0 / +0,35 a un lado y a otro
            Vec3 m = mano(j);
            Vec3 objetivo = m.add(-fz * lado, 1.55 + 0.1 * Math.sin(edad * 0.1 + indice), fx * lado);
            tira = objetivo.subtract(pos);
            // The balloon moves a quarter of the remaining distance each tick, so it eases toward
            // its slot instead of snapping to it.
            pos = pos.add(tira.scale(0.25));
            moverCuerda(m, pos.add(0, -0.22, 0), 0.04, edad % 3 == 0);
            // Con tres globos levita; con menos, cae lento.
            int n = atados(j, Clase.GLOBO).size();
            // Only the balloon with the lowest index applies the effect, so several balloons do
            // not stack it. It is refreshed every 5 ticks with a duration of 12, so it never
            // lapses while the balloons are held.
            if (edad % 5 == 0 && indice == minIndice(j)) { // solo el de índice menor da el efecto
                String ef = n >= 3 ? "levitation" : "slow_falling";
                if (n >= 3) {
                    Logros.dar(j, "globos");
                }
                j.addEffect(new MobEffectInstance(Compat.efecto(ef), 12, 0, false, false));
            }
        } else {
            // Suelto: sube oscilando y revienta al dar con un techo o con el tiempo.
            pos = pos.add(Math.sin(edad * 0.15) * 0.03, 0.09, Math.cos(edad * 0.11) * 0.03);
            if (solido(pos.add(0, 0.45, 0)) || enEstado > 120) {
                nivel.sendParticles(ParticleTypes.POOF, pos.x, pos.y + 0.15, pos.z, 12, 0.2, 0.2, 0.2, 0.05);
                nivel.sendParticles(ParticleTypes.FIREWORK, pos.x, pos.y + 0.15, pos.z, 8, 0.1, 0.1, 0.1, 0.12);
                sonido(nivel, pos, SoundEvents.FIREWORK_ROCKET_BLAST, 0.7f, 2.0f);
                sonido(nivel, pos, SoundEvents.CHICKEN_EGG, 1f, 1.6f); // pop de huevo
                alegrarCerca(10);
                return false;
            }
        }

        if (edad % 2 == 0) {
            Quaternionf q = new Quaternionf();
            double lt = Math.sqrt(tira.x * tira.x + tira.z * tira.z);
            if (lt > 0.001) {
                // Se inclina hacia donde tira, con un tope.
                q.rotateAxis((float) Math.min(0.6, lt * 1.6), (float) (-tira.z / lt), 0, (float) (tira.x / lt));
            }
            q.rotateZ(balanceo).rotateY(edad * 0.01f);
            transformar(id, trans(q, ESC_GLOBO, ESC_GLOBO, ESC_GLOBO, new Vector3f()));
        }
        return true;
    }

    private static int minIndice(Player j) {
        // MAX_GLOBOS is higher than any real index, so it serves as the result when no balloon is
        // tied, and it then matches no one's indice.
        int m = MAX_GLOBOS;
        for (Juguete3D g : atados(j, Clase.GLOBO)) {
            m = Math.min(m, g.indice);
        }
        return m;
    }

    // ------------------------------------------------------------------
    // Pelota: bota, rueda y se puede patear.
    // ------------------------------------------------------------------

    private boolean pelota() {
        if (edad >= PELOTA_DURA) {
            nivel.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 8, 0.15, 0.15, 0.15, 0.02);
            sonido(nivel, pos, SoundEvents.SLIME_SQUISH_SMALL, 0.8f, 1.6f);
            soltarObjeto(); // como al pararse: la pelota se gastó al lanzarla
            return false;
        }

        double r = RADIO_PELOTA;
        boolean enAgua = agua(pos);

        // Integración eje a eje, para no atravesar esquinas.
        double vx = vel.x;
        double vy = vel.y;
        double vz = vel.z;
        vy -= enAgua ? -0.03 : 0.05; // en el agua flota hacia arriba
        double roce = enAgua ? 0.9 : 0.99;
        vx *= roce;
        vy *= enAgua ? 0.8 : 0.99;
        vz *= roce;

        boolean bote = false;
        double x = pos.x;
        double y = pos.y;
        double z = pos.z;
        // Each axis is tested on its own, and the leading edge is offset by the radius, so a wall
        // stops only that component. A corner therefore cannot be crossed diagonally.
        if (solido(new Vec3(x + vx + Math.signum(vx) * r, y, z))) {
            bote |= Math.abs(vx) > 0.08;
            vx = -vx * 0.7;
        } else {
            x += vx;
        }
        if (solido(new Vec3(x, y, z + vz + Math.signum(vz) * r))) {
            bote |= Math.abs(vz) > 0.08;
            vz = -vz * 0.7;
        } else {
            z += vz;
        }
        boolean enSuelo = false;
        if (solido(new Vec3(x, y + vy + Math.signum(vy) * r, z))) {
            if (vy < 0) {
                enSuelo = true;
                bote |= vy < -0.12;
                // Falls faster than 0.12 bounce back with 78% of their speed. Slower ones stop
                // vertically, so the ball comes to rest instead of jittering.
                vy = vy < -0.12 ? -vy * 0.78 : 0.0;
                // rozamiento con el suelo
                vx *= 0.92;
                vz *= 0.92;
            } else {
                vy = -vy * 0.5; // rebote contra el techo
            }
        } else {
            y += vy;
        }
        pos = new Vec3(x, y, z);
        vel = new Vec3(vx, vy, vz);
        if (bote) {
            float fuerza = (float) Math.min(1, vel.length() * 2);
            sonido(nivel, pos, SoundEvents.SLIME_JUMP_SMALL, 0.3f + 0.5f * fuerza, 1.3f + 0.4f * fuerza);
        }

        // Rueda: el eje perpendicular a su avance, a la velocidad justa.
        double hv = Math.sqrt(vx * vx + vz * vz);
        if (hv > 1.0E-4) {
            // The roll angle per tick is distance over radius. At radius 0.15 and a speed of 0.3
            // it turns 2 radians each tick, around the horizontal axis at right angles to the
            // motion.
            giro = new Quaternionf()
                    .rotateAxis((float) (hv / r), (float) (vz / hv), 0, (float) (-vx / hv))
                    .mul(giro);
        }

        if (esperaPatada > 0) {
            esperaPatada--;
        }
        // Un jugador que la toca le da una patada.
        if (esperaPatada == 0) {
            for (Player p : nivel.players()) {
                Vec3 d = pos.subtract(p.position().add(0, 0.3, 0));
                double dh = Math.sqrt(d.x * d.x + d.z * d.z);
                if (dh < 0.65 && Math.abs(d.y) < 1.0 && !p.isSpectator()) {
                    // When the player stands right on the ball there is no horizontal direction,
                    // so the player's look direction is used.
                    Vec3 dir = dh < 0.001 ? p.getLookAngle() : new Vec3(d.x / dh, 0, d.z / dh);
                    double f = p.isSprinting() ? 0.75 : 0.45;
                    vel = new Vec3(dir.x * f, 0.32, dir.z * f);
                    // 8 ticks between kicks, so one touch does not kick again on every tick.
                    esperaPatada = 8;
                    quieta = 0;
                    sonido(nivel, pos, SoundEvents.SLIME_JUMP_SMALL, 0.9f, 1.1f);
                    break;
                }
            }
        }

        // The thresholds differ on purpose: "still" below a speed of 0.02 and "moving" only above
        // about 0.063, so small drift neither raises nor resets the counter.
        if ((enSuelo || enAgua) && vel.lengthSqr() < 0.0004) {
            quieta++;
        } else if (vel.lengthSqr() > 0.004) {
            quieta = 0;
        }

        if (quieta > 15) { // más de medio segundo parada
            if (patadas < 5) {
                Bolsillin b = bolsillinCerca(14);
                // Each stop allows at most 5 kicks from a Bolsillín and 200 ticks of searching.
                // After that the ball is left to time out.
                if (b != null && buscando < 200) {
                    buscando++;
                    // Un Bolsillín cercano va a por ella y, al llegar, la patea.
                    if (buscando % 5 == 1) {
                        b.getNavigation().moveTo(pos.x, pos.y, pos.z, 1.1);
                    }
                    if (b.position().distanceTo(pos) < 1.3) {
                        patadaBolsillin(b);
                    }
                    if (edad % 2 == 0) {
                        transformar(id, trans(giro, ESC_PELOTA, ESC_PELOTA, ESC_PELOTA, new Vector3f()));
                    }
                    // It returns early while being fetched, so the idle timeout below does not
                    // fire during the search.
                    return true;
                }
            }
            if (quieta > 60) { // nadie la mueve: se deja el objeto en el suelo
                soltarObjeto();
                return false;
            }
        }

        if (edad % 2 == 0) {
            transformar(id, trans(giro, ESC_PELOTA, ESC_PELOTA, ESC_PELOTA, new Vector3f()));
        }
        return true;
    }

    /** El Bolsillín adulto más cercano. */
    private Bolsillin bolsillinCerca(double radio) {
        Bolsillin mejor = null;
        double d = Double.MAX_VALUE;
        for (Bolsillin b : nivel.getEntitiesOfClass(Bolsillin.class,
                new AABB(pos, pos).inflate(radio))) {
            double dd = b.position().distanceToSqr(pos);
            if (dd < d && !b.isBaby()) {
                d = dd;
                mejor = b;
            }
        }
        return mejor;
    }

    /**
     * El Bolsillín patea la pelota hacia el dueño si está cerca, y si no en
     * una dirección al azar; luego se alegra y suelta un corazón.
     */
    private void patadaBolsillin(Bolsillin b) {
        Player j = jugador();
        Vec3 dir;
        // It aims at the owner only when they are in the same level and within 30 blocks.
        // Otherwise it kicks in a random direction.
        if (j != null && j.level() == nivel && j.position().distanceTo(pos) < 30) {
            dir = j.position().subtract(pos);
        } else {
            double a = nivel.getRandom().nextDouble() * Math.PI * 2;
            dir = new Vec3(Math.cos(a), 0, Math.sin(a));
        }
        dir = new Vec3(dir.x, 0, dir.z);
        // This fallback avoids normalizing a zero vector when the owner is directly above the
        // ball.
        dir = dir.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : dir.normalize();
        double f = 0.45 + nivel.getRandom().nextDouble() * 0.2;
        vel = new Vec3(dir.x * f, 0.38, dir.z * f);
        patadas++;
        quieta = 0;
        buscando = 0;
        b.getNavigation().stop();
        b.alegrar();
        sonido(nivel, pos, SoundEvents.SLIME_JUMP_SMALL, 1f, 1.0f);
        nivel.sendParticles(ParticleTypes.HEART, b.getX(), b.getY() + 1, b.getZ(), 1, 0.2, 0.2, 0.2, 0.0);
    }

    // ------------------------------------------------------------------
    // Cometa: vuela detrás del jugador y por encima, atada a su mano.
    // ------------------------------------------------------------------

    /**
     * Transformación de un trozo de hilo de 'desde' a 'hasta', desplazada
     * según la distancia de 'desde' a 'base'.
     */
    private String transHiloDesde(Vec3 base, Vec3 desde, Vec3 hasta) {
        Vec3 d = hasta.subtract(desde);
        float largo = (float) Math.max(0.05, d.length());
        Vector3f dir = new Vector3f((float) d.x, (float) d.y, (float) d.z).normalize();
        // It rotates the model's +Y axis onto the segment direction. The Y scale then stretches
        // the piece to the segment's length.
        Quaternionf q = new Quaternionf().rotationTo(0, 1, 0, dir.x, dir.y, dir.z);
        // El centro del trozo, a media altura y girado, más el desplazamiento desde la base.
        Vector3f centro = new Vector3f(0, largo * 0.5f, 0).rotate(q);
        Vec3 off = desde.subtract(base);
        centro.add((float) off.x, (float) off.y, (float) off.z);
        return trans(q, 0.85f, largo, 0.85f, centro);
    }

    /** Transformación de un trozo de hilo de 'desde' a 'hasta': lo gira y lo estira. */
    private String transHilo(Vec3 desde, Vec3 hasta) {
        Vec3 d = hasta.subtract(desde);
        float largo = (float) Math.max(0.05, d.length());
        Vector3f dir = new Vector3f((float) d.x, (float) d.y, (float) d.z).normalize();
        Quaternionf q = new Quaternionf().rotationTo(0, 1, 0, dir.x, dir.y, dir.z);
        Vector3f centro = new Vector3f(0, largo * 0.5f, 0).rotate(q); // ver transHiloDesde
        return trans(q, 0.85f, largo, 0.85f, centro);
    }

    private boolean cometa() {
        Player j = jugador();
        if (j == null || j.level() != nivel || edad > COMETA_DURA
                || j.position().distanceTo(pos) > 40) {
            nivel.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 8, 0.3, 0.3, 0.3, 0.02);
            return false;
        }
        // Let go of the reel and the kite ends. quitar then turns reels back into kites across the
        // whole inventory.
        if (!sostiene(j, Objetos.COMETA)) {
            // Sin el carrete en la mano se recoge.
            sonido(nivel, j.position(), SoundEvents.FISHING_BOBBER_RETRIEVE, 0.8f, 1.2f);
            return false;
        }

        // Detrás del jugador y por encima, ondulando de lado a lado.
        double yaw = Math.toRadians(j.getYRot());
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        double t = edad;
        double lado = Math.sin(t * 0.035) * 2.2; // de banda a banda
        // Más alta al correr.
        double alto = (j.isSprinting() ? 9.5 : 7.5) + Math.sin(t * 0.07) * 0.9;
        // The target is 6.5 blocks behind the player, swaying up to 2.2 blocks to either side and
        // 7.5 or 9.5 blocks up.
        Vec3 objetivo = j.position().add(-fx * 6.5 - fz * lado, alto, -fz * 6.5 + fx * lado);
        // Se acerca despacio al objetivo, sin meterse en lo sólido.
        Vec3 sig = pos.add(objetivo.subtract(pos).scale(0.05));
        if (!solido(sig)) {
            pos = sig;
        }
        Vec3 deMano = pos.subtract(mano(j));
        if (deMano.length() > LARGO_RIENDA) { // el hilo no pasa de 14 bloques
            // The kite is pulled back onto a sphere of radius 14 around the hand, so the string
            // never looks longer than that.
            pos = mano(j).add(deMano.normalize().scale(LARGO_RIENDA));
        }
        // Mira hacia el jugador, inclinada y con algo de alabeo.
        Vec3 aJ = j.position().subtract(pos);
        float rumbo = (float) Math.atan2(aJ.x, aJ.z);
        float alabeo = (float) (Math.cos(t * 0.035) * 0.35 + Math.sin(t * 0.21) * 0.05);
        Quaternionf q = new Quaternionf()
                .rotateY(rumbo + (float) Math.PI)
                .rotateX(0.45f)
                .rotateZ(alabeo);

        // El hilo se engancha un poco por debajo del centro del modelo.
        Vector3f enganche = new Vector3f(0, -0.3f, 0).rotate(q);
        Vec3 m = mano(j);
        Vec3 punta = pos.add(enganche.x, enganche.y, enganche.z);
        // Más comba cuanto más lejos.
        moverCuerda(m, punta, 0.06 * m.distanceTo(punta), edad % 3 == 0);

        if (edad % 2 == 0) {
            transformar(id, trans(q, ESC_COMETA, ESC_COMETA, ESC_COMETA, new Vector3f()));
        }

        // De vez en cuando alegra a los cercanos y aletea.
        if (edad % 100 == 50) {
            alegrarCerca(16);
            sonido(nivel, pos, SoundEvents.PHANTOM_FLAP, 0.25f, 1.8f);
        }
        // partículas de nube bajo la cometa
        if (edad % 7 == 0) {
            nivel.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y - 0.6, pos.z, 0,
                    0, -0.02, 0, 1.0);
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Burbuja, poción, farolillo y sándwich
    // ------------------------------------------------------------------

    /**
     * Burbuja: flota a la deriva y revienta con el tiempo, al chocar con algo
     * sólido o agua, o al tocar a un ser vivo.
     */
    private boolean burbuja() {
        RandomSource r = nivel.getRandom();
        double t = edad;
        // Deriva suave
        vel = new Vec3(vel.x * 0.96 + Math.sin(t * 0.13 + tam * 9) * 0.0025,
                vel.y * 0.94 + 0.0018,
                vel.z * 0.96 + Math.cos(t * 0.11 + tam * 7) * 0.0025);
        Vec3 sig = pos.add(vel);
        // The bubble also pops when its lifetime is used up, which is how burbujas() removes the
        // oldest ones.
        boolean explota = edad >= vida || solido(sig) || agua(sig);
        // The first 6 ticks are skipped so the bubble does not pop on the player who is blowing
        // it.
        if (!explota && edad > 6) { // las recién sopladas no revientan con quien las sopla
            double radio = tam * 0.25;
            for (Entity e : nivel.getEntities((Entity) null, new AABB(sig, sig).inflate(radio))) {
                if (e instanceof LivingEntity) {
                    explota = true;
                    // A veces alegra al Bolsillín que la revienta.
                    if (e instanceof Bolsillin b && r.nextInt(3) == 0) {
                        b.alegrar();
                    }
                    break;
                }
            }
        }
        if (explota) {
            nivel.sendParticles(ParticleTypes.BUBBLE_POP, pos.x, pos.y, pos.z,
                    6 + (int) (tam * 8), tam * 0.2, tam * 0.2, tam * 0.2, 0.02);
            nivel.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y, pos.z,
                    3, tam * 0.15, tam * 0.15, tam * 0.15, 0.0);
            sonido(nivel, pos, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, 0.5f, 1.4f + r.nextFloat() * 0.5f);
            return false;
        }
        pos = sig;
        // Crece al nacer, gira despacio y se deforma un poco.
        if (edad % 2 == 0) {
            // The bubble grows from 25% to full size over its first 6 ticks.
            float s = tam * Math.min(1, 0.25f + edad / 8f); // crece durante los primeros ticks
            float bam = 0.07f * (float) Math.sin(t * 0.45 + tam * 13); // bamboleo
            giro = new Quaternionf().rotateY(0.03f).mul(giro);
            // The wobble stretches X and Z while squashing Y, so the volume looks roughly the
            // same.
            transformar(id, trans(giro, s * (1 + bam), s * (1 - bam), s * (1 + bam * 0.5f), new Vector3f()));
        }
        return true;
    }

    /** Poción: vuela en arco hasta el herido y, al llegar, lo cura si está cerca. */
    private boolean pocion() {
        LivingEntity o = objetivo;
        // If the target dies or is missing, the arc aims at the potion's current position, so it
        // still lands when k reaches 1.
        Vec3 hasta = o != null && o.isAlive() ? o.position().add(0, 0.5 * o.getScale(), 0) : pos;
        // k is the fraction of the flight completed, from 0 to 1. The height term alto·4k(1−k)
        // peaks at alto halfway, so a 5-block throw rises 0.6 + 0.6 = 1.2 blocks above the
        // straight line.
        float k = Math.min(1f, (float) edad / vida);
        double alto = 0.6 + salida.distanceTo(hasta) * 0.12;
        pos = salida.add(hasta.subtract(salida).scale(k)).add(0, alto * 4 * k * (1 - k), 0);
        if (edad % 2 == 0) {
            // estela
            nivel.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.x, pos.y, pos.z, 1, 0.05, 0.05, 0.05, 0);
            Quaternionf q = new Quaternionf().rotateZ(edad * 0.5f).rotateY(edad * 0.3f);
            transformar(id, trans(q, 0.5f, 0.5f, 0.5f, new Vector3f()));
        }
        if (k >= 1f || solido(pos)) {
            nivel.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y, pos.z, 25, 0.4, 0.2, 0.4, 0.1);
            nivel.sendParticles(ParticleTypes.HEART, pos.x, pos.y + 0.4, pos.z, 4, 0.3, 0.2, 0.3, 0);
            nivel.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.x, pos.y, pos.z, 12, 0.5, 0.4, 0.5, 0);
            sonido(nivel, pos, SoundEvents.SPLASH_POTION_BREAK, 0.9f, 1.1f);
            // It heals only when the target is still alive and within 2.5 blocks of where the
            // potion burst, since the potion may have hit a block first.
            if (o != null && o.isAlive() && o.position().add(0, 0.5, 0).distanceTo(pos) < 2.5) {
                o.heal(8f);
                o.addEffect(new MobEffectInstance(Compat.efecto("regeneration"), 120, 0));
            }
            return false;
        }
        return true;
    }

    /** Farolillo: flota junto al jugador, a un lado y por encima, mientras lo sostenga. */
    private boolean farolillo() {
        Player j = jugador();
        if (j == null || j.level() != nivel || !sostiene(j, Objetos.FAROLILLO)) {
            nivel.sendParticles(ParticleTypes.POOF, pos.x, pos.y, pos.z, 5, 0.1, 0.1, 0.1, 0.01);
            return false;
        }
        double yaw = Math.toRadians(j.getYRot());
        Vec3 izquierda = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));
        Vec3 detras = new Vec3(Math.sin(yaw), 0, -Math.cos(yaw));
        // A un lado y algo por detrás, subiendo y bajando.
        Vec3 objetivo = j.position().add(izquierda.scale(0.75)).add(detras.scale(0.25))
                .add(0, 2.05 + Math.sin(edad * 0.08) * 0.12, 0);
        // On the first tick it snaps into place, and after that it covers 30% of the gap each
        // tick.
        pos = edad == 0 ? objetivo : pos.add(objetivo.subtract(pos).scale(0.3));
        if (edad % 3 == 0) {
            // Orientado con el jugador, con un ligero balanceo.
            Quaternionf q = new Quaternionf().rotateY((float) -yaw + (float) Math.PI)
                    .rotateZ((float) Math.sin(edad * 0.11) * 0.12f)
                    .rotateX((float) Math.cos(edad * 0.09) * 0.08f);
            transformar(id, trans(q, ESC_FAROLILLO, ESC_FAROLILLO, ESC_FAROLILLO, new Vector3f()), 3);
        }
        if (edad % 14 == 0) {
            nivel.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 0.1, pos.z, 1, 0.12, 0.08, 0.12, 0);
        }
        return true;
    }

    /** Sándwich: delante de la boca de quien come, menguando a cada mordisco. */
    private boolean sandwich() {
        LivingEntity c = comensal;
        // The sandwich ends when the eater is gone, dead or removed, or after 'dura' ticks.
        if (c == null || !c.isAlive() || c.isRemoved() || edad >= dura) {
            return false;
        }
        float s = c.getScale();
        double yaw = Math.toRadians(c.getYHeadRot());
        double sube = Math.min(1, edad / 3.0); // sube hasta la boca en los primeros ticks
        pos = c.position().add(-Math.sin(yaw) * 0.32 * s, (0.3 + 0.27 * sube) * s, Math.cos(yaw) * 0.32 * s);
        if (edad % 2 == 0) {
            // Bites land at ticks 5, 11 and 16. The scale goes 1, 0.73, 0.46, then 0.19 of the
            // base size.
            int mordiscos = edad >= 16 ? 3 : edad >= 11 ? 2 : edad >= 5 ? 1 : 0;
            float tam = ESC_SANDWICH * s * (1f - 0.27f * mordiscos); // cada mordisco lo encoge
            Quaternionf q = new Quaternionf().rotateY((float) -yaw + (float) Math.PI).rotateX(-1.2f)
                    .rotateZ((float) Math.sin(edad * 0.5) * 0.08f);
            transformar(id, trans(q, tam, tam, tam, new Vector3f()));
        }
        return true;
    }

    /**
     * Boomerang: traza un bucle hacia delante y a la izquierda, a partir de
     * media vuelta se desvía hacia el jugador, y golpea una vez a cada
     * enemigo que cruza.
     */
    private boolean boomerang() {
        if (estado == VUELA) {
            Player j = jugador();
            // s is the fraction of the loop completed, and th sweeps one full turn as s goes from
            // 0 to 1. Forward distance is L/2·(1−cos th), reaching L = 11 at the halfway point.
            // The sideways term 3.2·sin th bows to the left going out and to the right coming
            // back.
            float s = edad / (float) BOOMERANG_VUELTA;
            double th = 2 * Math.PI * Math.min(1, s);
            Vec3 camino = origen.add(mira.scale(BOOMERANG_LARGO * 0.5 * (1 - Math.cos(th))))
                    .add(izquierda.scale(3.2 * Math.sin(th)));
            if (s > 0.5 && j != null && j.level() == nivel) {
                // De media vuelta en adelante, se va llevando hacia el jugador con suavidad.
                double k = (s - 0.5) / 0.5;
                // This is the smoothstep 3k²−2k³. The pull toward the player starts and ends
                // gently, from 0 at s = 0.5 to the full offset at s = 1.
                k = k * k * (3 - 2 * k);
                Vec3 destino = j.getEyePosition().add(0, -0.35, 0);
                // The offset from the origin to the player's face is added, so by the end the loop
                // closes on where the player is now, not on where they threw from.
                camino = camino.add(destino.subtract(origen).scale(Math.min(1, k)));
            }
            vel = camino.subtract(pos);
            if (solido(camino)) {
                cambiar(CAE); // choca y cae
                // Only the vertical part of this matters afterwards, because caer() keeps just
                // vel.y. A small bounce upward or downward seeds the fall.
                vel = vel.scale(-0.2);
                sonido(nivel, pos, SoundEvents.WOOD_HIT, 1f, 1.2f);
            } else {
                pos = camino;
            }

            // Cada enemigo, una vez por lanzamiento.
            for (Entity e : nivel.getEntities((Entity) null, new AABB(pos, pos).inflate(0.7))) {
                // Set.add returns false for an id already in the set, so each enemy is hit at most
                // once per throw.
                if (e instanceof LivingEntity vivo && e instanceof Enemy && e.isAlive() && golpeados.add(e.getId())) {
                    if (j != null) {
                        // Damage is applied only when the owner is online. Knockback and particles
                        // happen either way.
                        Compat.danar(vivo, nivel, nivel.damageSources().playerAttack(j), 5f);
                    }
                    Vec3 emp = vel.lengthSqr() > 1.0E-4 ? vel.normalize() : Vec3.ZERO;
                    vivo.push(emp.x * 0.5, 0.25, emp.z * 0.5);
                    nivel.sendParticles(ParticleTypes.CRIT, e.getX(), e.getY() + e.getBbHeight() * 0.6,
                            e.getZ(), 8, 0.2, 0.2, 0.2, 0.2);
                    sonido(nivel, pos, SoundEvents.PLAYER_ATTACK_STRONG, 0.8f, 1.3f);
                }
            }

            if (edad % 6 == 0) {
                sonido(nivel, pos, SoundEvents.PLAYER_ATTACK_SWEEP, 0.35f, 1.7f);
            }
            if (edad % 2 == 0) {
                nivel.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 1, 0.05, 0.05, 0.05, 0);
            }

            // De vuelta y cerca de la cara: vuelve al inventario o, si no cabe, se suelta.
            if (s > 0.6 && j != null && j.getEyePosition().distanceTo(pos) < 1.4) {
                if (devolver) {
                    ItemStack it = new ItemStack(Objetos.BOOMERANG);
                    if (!j.getInventory().add(it)) {
                        j.drop(it, false, Prediction.SERVER_ONLY);
                    }
                }
                sonido(nivel, pos, SoundEvents.ITEM_PICKUP, 0.8f, 1.2f);
                return false;
            }
            // s 1.15 is about tick 53 of 46. This leaves a short window after the loop closes
            // before the boomerang drops.
            if (s >= 1.15) { // no lo han cogido: cae
                cambiar(CAE);
                vel = Vec3.ZERO;
            }
        } else if (estado == CAE) {
            if (caer()) {
                cambiar(SUELO);
                sonido(nivel, pos, SoundEvents.WOOD_PLACE, 0.8f, 1.3f);
            }
        } else if (enEstado > 30) {
            soltarObjeto();
            return false;
        }

        // Giro según el estado: volando, cayendo o en el suelo.
        if (edad % 2 == 0) {
            Quaternionf q;
            if (estado == VUELA) {
                // Inclinado y girando deprisa.
                q = new Quaternionf().rotateZ(0.35f).rotateY(-(edad + 2) * 0.95f);
            } else if (estado == CAE) {
                q = new Quaternionf().rotateX(0.3f).rotateY(edad * 0.4f);
            } else {
                // En el suelo: quieto.
                q = new Quaternionf().rotateY(0.7f);
            }
            float sube = estado == SUELO ? 0.06f : 0f;
            transformar(id, trans(q, ESC_BOOMERANG, ESC_BOOMERANG, ESC_BOOMERANG, new Vector3f(0, sube, 0)));
        }
        return true;
    }
}
