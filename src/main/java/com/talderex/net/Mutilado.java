package com.talderex.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

/**
 * El registro de los mutilados: el estado de cada jugador, guardado en él como
 * etiqueta de entidad (sobrevive a la reconexión) y repartido a todos: a los
 * conectados, a quien entra y a quien empieza a ver al jugador.
 */
public final class Mutilado {

    /**
     * Keyed by UUID and holding only states above 0; fijar removes an entry when the state drops
     * to 0 or below.
     */
    private static final Map<UUID, Integer> ESTADO = new HashMap<>();
    /**
     * The stored tag is this prefix followed by the number, e.g. state 3 is saved as
     * "talderex_mutilado_3".
     */
    private static final String ETIQUETA = "talderex_mutilado_";

    /** Desplazamiento que se suma al estado al reenviarlo a quien entra o empieza a rastrear. */
    public static final int YA_HERIDO = 100;

    private Mutilado() {}

    /** Registra los canales y los eventos del reparto. */
    public static void iniciar() {
        // Payload types must be registered before any send; enviar checks canSend so clients
        // without the channel are skipped.
        PayloadTypeRegistry.clientboundPlay().register(MutiladoPayload.TIPO, MutiladoPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CamaraPayload.TIPO, CamaraPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RotuloPayload.TIPO, RotuloPayload.CODEC);

        // A quien empieza a ver a un mutilado se le manda su estado.
        EntityTrackingEvents.START_TRACKING.register((entidad, jugador) -> {
            Integer e = ESTADO.get(entidad.getUUID());
            if (e != null) {
                // The offset lets the client tell a resent, existing state from a fresh change,
                // e.g. state 2 arrives as 102.
                enviar(jugador, entidad.getUUID(), e + YA_HERIDO);
            }
        });

        // A quien entra se le restaura su estado guardado y se le mandan todos los mutilados.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Restores from the entity tag, so a state survives reconnection even though
            // DISCONNECT clears the map entry.
            int guardado = leer(handler.getPlayer());
            if (guardado > 0) {
                ESTADO.put(handler.getPlayer().getUUID(), guardado);
            }
            // Includes the joining player's own entry just put above, so they also get their own
            // state.
            for (var par : ESTADO.entrySet()) {
                enviar(handler.getPlayer(), par.getKey(), par.getValue() + YA_HERIDO);
            }
        });

        // Al reaparecer el jugador queda sano.
        ServerPlayerEvents.AFTER_RESPAWN.register((viejo, nuevo, sobrevivio) -> fijar(nuevo, 0));

        // Cada 5 ticks, los mutilados muertos vuelven a 0.
        ServerTickEvents.END_SERVER_TICK.register(servidor -> {
            if (!ESTADO.isEmpty() && servidor.getTickCount() % 5 == 0) {
                // Iterates over a copy because fijar removes keys from ESTADO during the loop.
                for (UUID id : new ArrayList<>(ESTADO.keySet())) {
                    ServerPlayer j = servidor.getPlayerList().getPlayer(id);
                    // Only online players are checked; a null player is skipped and left in the
                    // map.
                    if (j != null && (j.isDeadOrDying() || j.getHealth() <= 0.0F)) {
                        fijar(j, 0);
                    }
                }
            }
        });

        // The map entry is dropped but the tag stays on the player, so JOIN can restore it later.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.getPlayer().getUUID();
            if (ESTADO.remove(id) != null) {
                // a los demás les llega el 0
                for (ServerPlayer otro : server.getPlayerList().getPlayers()) {
                    enviar(otro, id, 0);
                }
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(servidor -> ESTADO.clear());
    }

    /**
     * Pone al jugador en el estado [estado], lo guarda en su etiqueta y se lo
     * cuenta a todos los jugadores del servidor.
     */
    public static void fijar(ServerPlayer jugador, int estado) {
        // Saved to the tag first, so the tag and the map agree before anyone is notified.
        guardar(jugador, estado);
        if (estado <= 0) {
            ESTADO.remove(jugador.getUUID());
        } else {
            ESTADO.put(jugador.getUUID(), estado);
        }
        for (ServerPlayer otro : jugador.level().getServer().getPlayerList().getPlayers()) {
            // Negative states go out as 0, the same value sent for a healthy player.
            enviar(otro, jugador.getUUID(), Math.max(0, estado));
        }
    }

    private static int leer(ServerPlayer jugador) {
        // Only the first tag with the prefix is read; an unparsable suffix counts as 0.
        for (String t : jugador.entityTags()) {
            if (t.startsWith(ETIQUETA)) {
                try {
                    return Integer.parseInt(t.substring(ETIQUETA.length()));
                } catch (NumberFormatException ignorada) {
                    return 0;
                }
            }
        }
        return 0;
    }

    private static void guardar(ServerPlayer jugador, int estado) {
        // Copies the tags first because removeTag changes the set being iterated; clears every old
        // prefix tag so only one remains.
        for (String t : new ArrayList<>(jugador.entityTags())) {
            if (t.startsWith(ETIQUETA)) {
                jugador.removeTag(t);
            }
        }
        if (estado > 0) {
            jugador.addTag(ETIQUETA + estado);
        }
    }

    private static void enviar(ServerPlayer para, UUID quien, int estado) {
        if (ServerPlayNetworking.canSend(para, MutiladoPayload.TIPO)) {
            ServerPlayNetworking.send(para, new MutiladoPayload(quien, estado));
        }
    }
}
