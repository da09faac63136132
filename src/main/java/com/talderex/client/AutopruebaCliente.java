/*
 * Runs a scripted visual test inside the client once the launch property is set. A client end-tick
 * handler waits on the title screen, opens the world "prueba", and then counts in-world ticks in t
 * to fire commands, teleports and screenshots at fixed tick values. comando queues each command on
 * the integrated server's thread, and foto grabs a screenshot; both log failures instead of
 * throwing. One of three scripts uses the shared counter, checked in this order: the trailer show,
 * a tour of villages listed in a property, or the default scene list. A global limit of 6000
 * ticks, counted in total, stops the client with a failure screenshot.
 */
package com.talderex.client;

import com.talderex.Autoprueba;
import com.talderex.Talderex;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.entity.Hechizo;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Prueba visual dentro del cliente.
 *
 * Se activa con {@code -Dtalderex.autoprueba.cliente}. Abre el mundo
 * "prueba", lanza una serie de comandos en ticks fijos y saca pantallazos.
 */
public final class AutopruebaCliente {

    /**
     * In-world tick counter. It starts at -1, so the first tick that has a player and a level is
     * tick 0, and every script case is measured from there.
     */
    private static int t = -1;
    /**
     * Ticks spent on a title screen with no overlay. The world opens once this passes 40.
     */
    private static int espera = 0;
    /**
     * Set when the world open is requested, so openWorld is called only once.
     */
    private static boolean abierto = false;
    private AutopruebaCliente() {}

    /**
     * Modo trailer ({@code -Dtalderex.autoprueba.trailer}): lanza el show
     * del trailer, saca un pantallazo numerado cada 20 ticks y se cierra.
     */
    private static final boolean TRAILER =
            System.getProperty("talderex.autoprueba.trailer") != null;

    /**
     * Without the property, the handler is never registered and nothing else in this class runs.
     */
    public static void iniciar() {
        if (System.getProperty("talderex.autoprueba.cliente") == null) return;
        ClientTickEvents.END_CLIENT_TICK.register(AutopruebaCliente::alTick);
    }

    /**
     * Does nothing when there is no integrated server. Commands run from the server's own command
     * source, and a failing command is logged, so the script keeps going.
     */
    private static void comando(Minecraft mc, String c) {
        MinecraftServer s = mc.getSingleplayerServer();
        if (s == null) return;
        // Se ejecuta en el hilo del servidor integrado.
        s.execute(() -> {
            Talderex.LOG.info("AUTOPRUEBA-CLIENTE comando: /{}", c);
            try {
                s.getCommands().performPrefixedCommand(s.createCommandSourceStack(), c);
            } catch (Throwable e) {
                Talderex.LOG.error("AUTOPRUEBA-CLIENTE FALLO en /" + c, e);
            }
        });
    }

    /**
     * The name appears only in the log lines and is not passed to grab.
     */
    private static void foto(Minecraft mc, String nombre) {
        Talderex.LOG.info("AUTOPRUEBA-CLIENTE foto {}", nombre);
        try {
            Screenshot.grab(mc, false);
        } catch (Throwable e) {
            Talderex.LOG.error("AUTOPRUEBA-CLIENTE FALLO al sacar la foto " + nombre, e);
        }
    }

    /** Entidades a menos de 24 bloques del jugador, contadas por tipo. */
    private static String contarCerca(Minecraft mc) {
        // Keeps only the text after the last dot of the description id, so
        // "entity.minecraft.zombie" counts as "zombie". TreeMap prints the types in alphabetical
        // order.
        Map<String, Integer> n = new TreeMap<>();
        for (Entity e : mc.level.entitiesForRendering()) {
            // Compares squared distances against 24*24 = 576, which avoids a square root.
            if (e.distanceToSqr(mc.player) < 24 * 24) {
                n.merge(e.getType().getDescriptionId().replaceAll(".*\\.", ""), 1, Integer::sum);
            }
        }
        return n.toString();
    }

    /**
     * Counts every client tick since registration, including those before the world opens, so the
     * limit also catches a world that never loads.
     */
    private static int total = 0;

    private static void alTick(Minecraft mc) {
        if (++total > 6000) {
            Talderex.LOG.error("AUTOPRUEBA-CLIENTE FALLO: tiempo agotado (pantalla: {})", mc.gui.screen());
            foto(mc, "fallo");
            mc.stop();
            return;
        }
        if (!abierto) {
            // After 41 qualifying ticks the world is opened. The second argument to openWorld puts
            // up a fresh title screen.
            if (mc.gui.screen() instanceof TitleScreen && mc.gui.overlay() == null && ++espera > 40) {
                abierto = true;
                Talderex.LOG.info("AUTOPRUEBA-CLIENTE abriendo el mundo");
                mc.createWorldOpenFlows().openWorld("prueba", () -> mc.gui.setScreen(new TitleScreen()));
            }
            return;
        }
        // Counting pauses while the player or level is missing, so t measures only in-world time.
        if (mc.player == null || mc.level == null) return;
        t++;

        if (TRAILER) { pasoTrailer(mc); return; }

        if (ALDEAS != null) { pasoAldeas(mc); return; }

        // Each case is a value of t, and ticks between cases do nothing. Each screenshot sits some
        // ticks after the commands that set up its scene.
        switch (t) {
            case 30 -> {
                comando(mc, "gamerule doDaylightCycle false");
                comando(mc, "gamerule doWeatherCycle false");
                comando(mc, "time set 6000");
                comando(mc, "weather clear");
                comando(mc, "gamemode creative @a");
                comando(mc, "tp @a 0 122 -4 0 25");
                // Keeps the game running when the window loses focus.
                mc.options.pauseOnLostFocus = false;
            }

            case 110 -> foto(mc, "1-exposicion");

            case 115 -> comando(mc, "tp @a -6 121.5 1 -60 20");
            case 150 -> foto(mc, "2-de-cerca");

            // Vista desde lo alto de la aldea más cercana.
            case 155 -> {
                MinecraftServer s = mc.getSingleplayerServer();
                // The village search and height read use the server world, so they run on the
                // server thread. If buscarAldea returns null there is no teleport, and "3-aldea"
                // shows the previous spot. Otherwise the player ends up 30 blocks above the
                // surface and 28 blocks toward -z, facing the found point at surface height.
                if (s != null) s.execute(() -> {
                    net.minecraft.core.BlockPos a = com.talderex.Autoprueba.buscarAldea(s.overworld());
                    if (a != null) {
                        int y = s.overworld().getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, a.getX(), a.getZ());
                        comando(mc, "tp @a " + a.getX() + " " + (y + 30) + " " + (a.getZ() - 28)
                                + " facing " + a.getX() + " " + y + " " + a.getZ());
                    }
                });
            }
            case 240 -> foto(mc, "3-aldea");

            case 245 -> {
                comando(mc, "tp @a 0 122 -4 0 25");
                comando(mc, "weather rain");
            }
            case 320 -> foto(mc, "4-lluvia");

            case 325 -> {
                comando(mc, "weather clear");
                comando(mc, "gamemode survival @a");
                comando(mc, "clear @a");
                for (String o : new String[]{"trompo","globo","peluche","varita_burbujas","caja_musica",
                        "cometa","pelota_saltarina","boomerang","sandwich","cerveza",
                        "minero_spawn_egg","ocultista_spawn_egg"}) {
                    // One give per item, each under the talderex namespace.
                    comando(mc, "give @a talderex:" + o);
                }
            }
            case 345 -> mc.gui.setScreen(new InventoryScreen(mc.player));
            case 365 -> foto(mc, "5-inventario");
            case 370 -> {
                mc.gui.setScreen(null);
                // Slot 0 is selected before useItem at tick 385, and the shot after that is named
                // after trompo, the first item given.
                mc.player.getInventory().setSelectedSlot(0);
                comando(mc, "tp @a 0 121 -6 0 30");
            }
            case 385 -> mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
            case 415 -> foto(mc, "6-trompo");

            case 425 -> {
                // Lays a 21 by 21 grass floor at y 199 and clears the air from 200 to 215 above
                // it.
                comando(mc, "fill 20 199 -10 40 199 10 minecraft:grass_block");
                comando(mc, "fill 20 200 -10 40 215 10 minecraft:air");
                comando(mc, "gamemode survival @a");
                comando(mc, "tp @a 30.5 200 -3.5 0 0");
                comando(mc, "summon talderex:ocultista 30.5 200 2.5 "
                        + "{Rotation:[180f,0f],Tags:[\"bols_tema_7\"],PersistenceRequired:1b}");
            }
            // La primera ocultista cercana lanza su hechizo sobre el jugador.
            case 455 -> {
                MinecraftServer s = mc.getSingleplayerServer();
                if (s != null) s.execute(() -> {
                    // Uses the first listed player. Only the first Bolsillin of class OCULTISTA
                    // inside that player's box, grown by 16 blocks each way, casts. If there is
                    // none, nothing happens.
                    ServerPlayer j = s.getPlayerList().getPlayers().get(0);
                    for (var b : s.overworld().getEntitiesOfClass(
                            Bolsillin.class, j.getBoundingBox().inflate(16))) {
                        if (b.clase == Clase.OCULTISTA) {
                            Hechizo.lanzar(s.overworld(), b, j);
                            break;
                        }
                    }
                });
            }
            case 475, 505, 535, 565, 595, 625, 655, 685 -> {
                // (t - 445) / 30 numbers the eight shots 1 to 8: for example, 475 gives 1 and 685
                // gives 8.
                foto(mc, "7-bruja-" + ((t - 445) / 30));
                Talderex.LOG.info("AUTOPRUEBA-CLIENTE bruja: cine={} vivo={} entidades cerca={}",
                        CineCamara.activa, mc.player.isAlive(), contarCerca(mc));
            }

            case 700 -> {
                // Respawns the player if the spell killed them, and closes any open screen.
                if (!mc.player.isAlive()) mc.player.respawn();
                mc.gui.setScreen(null);
            }
            case 720 -> {
                comando(mc, "gamemode creative @a");
                comando(mc, "fill 54 199 -8 67 199 8 minecraft:grass_block");
                comando(mc, "fill 54 200 -8 67 210 8 minecraft:air");
                String[] oficios = {"pastor","granjero","cartero"};
                for (int i = 0; i < oficios.length; i++) {
                    // Places the three trades at x 59, 60.5 and 62, on one line at z 2.0.
                    comando(mc, "summon talderex:" + oficios[i] + " " + (59 + i * 1.5) + " 200 2.0 "
                            + "{NoAI:1b,Silent:1b,Invulnerable:1b,PersistenceRequired:1b,"
                            + "Rotation:[180f,0f],Tags:[\"bols_tema_0\"]}");
                }
                comando(mc, "tp @a 60.5 200.2 -1.2 0 22");
            }
            case 760 -> foto(mc, "8-sombreros");
            // The camera moves to the other side with yaw 180, so this view shows the backs.
            case 765 -> comando(mc, "tp @a 60.5 200.2 5.2 180 22");
            case 790 -> foto(mc, "9-sombreros-espalda");
            case 795 -> {
                comando(mc, "tp @a 60.5 200 -3 0 0");
                // Third-person front view for the 820 shot. It is reset to first person before the
                // client stops.
                mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
            }
            case 820 -> foto(mc, "10-curado");
            case 830 -> {
                mc.options.setCameraType(CameraType.FIRST_PERSON);
                Talderex.LOG.info("AUTOPRUEBA-CLIENTE RESULTADO: TERMINADO");
                mc.stop();
            }
            default -> {}
        }
    }

    /**
     * Format is "x,z;x,z;...". The list is split again on every tick of pasoAldeas.
     */
    private static final String ALDEAS = System.getProperty("talderex.autoprueba.aldeas");
    /** Ticks que se dedican a cada aldea. */
    private static final int POR_ALDEA = 330;
    /**
     * Used until the server lookup fills it, so the first village may use 80 or a previous
     * village's height.
     */
    private static int alturaAldea = 80;
    /**
     * Cleared at k 0 of each village and set by the lookup queued at k 60.
     */
    private static volatile net.minecraft.core.BlockPos centroAldea;

    private static void pasoAldeas(Minecraft mc) {
        String[] sitios = ALDEAS.split(";");
        if (t == 20) {
            comando(mc, "gamemode spectator @a");
            comando(mc, "gamerule doDaylightCycle false");
            comando(mc, "gamerule doWeatherCycle false");
            comando(mc, "time set 6000");
            comando(mc, "weather clear");
            mc.options.pauseOnLostFocus = false;
        }
        // i is the village index and k is the tick within that village, counted from t 40. For
        // example, t 410 gives i 1 and k 40. Values computed for t below 40 are thrown away just
        // below.
        int i = (t - 40) / POR_ALDEA;
        int k = (t - 40) % POR_ALDEA;
        if (t < 40) return;
        // After the last village the client stops at k 10. With two villages that is t = 40 + 660
        // + 10 = 710.
        if (i >= sitios.length) {
            if (k == 10) {
                Talderex.LOG.info("AUTOPRUEBA-CLIENTE RESULTADO: TERMINADO");
                mc.stop();
            }
            return;
        }
        String[] xz = sitios[i].split(",");
        // Each entry must be two integers separated by a comma; spaces around them are trimmed.
        int sx = Integer.parseInt(xz[0].trim());
        int sz = Integer.parseInt(xz[1].trim());
        if (k == 0) {
            // Holds the player over the listed spot at y 200 for 60 ticks before the centre
            // lookup.
            comando(mc, "tp @a " + sx + " 200 " + sz);
            centroAldea = null;
        }
        // Busca el centro de la aldea y la altura del suelo allí.
        if (k == 60) {
            MinecraftServer s = mc.getSingleplayerServer();
            if (s != null) s.execute(() -> {
                net.minecraft.core.BlockPos c = com.talderex.Autoprueba.centroAldeaEn(s.overworld(), sx, sz);
                // The MOTION_BLOCKING_NO_LEAVES heightmap ignores leaves, so tree tops do not
                // raise the ground height.
                alturaAldea = s.overworld().getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, c.getX(), c.getZ());
                // This is written on the server thread and read on the client thread, hence the
                // volatile field; it is written after the height, so a client that sees the new
                // centre also sees its height.
                centroAldea = c;
            });
        }
        // Until the lookup lands, the listed coordinates stand in for the centre.
        int x = centroAldea == null ? sx : centroAldea.getX();
        int z = centroAldea == null ? sz : centroAldea.getZ();
        int y = alturaAldea;
        // Tres planos de la misma aldea: dos en diagonal y uno cenital.
        if (k == 70) comando(mc, "tp @a " + (x+34) + " " + (y+24) + " " + (z+34)
                + " facing " + x + " " + y + " " + z);
        if (k == 170) {
            foto(mc, "aldea-" + i + "-a");
            comando(mc, "tp @a " + (x-34) + " " + (y+24) + " " + (z-34)
                    + " facing " + x + " " + y + " " + z);
        }
        if (k == 240) { foto(mc, "aldea-" + i + "-b");
            comando(mc, "tp @a " + x + " " + (y+70) + " " + (z+1)
                    + " facing " + x + " " + y + " " + z); }
        if (k == 320) foto(mc, "aldea-" + i + "-c");
    }

    private static void pasoTrailer(Minecraft mc) {
        // With a site ("x,z"), the show starts at t 150 instead of 70 and lasts 2300 ticks instead
        // of 1700.
        String sitio = System.getProperty("talderex.autoprueba.sitio");
        int inicio = sitio == null ? 70 : 150;
        if (t == 30) {
            comando(mc, "gamemode creative @a");
            if (sitio == null) {
                comando(mc, "tp @a 0 122 -4 0 25");
            } else {
                String[] xz = sitio.split(",");
                comando(mc, "tp @a " + xz[0].trim() + " 200 " + xz[1].trim());
            }
            mc.options.pauseOnLostFocus = false;
        }
        // A trailer property value of exactly "2" appends " 2" to the command.
        if (t == inicio) comando(mc, "execute as @p run wimblies trailer"
                + ("2".equals(System.getProperty("talderex.autoprueba.trailer")) ? " 2" : ""));

        int fin = sitio == null ? 1700 : 2300;
        // Shots are named by their offset from inicio, zero-padded: with no site, t 90 gives
        // trailer-0020 and the last is trailer-1700, 85 shots in all. Locale.ROOT keeps the digits
        // ASCII.
        if (t > inicio && (t - inicio) % 20 == 0 && t <= inicio + fin) {
            // Un pantallazo numerado cada 20 ticks.
            foto(mc, String.format(java.util.Locale.ROOT, "trailer-%04d", t - inicio));
        }

        // Stops 20 ticks after the last shot: t 1790 with no site, or 2470 with one.
        if (t == inicio + fin + 20) {
            Talderex.LOG.info("AUTOPRUEBA-CLIENTE RESULTADO: TERMINADO");
            mc.stop();
        }
    }
}
