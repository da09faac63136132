/*
 * Client entry point. It registers the two model layers with their geometry, receivers for three
 * network payloads and the disconnect cleanup. It then starts CompatCliente and the self-test, and
 * finally binds BolsillinRenderer to the entity type of every Clase. The payload handlers only
 * pass the received fields on to Mutilados and CineCamara.
 */
package com.talderex.client;

import com.talderex.Talderex;
import com.talderex.entity.Clase;
import com.talderex.net.CamaraPayload;
import com.talderex.net.MutiladoPayload;
import com.talderex.net.RotuloPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;

public class TalderexClient implements ClientModInitializer {

    /**
     * Layer keys baked by BolsillinRenderer: CAPA for the normal model and CAPA_BRUTO for the
     * bruto one.
     */
    public static final ModelLayerLocation CAPA =
            new ModelLayerLocation(Talderex.id("bolsillin"), "main");
    public static final ModelLayerLocation CAPA_BRUTO =
            new ModelLayerLocation(Talderex.id("bolsillin_bruto"), "main");

    @Override
    public void onInitializeClient() {
        ModelLayerRegistry.registerModelLayer(CAPA, Geometria::crear);
        ModelLayerRegistry.registerModelLayer(CAPA_BRUTO, GeometriaBruto::crear);

        // Estado de mutilación de cada jugador.
        ClientPlayNetworking.registerGlobalReceiver(
                MutiladoPayload.TIPO, (payload, contexto) ->
                        Mutilados.poner(payload.jugador(), payload.estado()));

        // Planos de cámara del cine.
        ClientPlayNetworking.registerGlobalReceiver(
                CamaraPayload.TIPO, (p, contexto) -> camara(p));

        // Passes each RotuloPayload's title, subtitle and tick count to CineCamara.rotulo.
        ClientPlayNetworking.registerGlobalReceiver(
                RotuloPayload.TIPO, (p, contexto) ->
                        com.talderex.client.CineCamara.rotulo(
                                p.titulo(), p.subtitulo(), p.ticks()));

        // Al salir se vacían los mutilados y la cámara del cine.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (manejador, cliente) -> {
                    Mutilados.limpiar();
                    CineCamara.apagar();
                });

        CompatCliente.iniciar();
        AutopruebaCliente.iniciar();

        // One renderer registration per Clase value, each using that value's tipo field.
        for (Clase clase : Clase.values()) {
            EntityRendererRegistry.register(clase.tipo, BolsillinRenderer::new);
        }
    }

    /**
     * Forwards all eleven payload fields unchanged, in the order CineCamara.poner takes them.
     */
    private static void camara(CamaraPayload p) {
        com.talderex.client.CineCamara.poner(
                p.activa(), p.x(), p.y(), p.z(), p.yaw(), p.pitch(), p.ticks(),
                p.idBruja(), p.temblor(), p.fov(), p.lineal());
    }
}
