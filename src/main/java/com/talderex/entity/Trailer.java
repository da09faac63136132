package com.talderex.entity;

import com.talderex.Talderex;
import com.talderex.item.Juguete3D;
import com.talderex.item.Objetos;
import com.talderex.item.TrompoGiratorio;
import com.talderex.net.CamaraPayload;
import com.talderex.net.Mutilado;
import com.talderex.net.RotuloPayload;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * TRÁILER automático de la mod. Este guion DIRIGE: fija la cámara del
 * jugador con planos y movimientos, lanza rótulos y pone a los Wimblies en
 * escena. Avanza por "edades" de tick, sin esperas bloqueantes, así que el
 * servidor nunca se atasca.
 *
 * <p>Al terminar restaura al jugador (posición, modo, inventario, efectos,
 * hora, clima) y borra todo lo que puso en el mundo (marcado con la etiqueta
 * de tráiler).
 */
public final class Trailer {

    public static final boolean ACTIVO = System.getProperty("wimblies.trailer") != null
            || System.getProperty("talderex.autoprueba.trailer") != null;
    /** true: encuadra el vídeo vertical (9:16) — más campo de visión. */
    private final boolean vertical;

    /** Las entities del tráiler llevan esta etiqueta para poder borrarlas luego. */
    public static final String ETIQUETA = "bols_trailer";

    private static final List<Trailer> ACTIVOS = new ArrayList<>();
    private static final String K = "talderex.trailer.";

    private final ServerLevel nivel;
    private final UUID jugador;
    private int edad = -1;

    // Estado a restaurar al acabar.
    private final Vec3 posAntes;
    private final float yawAntes, pitchAntes;
    private final net.minecraft.world.level.GameType modoAntes;
    private final List<ItemStack> inventarioAntes = new ArrayList<>();
    private final long horaAntes;
    private final boolean llovia;

    // Escenario.
    private final BlockPos aldea;
    /** Punto de vista desde el que se mira la aldea al empezar. */
    private Vec3 mirador;
    /** Centro del plato: claro aislado en el aire donde se planta todo el espectáculo. */
    private final Vec3 plato;
    private boolean platoPuesto = false;

    private Bolsillin bruja;   // en cuanto aparece por su intro
    private Bolsillin posando; // Wimbly que nos sirve de modelo
    private boolean hechizoEmpezado = false;
    private int hechizoAcabo = -1;

    // EDADES del guion (ticks desde que arranca). El hechizo de la bruja pone
    // sus propios planos cuando llega, así que su fragmento se alarga a placer.
    private static final int INTRO     = 0;     // primer plano del jugador
    private static final int VALLE     = 60;    // la aldea desde el mirador
    private static final int ASOMA     = 150;   // toma pegada a un Wimbly
    private static final int PLATO     = 235;   // el plato y el escenario
    private static final int OFICIOS   = 320;   // la plaza viva
    private static final int BIOMAS    = 400;   // casas de todos los climas
    private static final int COMERCIO  = 470;   // comerciante y comprar
    private static final int JUGUETES  = 560;   // juguetes y burbujas
    private static final int CONGA     = 710;   // la conga
    private static final int GUARDIA   = 840;   // el de los cuidados
    private static final int BRUJA     = 950;   // la llamada y su hechizo

    // Cierre, contado desde que acaba el hechizo.
    private static final int TE_ATREVES = 70;  // rótulo "te atreves"
    private static final int CIERRE = 130;     // rótulo final

    // Coreografía compartida.
    private static final double FRENTE = -6.0; // el espectáculo ocurre "delante" del jugador
    private static final int LADO = 40, ATRAS = 40, FONDO = 72;

    private Trailer(ServerLevel nivel, ServerPlayer j, BlockPos aldea, boolean vertical) {
        this.vertical = vertical;
        this.nivel = nivel;
        this.jugador = j.getUUID();
        this.posAntes = j.position();
        this.yawAntes = j.getYRot();
        this.pitchAntes = j.getXRot();
        this.modoAntes = j.gameMode.getGameModeForPlayer();
        // Every slot is copied, so later changes to the player's stacks during the trailer do not
        // alter the saved inventory.
        for (int i = 0; i < j.getInventory().getContainerSize(); i++) {
            inventarioAntes.add(j.getInventory().getItem(i).copy());
        }
        this.horaAntes = nivel.getOverworldClockTime();
        this.llovia = nivel.isRaining();
        this.aldea = aldea;
        // EL PLATO se pone alto en el aire, sobre el jugador; si el hueco no
        // está libre, se corre 100 bloques, hasta seis veces.
        double alto = 290;
        // The stage is centred on the block the player stands over; each retry shifts it 100
        // blocks along +X, so the last of the six tries is 600 blocks away. If none is free, that
        // last position is used anyway.
        Vec3 p = new Vec3(Math.floor(j.getX()) + 0.5, alto, Math.floor(j.getZ()) + 0.5);
        // The loop never fails: after six occupied spots the plate is placed on the last one
        // regardless.
        for (int k = 0; k < 6 && !libre(nivel, p); k++) p = p.add(100, 0, 0);
        this.plato = p;
    }

    public static void iniciar() {
        ServerTickEvents.END_LEVEL_TICK.register(Trailer::alTick);
        // Al irse el jugador (o pararse el servidor) se le devuelve todo mientras sigue en la
        // lista, antes de que se guarde; en el tick siguiente ya no se le encontraría.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            for (Trailer t : new ArrayList<>(ACTIVOS)) {
                if (t.jugador.equals(handler.getPlayer().getUUID())) {
                    ACTIVOS.remove(t);
                    t.terminar();
                }
            }
        });
    }

    /**
     * Arranca el tráiler para el jugador, solo en el Overworld y si no lo está
     * grabando ya. {@code vertical} encuadra para vídeo 9:16. Devuelve 1 si
     * arranca y 0 si no.
     */
    public static int empezar(ServerPlayer j, boolean vertical) {
        ServerLevel nivel = j.level();
        // One trailer per player: a second start while one is running is refused, as is a start
        // outside the Overworld.
        if (nivel.dimension() != Level.OVERWORLD || grabando(j)) return 0;
        ACTIVOS.add(new Trailer(nivel, j, buscarAldea(nivel, j.blockPosition()), vertical));
        return 1;
    }

    /** ¿Está este jugador grabando el tráiler? */
    public static boolean grabando(LivingEntity e) {
        for (Trailer t : ACTIVOS) if (t.jugador.equals(e.getUUID())) return true;
        return false;
    }

    private static void alTick(ServerLevel nivel) {
        // Iterates over a copy because finished trailers are removed from ACTIVOS inside the loop.
        for (Trailer t : new ArrayList<>(ACTIVOS)) {
            // The listener fires once per level each tick; a trailer only advances on the tick of
            // its own level.
            if (t.nivel != nivel) continue;
            boolean sigue;
            try {
                sigue = t.avanzar();
            } catch (RuntimeException e) {
                Talderex.LOG.error("El tráiler ha fallado", e);
                sigue = false;
            }
            if (!sigue) {
                ACTIVOS.remove(t);
                t.terminar();
            }
        }
    }

    /** Una edad del guion. Devuelve false cuando el tráiler ha terminado. */
    private boolean avanzar() {
        ServerPlayer j = jugadorVivo();
        // Ending here lets alTick remove the trailer and run terminar, which restores whatever it
        // still can.
        if (j == null) return false; // se murió o se desconectó: se acabó
        edad++;

        // Cada segundo recuerda al cliente que el encuadre es vertical.
        if (vertical && edad % 20 == 0) rotulo("#vertical", "", 40);

        // Sin aldea se salta el prólogo del pueblo: el guion entra ya por el plato.
        int t = edad + (aldea == null ? 190 : -40);

        Vec3 frente = plato.add(0, 1, FRENTE);

        // ---- PRÓLOGO -------------------------------------------------------
        if (t == -40 || (aldea == null && t == 190)) {
            // Preparar al jugador y abrir en negro con un primer plano.
            preparar(j);
            negro(aldea == null ? 45 : 40);
            plano(delante(j, 3.2, 0.15), ojos(j), 0, 45);
        }
        if (t == INTRO) {
            plano(delante(j, 3.2, 0.15), ojos(j).add(0, -0.15, 0), 0, 45);
            plano(delante(j, 2.4, 0.10), ojos(j).add(0, -0.15, 0), 55, 40);
            dice("oyes", 50);
        }

        // ---- La aldea desde el mirador. ------------------------------------
        if (t == VALLE) {
            plano(atras(j, 2.2, 1.0), aldeaArriba(), 0, 60);
            plano(atras(j, 3.5, 6.0), aldeaArriba(), 85, 70);
            rotulo("", K + "algo", 80);
        }

        // ---- Y, de pronto, un Wimbly de la aldea. --------------------------
        if (t == ASOMA) {
            // Una toma pegada a un Wimbly de la aldea, con la cámara
            // mirándolo. Si ninguno tiene hueco, no hay plano nuevo.
            Vec3[] toma = tomaWimbly();
            if (toma != null) {
                Vec3 w = toma[0], f = toma[1];
                // Acercamiento en dos planos.
                plano(w.add(f).add(0, 0.45, 0), w.add(0, 0.6, 0), 0, 50);
                plano(w.add(f.scale(0.75)).add(0, 0.5, 0), w.add(0, 0.7, 0), 60, 45);
            }
            dice("solos", 55);
        }

        // ---- EL PLATO: del mirador a PISAR el escenario. -------------------
        if (t == ASOMA + 47) {
            negro(38);
            soltarPosando();
        }
        if (t == PLATO - 35) teleportar(j, plato.add(0, 1, 0), 180, 0);
        // The player is moved a second time after the plate is placed so they end up standing on
        // the new grass.
        if (t == PLATO - 20) {
            ponerPlato();
            teleportar(j, plato.add(0, 1, 0), 180, 0);
        }
        if (t == PLATO) {
            Vec3 tu = plato.add(0, 1, 0);
            plano(tu.add(0.6, 1.5, -3.8), tu.add(0, 1.2, 0), 0, 45);
            plano(tu.add(0, 6.0, -16.0), tu.add(0, 1.0, 14.0), 22, 85, 0.12f);
            rotulo("WIMBLIES", K + "presento", 80);
            saludar(j);
        }

        // ---- LOS OFICIOS, por la plaza. ------------------------------------
        if (t == PLATO + 85) {
            Vec3 o = plato.add(0, 1, 0);
            plano(o.add(11, 1.4, 2.0), o.add(0, 1.0, 8.0), 0, 60);
            plano(o.add(11, 2.2, 50.0), o.add(0, 1.0, 56.0), 78, 60, 0, true);
            rotulo(K + "oficios.titulo", K + "oficios", 75);
        }

        // ---- LAS GENTES DE CADA CLIMA. -------------------------------------
        if (t == OFICIOS + 80) {
            Vec3 fila = plato.add(0, 1, 11.8);
            plano(fila.add(-10, 1.1, -2.6), fila.add(-7, 0.8, 0.0), 0, 55);
            plano(fila.add(10, 1.1, -2.6), fila.add(13, 0.8, 0.0), 68, 55, 0, true);
            rotulo(K + "biomas.titulo", K + "biomas", 65);
        }

        // ---- EL COMERCIO con los Wimblies. ---------------------------------
        if (t == COMERCIO - 9) negro(9);
        if (t == COMERCIO - 5) {
            quitarExposicion();
            teleportar(j, frente, 180, 10);
            // Se planta frente al vendedor con una esmeralda en la mano.
            j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EMERALD));
            // The vendor stands 1.4 blocks to the side, facing the player.
            poner(Clase.MINERO, frente.add(1.4, 0, 0), 90, false);
        }
        if (t == COMERCIO) {
            plano(frente.add(0.7, 1.4, -3.4), frente.add(0.7, 1.1, 0), 0, 55);
            plano(frente.add(0.7, 1.3, -2.6), frente.add(0.7, 1.0, 0), 85, 50);
            rotulo(K + "comercio.titulo", K + "comercio", 85);
        }
        if (t == COMERCIO + 15 || t == COMERCIO + 45) {
            for (Bolsillin b : misWimblies()) b.alegrar();
            ejecutar(String.format(Locale.ROOT,
                    "particle minecraft:heart %.2f %.2f %.2f 0.4 0.3 0.4 0 6",
                    frente.x + 1.4, frente.y + 1.2, frente.z));
        }

        // ---- LOS JUGUETES y las burbujas. ----------------------------------
        if (t == JUGUETES - 7) negro(7);
        if (t == JUGUETES - 3) {
            // Clears the extras from the last scene before the toys; later removals do the same
            // between scenes.
            for (Bolsillin b : misWimblies()) b.discard();
            teleportar(j, frente, 0, 35);
        }
        if (t == JUGUETES) {
            plano(frente.add(-2.6, 1.5, 3.2), frente.add(0, 0.6, 1.5), 0, 65);
            plano(frente.add(2.6, 1.7, 3.6), frente.add(0, 0.8, 1.5), 150, 65);
            rotulo(K + "juguetes.titulo", K + "juguetes", 70);
            TrompoGiratorio.lanzar(nivel, j);
        }
        if (t == JUGUETES + 35) {
            j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Objetos.GLOBO));
            Juguete3D.lanzar(nivel, j, Juguete3D.Clase.GLOBO);
        }
        if (t == JUGUETES + 70) {
            teleportar(j, frente, 0, 10);
            Juguete3D.lanzar(nivel, j, Juguete3D.Clase.PELOTA);
        }
        if (t == JUGUETES + 100) {
            Juguete3D.burbujas(nivel, j, 7);
            dice("muchos", 45);
        }

        // ---- LA CONGA. -----------------------------------------------------
        if (t == CONGA - 40) {
            Clase[] corro = {Clase.MUSICO, Clase.FLORISTA, Clase.COCINERO, Clase.JUGUETERO,
                    Clase.PESCADOR, Clase.PASTOR, Clase.CARTERO};
            for (int i = 0; i < corro.length; i++)
                poner(corro[i], frente.add((i - 3) * 1.5, 0, 9), 180, false);
        }
        if (t == CONGA - 32) {
            // Manos libres y empieza la fiesta.
            j.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            Bolsillin.empezarFiesta(j, 12.0);
        }
        if (t == CONGA) {
            plano(frente.add(0, 4.5, -8), frente.add(0, 0.5, 0), 0, 65);
            plano(frente.add(8, 4.0, 0), frente.add(0, 0.5, 0), 60, 65, 0, true);
            rotulo(K + "conga.titulo", K + "conga", 100);
        }
        if (t == CONGA + 60) plano(frente.add(0, 4.0, 8), frente.add(0, 0.5, 0), 60, 65, 0, true);

        // ---- EL DE LOS CUIDADOS. -------------------------------------------
        if (t == GUARDIA - 12) negro(12);
        if (t == GUARDIA - 8) {
            for (Bolsillin b : misWimblies()) b.discard();
            // Se acaba la música de la conga.
            Bolsillin.pararMusicaConga(nivel, plato);
            Vec3 g = plato.add(0, 1, 0);
            poner(Clase.GUARDIA, g, 0, false);
            teleportar(j, g.add(-3.0, 0, -4.0), -30, 0);
            // Un husk etiquetado para que el barrido del final se lo lleve también.
            ejecutar(String.format(Locale.ROOT,
                    "summon minecraft:husk %.2f %.2f %.2f {PersistenceRequired:1b,Tags:[\"%s\"],Rotation:[180f,0f]}",
                    g.x, g.y, g.z + 11, ETIQUETA));
        }
        if (t == GUARDIA) {
            Vec3 g = plato.add(0, 1, 0);
            plano(g.add(2.4, 0.3, -2.6), g.add(0, 1.6, 0), 0, 60);
            plano(g.add(3.6, 0.2, -4.2), g.add(0, 2.6, 2.0), 105, 70);
            rotulo(K + "cuidado.titulo", K + "cuidado", 100);
        }

        // ---- LA LLAMADA y el hechizo de la bruja. --------------------------
        if (t == BRUJA - 14) negro(14);
        // A full sweep without the plate: entities go, but the grass and flowers stay for the
        // closing scenes.
        if (t == BRUJA - 10) {
            quitarTodo(false);
            teleportar(j, frente, 0, 0);
            bruja = poner(Clase.OCULTISTA, frente.add(0, 0, 6.0), 180, false);
        }
        if (t == BRUJA && bruja != null) {
            // Toma cerrada a la cara de la bruja.
            Vec3 b = bruja.position();
            plano(b.add(0, 0.75, -1.6), b.add(0, 0.7, 0), 0, 40);
            plano(b.add(0, 0.7, -1.2), b.add(0, 0.7, 0), 40, 34);
            dice("ella", 40);
        }
        if (t == BRUJA + 40 && bruja != null && !hechizoEmpezado) {
            hechizoEmpezado = true;
            Hechizo.lanzar(nivel, bruja, j); // su propia secuencia de planos
        }

        // Cuando el hechizo termina, seguimos nosotros con el cierre.
        if (hechizoEmpezado && hechizoAcabo < 0 && t > BRUJA + 80 && !Hechizo.enCinematica(j)) {
            hechizoAcabo = t;
            if (bruja != null) bruja.discard();
            plano(delante(j, 3.0, 0.1), ojos(j).add(0, -0.2, 0), 0, 45);
            plano(delante(j, 2.2, 0.05), ojos(j).add(0, -0.2, 0), 70, 40);
            rotulo(K + "atreves.titulo", K + "atreves", 70);
        }

        // Y, sin pausa, el rótulo final: una fila de Wimblies de distintos
        // oficios, ya de noche.
        if (hechizoAcabo >= 0 && t == hechizoAcabo + TE_ATREVES - 8) negro(8);
        if (hechizoAcabo >= 0 && t == hechizoAcabo + TE_ATREVES - 4) {
            Mutilado.fijar(j, 0);
            // Sets evening for the final line-up; the saved time comes back in terminar.
            ejecutar("time set 12600");
            ejecutar("effect clear " + j.getUUID() + " minecraft:night_vision");
            Vec3 c = plato.add(0, 1, 4.0);
            Clase[] fila = {Clase.PASTOR, Clase.GRANJERO, Clase.MINERO, Clase.OCULTISTA,
                    Clase.CARTERO, Clase.MUSICO, Clase.APICULTOR};
            for (int i = 0; i < fila.length; i++)
                // Una sola fila mirando al jugador, quietos; en vertical, más juntos.
                poner(fila[i], c.add(0, 0, (i - 3) * (this.vertical ? 0.95 : 1.3)), -90, true);
            teleportar(j, c.add(1.6, 0, 0), 90, 0);
        }
        if (hechizoAcabo >= 0 && t == hechizoAcabo + TE_ATREVES) {
            Vec3 c = plato.add(0, 1, 4.0);
            plano(c.add(9.0, 0.6, 0.0), c.add(0, 1.2, 0), 0, 60);
            plano(c.add(6.5, 1.2, 0.0), c.add(0, 1.3, 0), 130, 55);
            rotulo("WIMBLIES", this.vertical
                    ? "Fabric · Forge · NeoForge\n1.16.5 - 26.3"
                    : "Fabric · Forge · NeoForge  |  1.16.5 - 26.3", 130);
            saludar(j);
        }
        // Los Wimblies se alegran y el jugador vuelve a saludar.
        if (hechizoAcabo >= 0 && t == hechizoAcabo + TE_ATREVES + 65) {
            for (Bolsillin b : misWimblies()) b.alegrar();
            saludar(j);
        }

        // The closing ends a fixed number of ticks after the spell is seen to finish: with
        // hechizoAcabo = 1100 the script stops at t = 1100 + 70 + 130 = 1300.
        if (hechizoAcabo >= 0 && t >= hechizoAcabo + TE_ATREVES + CIERRE) return false;
        // Hard upper bound on t, so a spell that never leaves its cinematic still ends the trailer
        // and triggers the restore in terminar.
        return t <= 2150; // tope por si el hechizo no acaba
    }

    // ---- La escena -------------------------------------------------------

    /** Día claro, modo creativo, visión nocturna y volando. Si hay aldea, se
     *  sitúa en un mirador mirándola. */
    private void preparar(ServerPlayer j) {
        j.setGameMode(GameType.CREATIVE);
        ejecutar("weather clear");
        ejecutar("time set 6000");
        ejecutar("effect give " + j.getUUID() + " minecraft:night_vision 100000 0 true");
        j.getInventory().clearContent();
        j.getAbilities().flying = true;
        j.onUpdateAbilities();
        if (aldea != null) {
            // Se para un poco retranqueado y en alto, mirando hacia el pueblo.
            int x = aldea.getX(), z = aldea.getZ() - 26;
            // The lookout's height uses whichever is higher, the ground there or at the village
            // centre, so the view is not blocked by the slope between them.
            int suelo = Math.max(alturaSuelo(x, z), alturaSuelo(aldea.getX(), aldea.getZ()));
            mirador = new Vec3(x + 0.5, suelo + 9, z + 0.5);
            Vec3 a = aldeaArriba();
            ejecutar(String.format(Locale.ROOT, "tp %s %.3f %.3f %.3f facing %.2f %.2f %.2f",
                    j.getUUID(), mirador.x, mirador.y, mirador.z, a.x, a.y, a.z));
        }
    }

    /** Suelta al Wimbly-modelo para que vuelva a sus cosas. */
    private void soltarPosando() {
        if (posando != null) {
            posando.setNoAi(false);
            posando = null;
        }
    }

    /** Limpieza total: vuelve el jugador, repone hora y clima y borra el tráiler. */
    private void terminar() {
        soltarPosando();
        quitarTodo(true);
        ServerPlayer j = nivel.getServer().getPlayerList().getPlayer(jugador);
        if (j != null) {
            // A camera payload with the first flag false releases the client camera held by plano.
            ServerPlayNetworking.send(j, new CamaraPayload(false, 0, 0, 0, 0, 0, 0, -1, 0, 0, false));
            Mutilado.fijar(j, 0);
            ejecutar("effect clear " + j.getUUID() + " minecraft:night_vision");
            j.getInventory().clearContent();
            // Restores by slot index, bounded by both sizes, so a smaller inventory now just drops
            // the extra saved slots.
            for (int i = 0; i < inventarioAntes.size() && i < j.getInventory().getContainerSize(); i++) {
                j.getInventory().setItem(i, inventarioAntes.get(i));
            }
            teleportar(j, posAntes, yawAntes, pitchAntes);
            j.setGameMode(modoAntes);
        }
        // Only the time of day is restored, reduced to 0..23999 ticks; for example a saved 50000
        // becomes time set 2000.
        ejecutar("time set " + Math.floorMod(horaAntes, 24000L));
        // Rain is put back only if it was raining before; otherwise preparar's clear weather
        // stays.
        if (llovia) ejecutar("weather rain");
    }

    /** Borra todo el tráiler del mundo. Con el plato, borra también el
     *  césped y las flores. */
    private void quitarTodo(boolean plato) {
        // Only entities carrying ETIQUETA inside zona are removed, so anything the trailer puts
        // outside that box is left behind.
        for (Entity e : nivel.getEntitiesOfClass(Entity.class, zona(),
                e1 -> e1.entityTags().contains(ETIQUETA))) {
            e.discard();
        }
        quitarExposicion();
        // The blocks are only cleared if ponerPlato ran, so ending before the plate exists never
        // fills air over untouched terrain.
        if (plato && platoPuesto) {
            Bolsillin.pararMusicaConga(nivel, this.plato); // corta la música de la conga
            int x = (int) Math.floor(this.plato.x), y = (int) this.plato.y,
                    z = (int) Math.floor(this.plato.z);
            // Clears two layers, the grass at plato.y and the flowers at y + 1, over the same
            // rectangle ponerPlato filled.
            ejecutar(String.format(Locale.ROOT, "fill %d %d %d %d %d %d minecraft:air",
                    x - LADO, y, z - LADO, x + LADO, y + 1, z + FONDO));
            platoPuesto = false;
        }
    }

    /** Se lleva a los Wimblies de la exposición. */
    private void quitarExposicion() {
        for (Bolsillin b : nivel.getEntitiesOfClass(Bolsillin.class, zona(),
                e -> e.entityTags().contains("bols_exposicion"))) {
            b.discard();
        }
    }

    /** Pone el plato justo antes de hacerle el plano: capa de césped, flores
     *  alrededor y, encima, la exposición de Wimblies. */
    private void ponerPlato() {
        int x = (int) Math.floor(plato.x), y = (int) plato.y, z = (int) Math.floor(plato.z);
        // La capa de césped pisable, del tamaño justo del espectáculo.
        ejecutar(String.format(Locale.ROOT, "fill %d %d %d %d %d %d minecraft:grass_block",
                x - LADO, y, z - LADO, x + LADO, y, z + FONDO));
        platoPuesto = true;
        // Flores alrededor; dentro del escenario no hay ninguna, para no tapar
        // a los Wimblies.
        Block[] flores = {Blocks.POPPY, Blocks.DANDELION, Blocks.CORNFLOWER,
                Blocks.OXEYE_DAISY, Blocks.AZURE_BLUET, Blocks.ALLIUM};
        // Seeded from the plate position, so the same spot always gets the same flower layout.
        Random azar = new Random(x * 31L + z);
        for (int dx = -LADO; dx <= LADO; dx++)
            for (int dz = -LADO; dz <= FONDO; dz++) {
                // Keeps a strip nine blocks wide, from 16 blocks in front of the centre to 6
                // behind it, free of flowers.
                boolean escena = Math.abs(dx) <= 4 && dz >= FRENTE - 10 && dz <= 6;
                // About 9 percent of the remaining columns get a flower.
                if (!escena && azar.nextInt(100) < 9)
                    nivel.setBlock(new BlockPos(x + dx, y + 1, z + dz),
                            flores[azar.nextInt(flores.length)].defaultBlockState(), 2);
            }
        ejecutar(String.format(Locale.ROOT, "execute positioned %.2f %.2f %.2f rotated 0 0 run wimblies exposicion",
                plato.x, plato.y + 1, plato.z));
    }

    /** La zona del tráiler, para localizar a los Wimblies sin buscar por todo el mundo. */
    private AABB zona() {
        // Ten blocks of margin around the plate on every side, from 20 below to 40 above, so
        // entities that wander a little are still found.
        return new AABB(plato.x - LADO - 10, plato.y - 20, plato.z - LADO - 10,
                plato.x + LADO + 10, plato.y + 40, plato.z + FONDO + 10);
    }

    // ---- Personajes y cámara ---------------------------------------------

    private Bolsillin poner(Clase clase, Vec3 p, float giro, boolean quieto) {
        Bolsillin b = Compat.crear(clase.tipo, nivel);
        if (b == null) return null;
        Compat.colocar(b, p.x, p.y, p.z, giro);
        b.setYHeadRot(giro);
        b.setYBodyRot(giro);
        b.addTag(ETIQUETA);
        // The OCULTISTA gets theme tag 7 and every other class theme 0.
        b.addTag("bols_tema_" + (clase == Clase.OCULTISTA ? 7 : 0));
        b.setPersistenceRequired();
        // Extras cannot be hurt during filming; they are removed by the tag sweep, not by dying.
        b.setPermanentlyInvulnerable(true);
        // Los figurantes se mueven solos; los quietos, sin IA.
        if (quieto) b.setNoAi(true);
        nivel.addFreshEntity(b);
        return b;
    }

    private List<Bolsillin> misWimblies() {
        return nivel.getEntitiesOfClass(Bolsillin.class, zona(),
                e -> e.entityTags().contains(ETIQUETA));
    }

    /** Plano de cámara: desde {@code pos} mirando a {@code mira}, en {@code ticks}. */
    private void plano(Vec3 pos, Vec3 mira, int ticks, float fov) {
        plano(pos, mira, ticks, fov, 0f, false);
    }

    private void plano(Vec3 pos, Vec3 mira, int ticks, float fov, float temblor) {
        plano(pos, mira, ticks, fov, temblor, false);
    }

    private void plano(Vec3 pos, Vec3 mira, int ticks, float fov, float temblor, boolean lineal) {
        ServerPlayer j = jugadorVivo();
        if (j == null) return;
        double dx = mira.x - pos.x, dy = mira.y - pos.y, dz = mira.z - pos.z;
        // Yaw from the camera to the target in Minecraft's convention, where 0 faces +Z, hence the
        // minus 90 degrees on atan2.
        float yaw = (float) (Mth.atan2(dz, dx) * (180 / Math.PI)) - 90f;
        // Pitch is negative when looking up, so a target above the camera yields a negative value.
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180 / Math.PI));
        // En vertical, más campo de visión (hasta 110).
        ServerPlayNetworking.send(j, new CamaraPayload(true, pos.x, pos.y, pos.z, yaw, pitch,
                ticks, -7, temblor, vertical ? Math.min(110f, fov * 1.25f) : fov, lineal));
    }

    private void rotulo(String titulo, String subtitulo, int ticks) {
        ServerPlayer j = jugadorVivo();
        if (j != null) ServerPlayNetworking.send(j, new RotuloPayload(titulo, subtitulo, ticks));
    }

    /** Pantalla en negro: el corte entre los planos. */
    private void negro(int ticks) {
        rotulo("#negro", "", ticks);
    }

    /** Una frase del guion, como subtítulo. */
    private void dice(String frase, int ticks) {
        rotulo("", K + frase, ticks);
    }

    private void saludar(ServerPlayer j) {
        j.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
    }

    private void teleportar(ServerPlayer j, Vec3 p, float yaw, float pitch) {
        ejecutar(String.format(Locale.ROOT, "tp %s %.3f %.3f %.3f %.1f %.1f",
                j.getUUID(), p.x, p.y, p.z, yaw, pitch));
    }

    // ---- Geometría del escenario -----------------------------------------

    /** Los ojos del jugador. */
    private Vec3 ojos(ServerPlayer j) {
        // 1.62 is the standing eye height of a player.
        return j.position().add(0, 1.62, 0);
    }

    /** Un punto delante de los ojos, un poco más arriba. */
    private Vec3 delante(ServerPlayer j, double dist, double arriba) {
        // Pitch 0 is passed so the offset stays horizontal whatever the player is looking at.
        Vec3 f = Vec3.directionFromRotation(0, j.getYRot());
        return ojos(j).add(f.scale(dist)).add(0, arriba, 0);
    }

    /** Un punto detrás del jugador, más atrás y más arriba según el plano. */
    private Vec3 atras(ServerPlayer j, double dist, double alto) {
        Vec3 f = Vec3.directionFromRotation(0, j.getYRot()); // mirada hacia delante...
        // ...y se retrocede por el lado contrario, un poco a un costado.
        return j.position().add(f.scale(-dist)).add(0, alto + 0.6, 0)
                .add(f.yRot((float) (Math.PI / 2)).scale(0.6));
    }

    /** Dos bloques sobre el suelo del centro de la aldea (o el plato, si no hay). */
    private Vec3 aldeaArriba() {
        if (aldea == null) return plato;
        return new Vec3(aldea.getX() + 0.5, alturaSuelo(aldea.getX(), aldea.getZ()) + 2, aldea.getZ() + 0.5);
    }

    /**
     * Una toma limpia PEGADA a un Wimbly de la aldea: [posición-del-modelo,
     * desplazamiento-de-la-cámara]. Prueba primero los más cercanos al centro.
     * Solo vuelve si hay hueco de verdad; si no, null.
     */
    private Vec3[] tomaWimbly() {
        if (aldea == null) return null;
        Vec3 c = aldeaArriba();
        List<Bolsillin> todos = nivel.getEntitiesOfClass(Bolsillin.class,
                new AABB(c, c).inflate(48));
        // Wimblies closest to the village centre are tried first.
        todos.sort(Comparator.comparingDouble(b -> b.distanceToSqr(c)));
        // Probar de frente; si no cabe, se gira hasta dar con una toma libre.
        float[] giros = {0f, 35f, -35f, 70f, -70f, 110f, -110f, 180f};
        for (Bolsillin b : todos) {
            for (float giro : giros) {
                Vec3 f = Vec3.directionFromRotation(0, b.getYRot() + giro).scale(2.4);
                Vec3 w = b.position();
                if (despejado(w.add(0, 0.6, 0), w.add(f).add(0, 0.45, 0))) {
                    // El modelo se queda quieto mientras la cámara lo mira.
                    if (!b.isNoAi()) {
                        b.setNoAi(true);
                        posando = b;
                    }
                    return new Vec3[]{w, f};
                }
            }
        }
        return null;
    }

    /** ¿Hay aire entre estos dos puntos y alrededor de la cámara, en {@code b}? */
    private boolean despejado(Vec3 a, Vec3 b) {
        // Four samples per block of distance between the points.
        int pasos = (int) Math.ceil(a.distanceTo(b) * 4);
        // The line is walked two steps past b, so blocks just behind the camera position also
        // count as obstacles.
        for (int i = 1; i <= pasos + 2; i++) {
            Vec3 p = a.add(b.subtract(a).scale(i / (double) pasos));
            BlockPos bp = BlockPos.containing(p.x, p.y, p.z);
            if (!nivel.getBlockState(bp).getCollisionShape(nivel, bp).isEmpty()) return false;
        }
        // Y el cuerpo entero de la cámara, con holgura a los lados.
        for (double dx = -0.8; dx <= 0.8; dx += 0.8)
            for (double dz = -0.8; dz <= 0.8; dz += 0.8)
                for (double dy = -0.5; dy <= 0.6; dy += 0.55) {
                    BlockPos bp = BlockPos.containing(b.x + dx, b.y + dy, b.z + dz);
                    if (!nivel.getBlockState(bp).getCollisionShape(nivel, bp).isEmpty()) return false;
                }
        return true;
    }

    private int alturaSuelo(int x, int z) {
        return nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /** ¿Cabe el llano entero del escenario ahí, sin nada en medio? */
    private static boolean libre(ServerLevel nivel, Vec3 p) {
        // Samples every fourth block sideways and every third up to 12 above, so small blocks
        // between samples can slip through.
        for (int dx = -LADO; dx <= LADO; dx += 4)
            for (int dz = -LADO; dz <= FONDO; dz += 4)
                for (int dy = 0; dy <= 12; dy += 3)
                    if (!nivel.getBlockState(BlockPos.containing(p.x + dx, p.y + dy, p.z + dz)).isAir())
                        return false;
        return true;
    }

    /** La ALDEA más cercana con la etiqueta #talderex:aldeas, buscando en
     *  un radio de 40; null si no hay o la búsqueda falla. */
    public static BlockPos buscarAldea(ServerLevel nivel, BlockPos desde) {
        try {
            return nivel.findNearestMapStructure(
                    TagKey.create(Registries.STRUCTURE, Talderex.id("aldeas")),
                    desde, 40, false);
        } catch (RuntimeException e) {
            return null; // sin aldea: se salta el prólogo del pueblo
        }
    }

    private ServerPlayer jugadorVivo() {
        ServerPlayer j = nivel.getServer().getPlayerList().getPlayer(jugador);
        // A dead player counts as absent, which ends the trailer on the next tick.
        return (j != null && j.isAlive()) ? j : null;
    }

    private void ejecutar(String comando) {
        try {
            MinecraftServer s = nivel.getServer();
            CommandSourceStack origen = s.createCommandSourceStack()
                    .withLevel(nivel).withSuppressedOutput();
            // Runs as the server source, with output suppressed, in this trailer's level, so
            // relative commands resolve there.
            s.getCommands().performPrefixedCommand(origen, comando);
        } catch (RuntimeException e) {
            // A failed command is only logged; the script carries on with the next step.
            Talderex.LOG.warn("Tráiler: no he podido hacer /{}: {}", comando, e.getMessage());
        }
    }
}
