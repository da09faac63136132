package com.talderex.client;

import com.talderex.Talderex;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.entity.player.PlayerModelType;

/**
 * Capa que pinta la piel del jugador herido <b>cuadrito a cuadrito</b>: cada bloquecito de cada
 * parte del cuerpo tiene su propia hora en que sangra y en que se quita ({@link Herida}), y la carne
 * de dentro va apareciendo en las caras que quedan al descubierto.
 *
 * <p>Cada miembro se pinta desde la base de su parte del modelo, con la capa exterior de la skin
 * cuando el jugador la tiene activada.
 */
public class PielPixeles extends RenderLayer<AvatarRenderState, PlayerModel> {

    /** Textura de la carne y la sangre de la herida. */
    private static final Identifier CARNE = Talderex.id("textures/entity/herida.png");

    /** Cuánto se infla la capa exterior de la skin respecto del cubo base. */
    private static final float CAPA = 0.25f;

    /** Luz máxima: lo morado se ve encendido. */
    private static final int LUZ_MAXIMA = 15728880;

    /** Las partes del cuerpo que pueden llevar herida. */
    private static final Herida.Parte[] CUERPO = {
            Herida.Parte.CUERPO, Herida.Parte.BRAZO_IZQ, Herida.Parte.BRAZO_DER,
            Herida.Parte.PIERNA_IZQ, Herida.Parte.PIERNA_DER
    };

    public PielPixeles(RenderLayerParent<AvatarRenderState, PlayerModel> padre) {
        super(padre);
    }

    @Override
    public void submit(PoseStack pila, SubmitNodeCollector cola, int luz, AvatarRenderState estado,
                       float yaw, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        // Only players present in the client world can have a wound. Without a level or a matching
        // entity, nothing is drawn.
        if (mc.level == null || !(mc.level.getEntity(estado.id) instanceof AbstractClientPlayer jugador)) {
            return;
        }
        // The collector's callback is adapted to the Dibujo interface, so the same drawing code
        // can go to other destinations through dibujar.
        dibujar(pila, (tipo, p, que) -> cola.submitCustomGeometry(p, tipo, que::accept),
                luz, jugador, estado.ageInTicks, LivingEntityRenderer.getOverlayCoords(estado, 0f),
                getParentModel());
    }

    /** La herida de este jugador, o {@code null} si no tiene. */
    public static Herida herida(AbstractClientPlayer jugador) {
        return Mutilados.herida(jugador.getUUID(), jugador.getSkin().model() == PlayerModelType.SLIM);
    }

    /** El tiempo que lleva esta herida, contado desde {@code h.inicio}. */
    private static float reloj(Herida h, float edad) {
        // A NaN start means the wound is new, so the clock starts at this frame's age. A start
        // later than the age means the age went backwards, so the start is moved 1000 back and
        // every block shows as already done.
        if (Float.isNaN(h.inicio) || h.inicio > edad) {
            h.inicio = Float.isNaN(h.inicio) ? edad : edad - 1000f; // el reloj fue hacia atrás: la herida ya venía hecha
        }
        return edad - h.inicio;
    }

    /** Destino de la geometría: recibe un tipo de render, la pila y lo que hay que pintar con él. */
    public interface Dibujo {
        /** Pinta con {@code tipo} lo que {@code que} emita para la pose actual de {@code pila}. */
        void pasada(RenderType tipo, PoseStack pila, BiConsumer<PoseStack.Pose, VertexConsumer> que);
    }

    /** Dibuja la piel, la capa y la carne de cada parte herida sobre el modelo ya puesto en la pila. */
    public static void dibujar(PoseStack pila, Dibujo d, int luz, AbstractClientPlayer jugador, float edad,
                               int marca, PlayerModel m) {
        Herida h = herida(jugador);
        // Invisible players, and players with no wound, draw nothing.
        if (h == null || jugador.isInvisible()) {
            return;
        }
        float t = reloj(h, edad);

        // La mano se mancha una sola vez, del lado que toca a este jugador.
        if (h.manoPendiente) {
            h.manoPendiente = false;
            UUID id = jugador.getUUID();
            // The hand is stained only once per wound, because the flag is cleared first. The seed
            // mixes both halves of the UUID, and side 2 gives +1 while anything else gives -1. The
            // stain starts 6 ticks after the current time.
            h.mancharMano(id.getMostSignificantBits() ^ id.getLeastSignificantBits(),
                    Mutilados.lado(id) == 2 ? 1 : -1, t + 6f);
        }

        Identifier skin = jugador.getSkin().body().texturePath();
        RenderType piel = RenderTypes.entityCutout(skin);
        RenderType carne = RenderTypes.entityCutout(CARNE);

        // CUERPO has no CAPA, so base never reaches its throwing case from here.
        for (Herida.Parte p : CUERPO) {
            if (!h.afectada(p)) {
                continue;
            }
            pila.pushPose();
            // The part's pose is applied inside push/pop so one part's transform does not leak
            // into the next.
            base(m, p).translateAndRotate(pila);
            // La capa exterior sólo se pinta si el jugador la tiene activada para esta parte.
            boolean conCapa = capaVisible(jugador, p);
            d.pasada(piel, pila, (pose, vc) -> pasadaPiel(h, p, t, conCapa, pose, vc, luz, marca));
            d.pasada(carne, pila, (pose, vc) -> pasadaCarne(h, p, t, pose, vc, luz, marca));
            pila.popPose();
        }
    }

    /**
     * Las caras exteriores de la piel que todavía siguen en su sitio, con la textura de la skin.
     * <ul>
     *   <li>morado y con luz máxima justo antes de quitarse el bloquecito;</li>
     *   <li>no se pinta la cara que ya sangra (la pinta la pasada de carne) ni la tapada por otra parte.</li>
     * </ul>
     */
    private static void pasadaPiel(Herida h, Herida.Parte p, float t, boolean conCapa, PoseStack.Pose pose,
                                    VertexConsumer vc, int luz, int marca) {
        Herida.Caja c = h.caja(p);
        for (int k = 0; k < c.d; k++) {
            for (int j = 0; j < c.h; j++) {
                for (int i = 0; i < c.w; i++) {
                    float quita = h.cuandoQuita(p, i, j, k);
                    // A removed block draws nothing here. Its neighbours' inner faces show flesh
                    // in the flesh pass instead.
                    if (t >= quita) {
                        continue; // bloquecito quitado: no se dibuja
                    }
                    // en los últimos instantes antes de quitarse, el bloquecito se ve morado
                    boolean morado = t >= quita - 3f;
                    int r = morado ? 200 : 255, g = morado ? 90 : 255, b = 255;
                    int l = morado ? LUZ_MAXIMA : luz;
                    for (int d = 0; d < 6; d++) {
                        if (!c.exterior(d, i, j, k) || tapada(h, p, d, i, j, k, t)) {
                            continue; // cara interior o tapada por otra parte
                        }
                        // Faces that already bleed are skipped here so skin and flesh are never
                        // drawn on the same face.
                        if (t >= h.cuandoSangra(p, d, i, j, k)) {
                            continue; // ya sangra: la pinta la pasada de carne
                        }
                        // The skin UVs are divided by 64, so this assumes a 64×64 skin. The outer
                        // layer uses the same block with its own texel.
                        cara(vc, pose, c, d, i, j, k, 0f, (c.texelU(d, i, j, k, false) + .5f) / 64f, (c.texelV(d, i, j, k, false) + .5f) / 64f, r, g, b, l, marca);
                        if (conCapa) {
                            cara(vc, pose, c, d, i, j, k, CAPA, (c.texelU(d, i, j, k, true) + .5f) / 64f, (c.texelV(d, i, j, k, true) + .5f) / 64f, r, g, b, l, marca);
                        }
                    }
                }
            }
        }
    }

    /**
     * La carne: en las caras exteriores que ya sangran y no están tapadas, y en las caras interiores
     * cuyo vecino ya se quitó. Cada bloquecito elige su texel de la textura de carne con su ruido.
     */
    private static void pasadaCarne(Herida h, Herida.Parte p, float t, PoseStack.Pose pose, VertexConsumer vc, int luz, int marca) {
        Herida.Caja c = h.caja(p);
        for (int k = 0; k < c.d; k++) {
            for (int j = 0; j < c.h; j++) {
                for (int i = 0; i < c.w; i++) {
                    if (t >= h.cuandoQuita(p, i, j, k)) {
                        continue; // quitado: su cubo ya no existe
                    }
                    // The noise picks one of 64 cells per block. The low 4 bits choose the column
                    // out of 16, and the next bits choose the row. For example, azar 37 gives
                    // column 5 and bits 2.
                    int azar = (int) (Herida.ruido(p.ordinal() * 131 + i * 7 + k, 13, i, j, k) * 64f);
                    for (int d = 0; d < 6; d++) {
                        int[] s = Herida.DIRS[d];
                        if (c.exterior(d, i, j, k)) {
                            // cara exterior: sangre en la mitad de arriba de la textura
                            if (t >= h.cuandoSangra(p, d, i, j, k) && !tapada(h, p, d, i, j, k, t)) {
                                // Outer blood uses rows 0–3, which is the top quarter of the flesh
                                // texture. The +.5 samples the texel centre so neighbouring texels
                                // never bleed in.
                                cara(vc, pose, c, d, i, j, k, 0f, ((azar & 0xF) + .5f) / 16f, (((azar >> 4) & 3) + .5f) / 16f, 255, 255, 255, luz, marca);
                            }
                            continue;
                        }
                        // cara interior: se ve carne en cuanto se quita el vecino de ese lado
                        if (t >= h.cuandoQuita(p, i + s[0], j + s[1], k + s[2])) {
                            // Inner flesh uses rows 8–15, the lower half, so it never shares
                            // texels with the outer blood rows.
                            cara(vc, pose, c, d, i, j, k, 0f, ((azar & 0xF) + .5f) / 16f, (8 + ((azar >> 4) & 7) + .5f) / 16f, 255, 255, 255, luz, marca);
                        }
                    }
                }
            }
        }
    }

    /**
     * ¿Hay, justo delante de esta cara, un bloquecito todavía presente de otra parte herida del cuerpo?
     * Si lo hay, la cara queda tapada.
     */
    private static boolean tapada(Herida h, Herida.Parte p, int d, int i, int j, int k, float t) {
        Herida.Caja c = h.caja(p);
        int[] s = Herida.DIRS[d];
        float x = c.cx(i) + s[0], y = c.cy(j) + s[1], z = c.cz(k) + s[2];
        for (Herida.Parte o : CUERPO) {
            // A part never covers itself. Only other wounded parts that still have blocks present
            // can cover a face.
            if (o == p || !h.afectada(o)) {
                continue;
            }
            Herida.Caja q = h.caja(o);
            // The neighbour point is moved into the other part's block grid by subtracting that
            // part's pivot and box origin. The result can be negative or past the box, and
            // presente gets those indices unchecked.
            int oi = (int) Math.floor(x - q.px - q.x0),
                    oj = (int) Math.floor(y - q.py - q.y0),
                    ok = (int) Math.floor(z - q.pz - q.z0);
            if (h.presente(o, oi, oj, ok, t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Una cara del bloquecito {@code (i, j, k)} en la dirección {@code d}, inflada {@code infla} hacia
     * afuera, pintada con un único texel {@code (u, v)}.
     */
    private static void cara(VertexConsumer vc, PoseStack.Pose pose, Herida.Caja c, int d, int i, int j,
                             int k, float infla, float u, float v, int r, int g, int b, int luz, int marca) {
        float[] x = tramo(c.x0, c.w, i, infla), y = tramo(c.y0, c.h, j, infla), z = tramo(c.z0, c.d, k, infla);
        int[] n = Herida.DIRS[d];
        // Each even d faces the negative side of its axis and each odd d the positive side. The
        // corner order of each case winds toward the positive side; the negative side's face takes
        // it in reverse, so that every face winds outward, toward its normal.
        float[][] fs = switch (d) { // neg, pos, neg, pos, neg, pos
            case 0, 1 -> {
                float px = x[d == 0 ? 0 : 1];
                yield new float[][]{{px, y[0], z[0]}, {px, y[1], z[0]}, {px, y[1], z[1]}, {px, y[0], z[1]}};
            }
            case 2, 3 -> {
                float py = y[d == 2 ? 0 : 1];
                yield new float[][]{{x[0], py, z[0]}, {x[0], py, z[1]}, {x[1], py, z[1]}, {x[1], py, z[0]}};
            }
            default -> {
                float pz = z[d == 4 ? 0 : 1];
                yield new float[][]{{x[0], y[0], pz}, {x[1], y[0], pz}, {x[1], y[1], pz}, {x[0], y[1], pz}};
            }
        };
        if (d % 2 == 0) java.util.Collections.reverse(java.util.Arrays.asList(fs));
        for (float[] q : fs) {
            // Box coordinates are in model pixels, and dividing by 16 turns them into block units
            // for the pose.
            vc.addVertex(pose, q[0] / 16f, q[1] / 16f, q[2] / 16f).setColor(r, g, b, 255)
                    .setUv(u, v).setOverlay(marca).setLight(luz).setNormal(pose, n[0], n[1], n[2]);
        }
    }

    /** Los bordes del tramo {@code i} de {@code [min, min+tam]} repartido en {@code tam} partes, inflado {@code infla} hacia afuera. */
    private static float[] tramo(float min, int tam, int i, float infla) {
        // The span grows by infla on both sides and is then split evenly. For example, min 0, tam
        // 4, infla 0.25 gives a step of 1.125, so block 0 runs from -0.25 to 0.875.
        float paso = (tam + 2f * infla) / tam, desde = min - infla;
        return new float[]{desde + i * paso, desde + (i + 1) * paso};
    }

    /** La parte del modelo sobre la que se pinta esta parte de la herida. {@link Herida.Parte#CAPA} va aparte. */
    public static ModelPart base(PlayerModel m, Herida.Parte p) {
        return switch (p) {
            case CUERPO -> m.body;
            case BRAZO_IZQ -> m.leftArm;
            case BRAZO_DER -> m.rightArm;
            case PIERNA_IZQ -> m.leftLeg;
            case PIERNA_DER -> m.rightLeg;
            // CAPA has no model part of its own, and callers must handle it separately.
            case CAPA -> throw new IllegalArgumentException("la capa (cape) va aparte");
        };
    }

    /** La parte de la capa exterior de la skin que corresponde a esta parte. {@link Herida.Parte#CAPA} va aparte. */
    public static ModelPart capa(PlayerModel m, Herida.Parte p) {
        return switch (p) {
            case CUERPO -> m.jacket;
            case BRAZO_IZQ -> m.leftSleeve;
            case BRAZO_DER -> m.rightSleeve;
            case PIERNA_IZQ -> m.leftPants;
            case PIERNA_DER -> m.rightPants;
            // Like base, this throws for CAPA.
            case CAPA -> throw new IllegalArgumentException("la capa (cape) va aparte");
        };
    }

    /** El ajuste {@link PlayerModelPart} de la capa de esta parte, para no pintarla donde el jugador la apagó. */
    private static boolean capaVisible(AbstractClientPlayer jugador, Herida.Parte p) {
        PlayerModelPart part = switch (p) {
            case CUERPO -> PlayerModelPart.JACKET;
            case BRAZO_IZQ -> PlayerModelPart.LEFT_SLEEVE;
            case BRAZO_DER -> PlayerModelPart.RIGHT_SLEEVE;
            case PIERNA_IZQ -> PlayerModelPart.LEFT_PANTS_LEG;
            case PIERNA_DER -> PlayerModelPart.RIGHT_PANTS_LEG;
            case CAPA -> PlayerModelPart.CAPE;
        };
        return jugador.isModelPartShown(part);
    }
}
