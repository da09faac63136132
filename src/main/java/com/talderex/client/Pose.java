package com.talderex.client;

import com.talderex.entity.Accion;
import com.talderex.entity.Clase;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * Biblioteca de posturas: convenciones de Mojang, rotaciones en radianes.
 */
public final class Pose {
    private Pose() {}

    private static final float GRADO = (float) Math.PI / 180f;
    /** Escala de la raíz del modelo. */
    private static final float ESCALA = 0.68f;

    private static final Clase[] CLASES = Clase.values();

    private static float sin(float v) {
        return Mth.sin(v);
    }

    private static float cos(float v) {
        return Mth.cos(v);
    }

    /** Interpolación lineal con t acotado a [0, 1]. */
    private static float lerp(float t, float a, float b) {
        return a + (b - a) * Mth.clamp(t, 0f, 1f);
    }

    public static void aplicar(Partes p, Entrada e) {
        // Everything that follows adds to or overwrites values left by reiniciar; without it the
        // += and -= would accumulate frame after frame.
        p.reiniciar();
        p.raiz.xScale = ESCALA;
        p.raiz.yScale = ESCALA;
        p.raiz.zScale = ESCALA;

        // Wraps any class index onto the enum, so a negative or oversized value from the input
        // still picks a class; e.g. -1 maps to the last constant instead of throwing.
        Clase clase = CLASES[Math.floorMod(e.clase(), CLASES.length)];
        float t = e.edad();
        float k = e.tAccion();
        float paso = e.paso() * 1.6f;
        // Walk intensity clamped to at most 1: e.g. velPaso 0.4 gives 0.6, and from 0.667 on it is
        // 1; with 0 all walk swinging is cancelled.
        float ande = Math.min(1f, e.velPaso() * 1.5f);
        int accion = e.accion();

        // Morral saliente según clase
        ModelPart baul = p.baul;
        // The base z is read before the switch so each offset is added once over the value left by
        // reiniciar.
        float baulZ = baul.z;
        switch (clase) {
            case PASTOR, GRANJERO, OCULTISTA, FLORISTA, PESCADOR, CARTOGRAFO, APICULTOR, DOMADOR ->
                    baul.z = baulZ + 3f;
            case JUGUETERO, CANTINERO -> baul.z = baulZ + 1.5f;
            case BIBLIOTECARIO, MUSICO, ALBANIL, COCINERO, ALFARERO, PINTOR, PANADERO, ASTRONOMO ->
                    baul.z = baulZ + 1f;
            default -> {}
        }
        // La capucha se recoge un poco
        switch (clase) {
            case PASTOR, OCULTISTA, GRANJERO, FLORISTA, CARTOGRAFO, APICULTOR, DOMADOR,
                    JUGUETERO, CANTINERO -> {
                p.picoCapucha.xRot = -0.3f;
                p.picoCapucha.y += 0.6f;
            }
            default -> {}
        }
        // Carga de cada oficio, en el orden de Clase
        ModelPart[] cargas = {p.cargaMinero, p.cargaApicultor, p.cargaCocinero,
                p.cargaAlfarero, p.cargaTejedor, p.cargaCartografo, p.cargaHerrero,
                p.cargaJuguetero, p.cargaOcultista, p.cargaCantinero, p.cargaPescador,
                p.cargaGranjero, p.cargaLenador, p.cargaFlorista, p.cargaBibliotecario,
                p.cargaMusico, p.cargaGuardia, p.cargaJoyero, p.cargaPastor,
                p.cargaCurandero, p.cargaAlbanil, p.cargaCartero, p.cargaInventor,
                p.cargaAstronomo, p.cargaPintor, p.cargaPanadero, p.cargaArquero,
                p.cargaDomador, p.cargaBarquero};
        // Herramienta de cada oficio, oculta salvo para su dueño
        ModelPart[] herramientas = {p.pico, p.ahumador, p.cucharon, p.espatula,
                p.agujas, p.catalejo, p.martillo, p.molinillo, p.grimorio, p.jarra,
                p.cana, p.azada, p.hacha, p.regadera, p.libro, p.laud, p.lanza,
                p.lupa, p.cayado, p.mortero, p.paleta, p.carta, p.llaveInglesa,
                p.telescopio, p.pincel, p.rodillo, p.arco, p.silbatoDomador, p.remo};
        // Sombrero de cada oficio
        ModelPart[] sombreros = {p.sombreroMinero, p.sombreroApicultor, p.sombreroCocinero,
                p.sombreroAlfarero, p.sombreroTejedor, p.sombreroCartografo, p.sombreroHerrero,
                p.sombreroJuguetero, p.sombreroOcultista, p.sombreroCantinero, p.sombreroPescador,
                p.sombreroGranjero, p.sombreroLenador, p.sombreroFlorista, p.sombreroBibliotecario,
                p.sombreroMusico, p.sombreroGuardia, p.sombreroJoyero, p.sombreroPastor,
                p.sombreroCurandero, p.sombreroAlbanil, p.sombreroCartero, p.sombreroInventor,
                p.sombreroAstronomo, p.sombreroPintor, p.sombreroPanadero, p.sombreroArquero,
                p.sombreroDomador, p.sombreroBarquero};
        // Sombreros un poco más arriba
        for (ModelPart s : sombreros) s.y -= 0.1f;
        // The three arrays are indexed by Clase ordinal, so each must list one entry per constant
        // in declaration order; if an array is shorter than cargas the loop throws, and if the
        // order drifts another trade's items are shown.
        for (int i = 0; i < cargas.length; i++) {
            // Solo se muestra lo del oficio propio
            cargas[i].visible = (i == clase.ordinal());
            sombreros[i].visible = (i == clase.ordinal());
            herramientas[i].visible = (i == clase.ordinal());
        }
        p.ovillo.visible = (clase == Clase.TEJEDOR);
        p.cofre.visible = false;
        p.parpados.visible = false;
        p.paraguas.visible = false;
        // Cejas: enfadado, hechizando, enojado o peleando
        boolean cejas = (accion == Accion.ENFADADO || accion == Accion.HECHIZO || accion == Accion.ENOJO || accion == Accion.LUCHA);
        p.cejaDer.visible = cejas;
        p.cejaIzq.visible = cejas;

        // Herramienta visible solo al trabajar o pelear
        boolean conHerramienta = (accion == Accion.TRABAJAR || accion == Accion.LUCHA);
        // Runs after the loop that turned on the trade's tool; only working (4) or fighting (16)
        // keep it.
        if (!conHerramienta) {
            herramientas[clase.ordinal()].visible = false;
            p.ovillo.visible = false;
        }

        // Materiales según el bioma que manda la entrada
        p.aplicarBioma(e.tema());

        // Separación de las astas según la clase
        float ala = switch (clase) {
            case PASTOR, GRANJERO, OCULTISTA, FLORISTA, CARTOGRAFO, APICULTOR, DOMADOR -> 6.5f;
            case JUGUETERO, CANTINERO -> 5.0f;
            case BIBLIOTECARIO, MUSICO, ALFARERO, PINTOR -> 4.5f;
            case ASTRONOMO -> 3.5f;
            case PESCADOR, PANADERO -> 4.0f;
            case MINERO, TEJEDOR, HERRERO, LENADOR, GUARDIA, INVENTOR, ARQUERO, BARQUERO -> 4.0f;
            default -> 0f;
        };
        // Only the classes at 6.5 get the wide fork; the rest with ala > 0 only spread
        // horizontally by ala + 0.6, e.g. 4.0 puts the antlers at ±4.6, and with 0 the model's own
        // values stay.
        if (ala >= 6f) {
            // Astas más separadas, más altas y abiertas en horquilla
            p.astasDer.x = -5.5f;
            p.astasIzq.x =  5.5f;
            p.astasDer.y = -6.0f;  p.astasIzq.y = -6.0f;
            p.astasDer.zRot = -1.2f;
            p.astasIzq.zRot =  1.2f;
        } else if (ala > 0f) {
            p.astasDer.x = -(ala + 0.6f);
            p.astasIzq.x =  ala + 0.6f;
        }

        // Las colas no se muestran
        p.cola.visible = false;
        p.colaLarga.visible = false;

        // Mirada y "respiración"
        p.cabeza.yRot = e.yaw() * GRADO;
        p.cabeza.xRot = e.pitch() * GRADO;
        // Additive over the base y left by reiniciar; the swing is ±0.25 at a slow frequency
        // depending only on the age.
        p.cuerpo.y += sin(t * 0.10f) * 0.25f;

        // Caminar: el balanceo escala con ande, al parar queda en 0
        p.piernaDer.xRot = cos(paso) * 1.1f * ande;
        p.piernaIzq.xRot = -cos(paso) * 1.1f * ande;
        // Brazos: balanceo opuesto a las piernas y abiertos en A
        p.brazoDer.xRot = -cos(paso) * 0.8f * ande;
        p.brazoIzq.xRot = cos(paso) * 0.8f * ande;
        p.brazoDer.zRot = 0.12f + sin(t * 0.09f) * 0.03f;
        p.brazoIzq.zRot = -0.12f - sin(t * 0.09f) * 0.03f;
        // Rebote del cuerpo completo + leve mecedura lateral
        p.raiz.y -= Math.abs(sin(paso)) * 1.2f * ande;
        p.cuerpo.zRot = sin(paso) * 0.06f * ande;
        // Orejas: respiración + golpeo al caminar, espejado en ambos lados
        float orejas = sin(t * 0.08f) * 0.05f + sin(paso) * 0.35f * ande;
        // Added to the base zRot with opposite sign on each side, so both ears open and close
        // mirrored.
        p.orejaDer.zRot += orejas;
        p.orejaIzq.zRot -= orejas;
        p.orejaDer.xRot = cos(paso) * 0.25f * ande;
        p.orejaIzq.xRot = cos(paso) * 0.25f * ande;
        // Cola corta
        p.cola.yRot = sin(t * 0.20f) * 0.35f;
        p.cola.xRot = sin(paso) * 0.2f * ande;
        // Cola larga: vaivén más pausado
        p.colaLarga.yRot = sin(t * 0.15f) * 0.45f;
        p.colaLarga.xRot += sin(paso) * 0.25f * ande + sin(t * 0.07f) * 0.05f;
        p.bufanda.zRot = sin(paso) * 0.03f * ande;
        // Farol: balanceo + vaivén adelante-atrás al caminar
        p.farol.zRot = sin(t * 0.15f) * 0.15f + sin(paso) * 0.3f * ande;
        p.farol.xRot = cos(paso) * 0.25f * ande;
        // Mochila y saco de dormir rebotan al caminar
        p.mochila.y += Math.abs(sin(paso)) * 0.4f * ande;
        p.sacoDormir.y += Math.abs(cos(paso)) * 0.25f * ande;
        // Inclinación base de las herramientas
        p.pico.xRot = -0.4f;
        p.ahumador.xRot = -0.2f;
        p.cucharon.xRot = -0.3f;
        p.espatula.xRot = -0.3f;
        p.agujas.xRot = -0.6f;
        p.catalejo.xRot = -0.2f;
        p.martillo.xRot = -0.4f;
        // Aspas giratorias (más rápido al andar) y baúl rebotando al caminar
        p.aspas.zRot = t * (0.06f + ande * 0.3f);
        p.aspasCarga.zRot = t * (0.05f + ande * 0.25f);
        p.baul.y += Math.abs(sin(paso + 0.6f)) * 0.35f * ande;
        // Parpadeo con periodo y fase propios de cada id
        int periodo = 90 + Math.floorMod(e.id(), 40);
        if (Math.floorMod((int) t + e.id() * 7, periodo) < 3) p.parpados.visible = true;
        switch (accion) {
            case Accion.CURIOSO -> curioso(p, k);
            case Accion.COMERCIAR -> comerciar(p, k);
            case Accion.CELEBRAR -> celebrar(p, k);
            case Accion.TRABAJAR -> trabajar(p, clase, k, t);
            case Accion.DORMIR -> dormir(p, t);
            case Accion.FIESTA -> fiesta(p, k, e.id());
            case Accion.LLAMADO -> llamado(p, k);
            case Accion.ENFADADO -> enfadado(p, k, ande);
            case Accion.HECHIZO -> hechizo(p, k);
            case Accion.ENOJO -> enojo(p, k);
            case Accion.CHARLA -> charla(p, k, e.id());
            case Accion.CONGA -> conga(p, e.edad());
            case Accion.MERIENDA -> merienda(p, k);
            case Accion.PILLA -> pilla(p, k);
            case Accion.SANDWICH -> sandwich(p, k);
            case Accion.LUCHA -> lucha(p, e.ataque(), ande, t);
            case Accion.TRANSFORMA -> transforma(p, k);
            default -> {
                // Sin tarea y casi detenido: poses de ociosidad
                if (ande < 0.1f) quieto(p, t, e.id());
            }
        }

        // Lluvia: abre el paraguas, salvo comerciando o dormido
        if (e.lluvia() && accion != Accion.COMERCIAR && accion != Accion.DORMIR) {
            p.paraguas.visible = true;
            p.ovillo.visible = false;
            p.brazoIzq.xRot = -2.75f + sin(t * 0.08f) * 0.04f;
            p.brazoIzq.yRot = 0f;
            p.brazoIzq.zRot = 0.25f;
            p.paraguas.zRot = sin(t * 0.08f) * 0.03f + sin(paso) * 0.04f * ande;
            p.paraguas.xRot = cos(t * 0.06f) * 0.02f;
        }

        // Runs after the action and the umbrella so it scales and bends their result; being
        // multiplicative, it must go after anything that assigns the arms' xRot.
        if (e.bruto()) bruto(p, t, ande);

        // Muerto: ojos cerrados y sin suavizado
        if (e.muerto()) {
            p.parpados.visible = true;
            return;
        }

        // Suavizado de los saltos bruscos entre poses
        suavizar(p, e);
    }

    // ---- Suavizado ----
    private static final class Suave {
        float t;                       // último tiempo procesado
        float[] crudo;                 // pose asignada, sin suavizar
        float[] visto;                 // lo último mostrado (crudo + desfase)
        float[] desfase;               // desfase vigente respecto a la pose cruda
    }
    private static final Map<Integer, Suave> SUAVES = new HashMap<>();
    // Constante de tiempo con la que decae el desfase
    private static final float TAU_SALTO = 2.2f;
    private static final float BAILE_TICKS = 80.0f;
    private static final int NUM_BAILES = 13;

    private static float leer(ModelPart m, int c) {
        return switch (c) {
            case 0 -> m.x; case 1 -> m.y; case 2 -> m.z;
            case 3 -> m.xRot; case 4 -> m.yRot; case 5 -> m.zRot;
            case 6 -> m.xScale; case 7 -> m.yScale; default -> m.zScale;
        };
    }
    private static void escribir(ModelPart m, int c, float v) {
        switch (c) {
            case 0 -> m.x = v; case 1 -> m.y = v; case 2 -> m.z = v;
            case 3 -> m.xRot = v; case 4 -> m.yRot = v; case 5 -> m.zRot = v;
            case 6 -> m.xScale = v; case 7 -> m.yScale = v; default -> m.zScale = v;
        }
    }

    /**
     * Keys are kept per entity and form, and the offset decays with time constant TAU_SALTO, so a
     * pose that jumps in one tick glides to the new value over a few ticks instead of snapping.
     */
    private static void suavizar(Partes p, Entrada e) {
        final ModelPart[] todas = p.todas;
        final int n = todas.length * 9;
        // La forma bruta lleva su propia entrada
        final int clave = e.id() * 2 + (e.bruto() ? 1 : 0);
        final float t = e.edad();
        float[] crudo = new float[n];
        for (int i = 0; i < todas.length; i++) for (int c = 0; c < 9; c++) crudo[i * 9 + c] = leer(todas[i], c);

        Suave s = SUAVES.get(clave);
        // entrada nueva, modelo distinto, hueco largo o tiempo hacia atrás: sin salto previo
        if (s == null || s.crudo.length != n || t - s.t > 10f || t < s.t) {
            // Crude bound on the map: past 400 entries it is emptied entirely, so entities that
            // are no longer rendered do not accumulate; all others simply restart without
            // smoothing.
            if (SUAVES.size() > 400) SUAVES.clear();
            s = new Suave();
            s.crudo = crudo; s.visto = crudo.clone(); s.desfase = new float[n]; s.t = t;
            SUAVES.put(clave, s);
            return;
        }
        final float dt = t - s.t;
        // The offset decays by exp(-dt/2.2); with dt = 1 about 0.63 of it remains, with dt = 0 it
        // stays whole so a repeated frame at the same time changes nothing.
        final float apaga = dt > 0f ? (float) Math.exp(-dt / TAU_SALTO) : 1f;
        for (int k = 0; k < n; k++) {
            // Each part takes 9 consecutive slots: 0-2 position, 3-5 rotation, 6-8 scale, matching
            // leer and escribir.
            final int c = k % 9;
            final boolean giro = c >= 3 && c <= 5;
            float salto = crudo[k] - s.crudo[k];
            // Rotations compare modulo a full turn, so going from 3.1 to -3.1 counts as a small
            // step of about 0.08 and not as a jump of 6.2.
            if (giro) salto = (float) Math.atan2(Math.sin(salto), Math.cos(salto)); // envuelve a ±pi
            // Por debajo del umbral es movimiento normal; por encima, un salto que se reparte
            final float umbral = giro ? (0.3f + 0.6f * dt) : (c >= 6 ? 0.15f + 0.3f * dt : 1.2f + 2.0f * dt);
            float d = s.desfase[k] * apaga;
            if (Math.abs(salto) > umbral) {
                // el desfase parte de lo último mostrado
                final float desde = s.visto[k];
                float dif = desde - crudo[k];
                if (giro) dif = (float) Math.atan2(Math.sin(dif), Math.cos(dif));
                d = dif;
            }
            final float v = crudo[k] + d;
            s.desfase[k] = d; s.visto[k] = v;
            escribir(todas[k / 9], c, v);
        }
        // The raw pose, not the shown one, is stored for the next comparison, so jumps are
        // measured between raw poses and the offset is never fed back.
        s.crudo = crudo; s.t = t;
    }

    /**
     * Forma bruta: cabeza más chica, sin mochila ni adornos del cuello,
     * encorvado y respirando lento.
     */
    private static void bruto(Partes p, float t, float ande) {
        p.cabeza.xScale *= 0.68f;
        p.cabeza.yScale *= 0.68f;
        p.cabeza.zScale *= 0.68f;
        p.mochila.visible = false;
        for (ModelPart cuello : new ModelPart[] { p.bufanda, p.collarCuentas, p.bandana,
                p.collarHojas, p.melena, p.cuelloPiel, p.collarConchas, p.collarDientes,
                p.amuleto, p.campanilla }) cuello.visible = false;
        // encorvado
        p.cuerpo.xRot += 0.10f;
        p.brazoDer.xRot -= 0.15f;
        p.brazoIzq.xRot -= 0.15f;
        p.brazoDer.xRot *= (1f - 0.30f * ande);
        p.brazoIzq.xRot *= (1f - 0.30f * ande);
        // respiración lenta
        float respira = sin(t * 0.12f) * 0.03f;
        p.cuerpo.xScale *= 1f + respira;
        p.cuerpo.zScale *= 1f + respira;
    }

    // ============ Postura en quietud (rota entre 5 cada 160 t) ============

    private static void quieto(Partes p, float t, int id) {
        // Rotates among 5 poses every 160 ticks, offset by id so each entity is at a different
        // one; 4 is the pose with no extra motion.
        int ciclo = Math.floorMod((int) (t / 160f) + id, 5);
        float f = (t % 160f) / 160f;
        // The pose rises and falls within the first third of the cycle (f < 1/3) and from then on
        // s = sin(pi) is 0, so the rest of the 160 ticks is neutral.
        float s = sin(Math.min(1f, f * 3f) * (float) Math.PI);  // entra y sale suave
        switch (ciclo) {
            case 0 -> { // bostezo: brazos al cielo + cabeza atrás + ojos cerrados
                p.brazoDer.xRot = -2.9f * s;
                p.brazoIzq.xRot = -2.9f * s;
                p.brazoDer.zRot = 0.3f * s;
                p.brazoIzq.zRot = -0.3f * s;
                p.cabeza.xRot -= 0.3f * s;
                p.parpados.visible |= (s > 0.6f);
            }
            case 1 -> { // se rasca la cabeza
                p.brazoDer.xRot = -2.4f * s;
                p.brazoDer.zRot = -0.6f * s + sin(t * 1.4f) * 0.12f * s;
                p.orejaDer.zRot += sin(t * 1.4f) * 0.2f * s;
            }
            case 2 -> { // mira a un lado y al otro
                // Two full back-and-forth sweeps of the head per 160-tick cycle.
                p.cabeza.yRot += sin(f * (float) Math.PI * 2f * 2f) * 0.6f;
            }
            case 3 -> { // se mece de lado
                p.cuerpo.zRot = sin(t * 0.15f) * 0.08f;
                p.cola.yRot = sin(t * 0.30f) * 0.5f;
            }
            default -> {} // simplemente pasa el rato
        }
    }

    // ============ Ritual del ocultista ============

    /** Ritual en 4 actos: se inclina sobre el grimorio, se eleva girando,
     * se estira con los brazos al cielo y desciende. */
    private static void ritual(Partes p, float k, float t) {
        // The acts depend only on k: 0-80 reading, 80-200 levitation, 200-260 fast spin, and from
        // 260 descent; past k = 300 the descent stays at rest.
        if (k < 80f) { // absorto sobre el grimorio
            p.cuerpo.xRot = 0.3f;
            p.cabeza.xRot = 0.4f + sin(k * 0.2f) * 0.05f;
            p.brazoDer.xRot = -1.2f;
            p.brazoIzq.xRot = -1.4f + sin(k * 0.25f) * 0.2f;
            p.brazoIzq.zRot = -0.3f;
            p.grimorio.xRot = 0.6f;
            p.orejaDer.zRot += 0.25f;
            p.orejaIzq.zRot -= 0.25f;
        } else if (k < 200f) { // levitación con brazos en cruz
            // The rise takes 30 ticks, up to 6 units; the next act starts at 6 so the height is
            // continuous.
            float sube = Math.min(1f, (k - 80f) / 30f);
            p.raiz.y -= sube * 6f + sin(k * 0.12f) * 0.6f;
            p.cuerpo.yRot = (k - 80f) * 0.08f;
            p.brazoDer.xRot = -0.6f;
            p.brazoIzq.xRot = -0.6f;
            p.brazoDer.zRot = 1.4f + sin(k * 0.2f) * 0.1f;
            p.brazoIzq.zRot = -1.4f - sin(k * 0.2f) * 0.1f;
            p.orejaDer.zRot = 1.4f + sin(k * 0.15f) * 0.1f;
            p.orejaIzq.zRot = -1.4f - sin(k * 0.15f) * 0.1f;
            p.orejaDer.xRot = -0.4f;
            p.orejaIzq.xRot = -0.4f;
            p.cabeza.xRot = -0.2f;
            p.piernaDer.xRot = 0.3f;
            p.piernaIzq.xRot = -0.2f;
            p.grimorio.visible = false;
        } else if (k < 260f) { // sube más y gira rápido, brazos al cielo
            p.raiz.y -= 6f + (k - 200f) / 60f * 3f;
            // 9.6 is the yRot reached at the end of the previous act ((200-80)*0.08), so the spin
            // goes on without a jump.
            p.cuerpo.yRot = 9.6f + (k - 200f) * 0.25f;
            p.brazoDer.xRot = -3.0f + sin(k * 3f) * 0.06f;
            p.brazoIzq.xRot = -3.0f - sin(k * 3f) * 0.06f;
            p.cabeza.xRot = -0.5f;
            p.orejaDer.zRot = 1.6f;
            p.orejaIzq.zRot = -1.6f;
            p.orejaDer.xRot = -0.6f;
            p.orejaIzq.xRot = -0.6f;
            p.grimorio.visible = false;
        } else { // vuelta a la tierra
            float baja = Math.min(1f, (k - 260f) / 40f);
            // Starts at 9, which is the height the previous act reaches at k = 260 (6 + 3), and
            // goes down to 0 in 40 ticks.
            p.raiz.y -= 9f * (1f - baja);
            p.brazoDer.zRot = 1.6f * (1f - baja);
            p.brazoIzq.zRot = -1.6f * (1f - baja);
            p.brazoDer.xRot = -0.4f;
            p.brazoIzq.xRot = -0.4f;
            p.cuerpo.xRot = -0.25f * (1f - baja);
            p.cabeza.xRot = -0.4f * (1f - baja);
            p.grimorio.visible = false;
        }
    }

    // ============ Poses de estado ============

    /** Enfadado: brazos agitándose y, si está quieto, pataleo contra el piso. */
    private static void enfadado(Partes p, float k, float ande) {
        p.parpados.visible = false;
        p.cuerpo.xRot = 0.25f;          // cargado hacia adelante
        p.cabeza.xRot = -0.15f;
        // orejas echadas, espejadas
        p.orejaDer.xRot = 0.55f;
        p.orejaIzq.xRot = 0.55f;
        p.orejaDer.zRot = 0.6f;
        p.orejaIzq.zRot = -0.6f;
        p.brazoDer.xRot = -1.6f + sin(k * 1.1f) * 1.1f;
        p.brazoIzq.xRot = -1.6f - sin(k * 1.1f) * 1.1f;
        p.brazoDer.zRot = 0.2f;
        p.brazoIzq.zRot = -0.2f;
        // Stamping only plays standing still, so it does not fight the walk leg swing.
        if (ande < 0.1f) {
            // pataleo alterno
            p.piernaDer.xRot = Math.max(0f, sin(k * 0.9f)) * -0.8f;
            p.piernaIzq.xRot = Math.max(0f, -sin(k * 0.9f)) * -0.8f;
            p.raiz.y -= Math.abs(sin(k * 0.9f)) * 1.2f;
        }
        p.cola.yRot = sin(k * 1.5f) * 0.7f;
    }

    /** Hechizando: abre los brazos a los lados, los lleva al frente y los
     * sostiene temblando, y luego los baja. */
    private static void hechizo(Partes p, float k) {
        p.parpados.visible = false;
        p.grimorio.visible = false;     // el hechizo se hace sin libro
        p.cabeza.xRot = -0.2f;
        p.orejaDer.zRot = 0.8f;
        p.orejaIzq.zRot = -0.8f;
        p.orejaDer.xRot = -0.3f;
        p.orejaIzq.xRot = -0.3f;
        p.piernaDer.xRot = 0.3f + sin(k * 0.2f) * 0.08f;
        p.piernaIzq.xRot = -0.2f - sin(k * 0.2f) * 0.08f;
        float xr, zr;
        // Phases by k: opens in 18 ticks (until 46 it holds), closes in 20 with quadratic easing,
        // trembles until 104 and lowers in 20.
        if (k < 46f) {
            // brazos se abren a los lados
            float a = Mth.clamp(k / 18f, 0f, 1f);
            xr = lerp(a, -0.2f, -0.4f);
            zr = lerp(a, 0.12f, 1.35f) + sin(k * 0.35f) * 0.06f;
        } else if (k < 66f) {
            // se cierran hacia el frente, acelerando
            float a = (k - 46f) / 20f; a = a * a;
            xr = lerp(a, -0.4f, -1.5f);
            zr = lerp(a, 1.35f, 0.12f);
        } else if (k < 104f) {
            // brazos al frente temblando
            xr = -1.55f + sin(k * 2.5f) * 0.05f;
            zr = 0.12f;
            // Until 92 it leans back; then it jumps to 0.35 forward and goes back to 0 in 12
            // ticks.
            p.cuerpo.xRot = k < 92f ? -0.15f : 0.35f * Math.max(0f, 1f - (k - 92f) / 12f);
        } else {
            // baja los brazos
            float a = Mth.clamp((k - 104f) / 20f, 0f, 1f);
            xr = lerp(a, -1.55f, -0.2f);
            zr = 0.12f;
        }
        brazos(p, xr, zr);
    }

    /** Los dos brazos con la misma postura, espejada en z. */
    private static void brazos(Partes p, float xr, float zr) {
        p.brazoDer.xRot = xr;
        p.brazoIzq.xRot = xr;
        p.brazoDer.zRot = zr;
        p.brazoIzq.zRot = -zr;
    }

    /** Cejas visibles, inclinadas según la fuerza. */
    private static void cejasEnfadadas(Partes p, float fuerza) {
        p.cejaDer.visible = true;
        p.cejaIzq.visible = true;
        p.cejaDer.zRot = fuerza;
        p.cejaIzq.zRot = -fuerza;
        p.cejaDer.y += 0.5f;
        p.cejaIzq.y += 0.5f;
    }

    /** Enojo: ojos entrecerrados, cejas que se acentúan, levanta la cabeza;
     * luego alza el brazo derecho al frente y agita el izquierdo. */
    private static void enojo(Partes p, float k) {
        // Smoothstep between k = 12 and 22; before 12 it is 0, after 22 it is 1.
        float levanta = Mth.clamp((k - 12f) / 10f, 0f, 1f);
        levanta = levanta * levanta * (3f - 2f * levanta);   // smoothstep
        cejasEnfadadas(p, 0.35f + 0.40f * levanta);
        p.parpados.visible = true;       // ojos entrecerrados toda la pose
        // Eyelids flattened and lowered to show half-closed eyes instead of closed.
        p.parpados.yScale = 0.4f;
        p.parpados.y -= 3f;
        p.cabeza.xRot = lerp(levanta, 0.45f, -0.05f);
        p.orejaDer.xRot = 0.50f;
        p.orejaIzq.xRot = 0.50f;
        p.cola.xRot = -0.3f;
        p.cuerpo.y += sin(k * 0.15f) * 0.15f;        // vibración leve
        p.orejaDer.zRot += sin(k * 0.2f) * 0.08f;
        p.orejaIzq.zRot -= sin(k * 0.2f) * 0.08f;
        p.brazoDer.xRot = 0.1f;
        p.brazoIzq.xRot = 0.1f;
        if (k >= 22f) {
            // brazo derecho al frente
            float a = Mth.clamp((k - 22f) / 3f, 0f, 1f);
            p.brazoDer.xRot = lerp(a, 0.1f, -1.55f) + sin(k * 3f) * 0.02f;
            p.brazoDer.yRot = -0.15f * a;
            p.cuerpo.yRot = -0.12f * a;
        }
        if (k >= 36f) {
            // brazo izquierdo agitándose en círculos
            float a = Mth.clamp((k - 36f) / 4f, 0f, 1f);
            p.brazoIzq.xRot = lerp(a, 0.1f, -0.55f) + sin(k * 0.5f) * 0.15f * a;
            p.brazoIzq.zRot = lerp(a, -0.12f, -0.75f) + cos(k * 0.5f) * 0.15f * a;
        }
    }

    /** Merienda: sentado, el brazo derecho lleva la comida a la boca; al
     * terminar, brazos que se mecen y cabeza arriba. */
    private static void merienda(Partes p, float k) {
        sentar(p);
        // Eats for 125 ticks; abs(sin) gives a bite every ~10 ticks, each with up to 0.6 extra arm
        // lift.
        if (k < 125f) {
            float boca = Math.abs(sin(k * 0.31f));
            p.brazoDer.xRot = -1.2f - boca * 0.6f;
            p.brazoDer.yRot = 0.45f;
            p.brazoIzq.xRot = -0.7f;  // quieto
            // la cabeza acompaña el mordisco y las orejas se apartan
            p.cabeza.xRot = 0.1f - boca * 0.1f;
            p.orejaDer.zRot += boca * 0.1f;
            p.orejaIzq.zRot -= boca * 0.1f;
        } else {
            p.brazoDer.xRot = -0.5f + sin(k * 0.5f) * 0.15f;
            p.brazoIzq.xRot = -0.5f - sin(k * 0.5f) * 0.15f;
            p.cabeza.xRot = -0.25f;
        }
    }

    /** Pilla: brazos en alto agitándose alternados, orejas al ritmo. */
    private static void pilla(Partes p, float k) {
        p.brazoDer.xRot = -2.5f + sin(k * 0.9f) * 0.4f;
        p.brazoIzq.xRot = -2.5f - sin(k * 0.9f) * 0.4f;
        p.brazoDer.zRot = 0.3f;
        p.brazoIzq.zRot = -0.3f;
        p.orejaDer.zRot += 0.5f + sin(k * 1.1f) * 0.2f;
        p.orejaIzq.zRot -= 0.5f + sin(k * 1.1f) * 0.2f;
        p.cabeza.xRot = -0.15f;
    }

    /** Conga: todos al unísono con el tiempo del mundo. Pulso de 10 ticks,
     * compás de 4 pulsos (40 ticks), ciclo de 4 compases. Los 3 primeros
     * pulsos marcan el paso; el cuarto hace la figura del compás:
     * 0/1 patada lateral derecha/izquierda, 2 salto con brazos arriba,
     * 3 giro completo. */
    private static void conga(Partes p, float edad) {
        // tiempo del mundo más la fracción del tick, para una fase continua
        Minecraft mc = Minecraft.getInstance();
        // Uses the world time so all entities dance in sync; outside a world it falls back to the
        // entity's own age. The game time is cut to the 160-tick cycle before it becomes a float,
        // so a world that has run for days keeps the tick fraction.
        float hora = mc.level != null
                ? (float) (mc.level.getGameTime() % 160L) + (edad - (float) Math.floor(edad))
                : edad;
        // Through long, the % is done over the whole part; bar cycles 0..3 every 160 ticks.
        int compas = (int) ((long) (hora / 40f) % 4L);
        float fase = hora % 40f;
        int pulsoN = (int) (fase / 10f);
        float pulso = (fase % 10f) / 10f;
        float bote = sin(pulso * (float) Math.PI);
        // Half a sine per pulse, so the sign flips every 10 ticks and the sway goes side to side.
        float swing = sin((fase / 10f) * (float) Math.PI); // bamboleo entre pulsos

        // brazos al frente
        p.brazoDer.xRot = -1.35f + bote * 0.12f;
        p.brazoIzq.xRot = -1.35f + bote * 0.12f;
        p.brazoDer.zRot = 0.12f;
        p.brazoIzq.zRot = -0.12f;
        p.cuerpo.xRot = 0.12f;  // se asoma adelante
        // bamboleo de cintura, cabeza y cola al compás
        p.cuerpo.zRot = swing * 0.16f;
        p.cuerpo.yRot = swing * 0.12f;
        p.cabeza.zRot = -swing * 0.14f;
        p.cabeza.xRot = -0.05f + bote * 0.10f;
        p.cola.yRot = swing * 0.90f;
        p.orejaDer.zRot += bote * 0.25f;
        p.orejaIzq.zRot -= bote * 0.25f;

        if (pulsoN < 3) {
            if (compas == 2) {
                // meneo rápido y se agacha poco a poco antes del salto
                float meneo = sin(hora * 2.4f);
                p.cuerpo.zRot = meneo * 0.12f;
                p.brazoDer.xRot += meneo * 0.12f;
                p.brazoIzq.xRot -= meneo * 0.12f;
                p.cabeza.zRot = -meneo * 0.08f;
                // Goes down progressively during the first 30 ticks of the bar, up to 1.2 before
                // the jump.
                p.raiz.y += (fase / 30f) * 1.2f;
                p.piernaDer.xRot = -0.25f * bote;
                p.piernaIzq.xRot = -0.25f * bote;
            } else {
                // apoyo alternando: un pie se alza en cada pulso, luego el otro
                boolean pie = (pulsoN % 2) == 0;
                float alza = bote * 0.60f;
                p.piernaDer.xRot = pie ? -alza : alza * 0.3f;
                p.piernaIzq.xRot = pie ? alza * 0.3f : -alza;
                p.raiz.y -= bote * 0.5f;
                if (compas == 3) {                     // torso girando antes del giro
                    p.cuerpo.yRot = sin(hora * 0.31f) * 0.30f;
                    p.cuerpo.zRot = cos(hora * 0.31f) * 0.18f;
                }
            }
        } else {
            switch (compas) {
                case 0, 1 -> { // patada lateral
                    boolean derecha = (compas == 0);
                    if (derecha) {
                        p.piernaDer.zRot = bote * 0.9f;
                        p.piernaDer.xRot = -bote * 0.45f;
                        p.cuerpo.zRot = -bote * 0.22f;
                    } else {
                        p.piernaIzq.zRot = -bote * 0.9f;
                        p.piernaIzq.xRot = -bote * 0.45f;
                        p.cuerpo.zRot = bote * 0.22f;
                    }
                    p.raiz.y -= bote * 1.3f;
                    p.cabeza.xRot = -0.30f * bote;
                    p.orejaDer.zRot += bote * 0.4f;
                    p.orejaIzq.zRot -= bote * 0.4f;
                }
                case 2 -> { // salto con los brazos arriba y piernas abiertas
                    p.brazoDer.xRot = -1.35f - bote * 1.55f;
                    p.brazoIzq.xRot = -1.35f - bote * 1.55f;
                    p.brazoDer.zRot = 0.12f + bote * 0.45f;
                    p.brazoIzq.zRot = -0.12f - bote * 0.45f;
                    p.piernaDer.zRot = bote * 0.35f;
                    p.piernaIzq.zRot = -bote * 0.35f;
                    // Starts low by 1.2 and goes up to 3.2 at mid-pulse, for a crouched takeoff.
                    p.raiz.y += 1.2f * (1f - pulso) - bote * 3.2f;
                    p.cuerpo.xRot = 0.12f - bote * 0.25f;
                    p.cabeza.xRot = -0.35f * bote;              // cara al cielo
                    p.orejaDer.zRot += bote * 0.6f;
                    p.orejaIzq.zRot -= bote * 0.6f;
                }
                default -> { // giro de 360° sobre su propio eje
                    float giro = pulso * pulso * (3f - 2f * pulso);   // smoothstep 0→1
                    // Smoothstep to 1 in the last pulse: exactly one turn, and it ends where the
                    // next bar starts.
                    p.raiz.yRot += giro * (float) (Math.PI * 2);      // una vuelta
                    p.raiz.y -= bote * 1.0f;                          // brincadito
                    p.brazoDer.xRot = -0.6f;
                    p.brazoIzq.xRot = -0.6f;
                    p.brazoDer.zRot = 0.9f * bote + 0.12f;
                    p.brazoIzq.zRot = -0.9f * bote - 0.12f;
                    p.cola.yRot = -giro * 1.2f;
                }
            }
        }
    }

    /** Sandwich: sube los brazos al frente, da tres mordiscos masticando y
     * al terminar baja los brazos con la cabeza arriba. */
    private static void sandwich(Partes p, float k) {
        float sube = Math.min(1f, k / 3f);
        p.brazoDer.xRot = -1.55f * sube;              // casi horizontales
        p.brazoIzq.xRot = -1.55f * sube;
        p.brazoDer.zRot = 0.12f - 0.45f * sube;       // las manos se juntan al frente
        p.brazoIzq.zRot = -0.12f + 0.45f * sube;
        // mordiscos alrededor de k = 5, 11 y 16
        float mordisco = 0f;
        // Each bite lasts 4 ticks, starting 2 before the mark; if two overlapped the later one
        // wins.
        for (int m : new int[]{5, 11, 16}) {
            float d = k - (m - 2);
            if (d > 0 && d < 4f) mordisco = sin(d / 4f * (float) Math.PI);
        }
        p.cabeza.xRot = 0.35f * mordisco + sin(k * 2.2f) * 0.05f; // abajo + masticando
        p.cuerpo.xRot = 0.08f * mordisco;
        p.orejaDer.zRot += sin(k * 1.4f) * 0.2f;
        p.orejaIzq.zRot -= sin(k * 1.4f) * 0.2f;
        // From 16 it overwrites head and arms, blending down to the final pose in 3 ticks.
        if (k > 16f) {
            // se acabó: baja los brazos y levanta la cabeza
            float f = Math.min(1f, (k - 16f) / 3f);
            p.cabeza.xRot = -0.4f * f;
            p.brazoDer.xRot = lerp(f, -1.55f, 0.1f);
            p.brazoIzq.xRot = lerp(f, -1.55f, 0.1f);
        }
    }

    /** Transformación: se encoge temblando con cejas furiosas y luego se
     * yergue de golpe con los brazos al cielo y un salto. */
    private static void transforma(Partes p, float k) {
        cejasEnfadadas(p, 0.6f);
        if (k < 4f) {
            // se agacha y tiembla
            float f = k / 4f;
            p.cuerpo.xRot = 0.35f * f;
            p.cabeza.xRot = 0.30f * f;
            p.brazoDer.xRot = 0.30f;
            p.brazoIzq.xRot = 0.30f;
            p.brazoDer.zRot = -0.25f * f;
            p.brazoIzq.zRot = 0.25f * f;
            p.raiz.y += 0.8f * f;
            p.raiz.x += sin(k * 6f) * 0.3f;
        } else {
            // se yergue: brazos arriba y abiertos, cabeza atrás
            float f = Math.min(1f, (k - 4f) / 3f);
            // temblor que decae
            float tiembla = sin(k * 3f) * 0.06f * (1f - Math.min(1f, (k - 4f) / 14f));
            p.cuerpo.xRot = -0.25f * f;
            p.cabeza.xRot = -0.50f * f;
            p.brazoDer.xRot = -2.6f * f + tiembla;
            p.brazoIzq.xRot = -2.6f * f - tiembla;
            p.brazoDer.zRot = 0.9f * f;
            p.brazoIzq.zRot = -0.9f * f;
            p.piernaDer.zRot = 0.2f * f;
            p.piernaIzq.zRot = -0.2f * f;
            // salto
            p.raiz.y -= sin(Math.min(1f, (k - 4f) / 8f) * (float) Math.PI) * 2f;
        }
    }

    // ============ Pelea ============

    private static void lucha(Partes p, float ataque, float ande, float t) {
        // golpe: pico de seno según el progreso del ataque
        float golpe = ataque > 0f
                ? sin(Math.min(1f, ataque * 1.6f) * (float) Math.PI) : 0f;
        // brazo derecho al frente con la lanza
        p.brazoDer.xRot = -1.2f - golpe * 0.5f + (1f - ande) * sin(t * 0.2f) * 0.05f;
        p.brazoDer.zRot = 0f;
        p.lanza.xRot = 2.75f + golpe * 0.5f;
        p.brazoIzq.xRot = -1.0f - golpe * 0.4f;
        p.brazoIzq.zRot = -0.35f;

        p.cuerpo.xRot = 0.12f + golpe * 0.2f;   // inclinado hacia adelante
        p.cuerpo.yRot = -0.15f - golpe * 0.15f;
        if (ande < 0.2f) {
            // piernas abiertas en guardia
            p.piernaDer.zRot = 0.18f;
            p.piernaIzq.zRot = -0.18f;
        }
        p.cabeza.xRot += -0.1f;
    }

    // ============ Charla ============

    /** Charlando: turnos de 80 t, hablando (brazos gesticulando) o escuchando
     * (cabeza ladeada, brazos caídos), con un saltito de sorpresa. */
    private static void charla(Partes p, float k, int id) {
        // Alternates speaker every 80 ticks; the parity of the id flips the turn so two partners
        // do not both talk at once.
        boolean habla = (((int) k / 80) + Math.floorMod(id, 2)) % 2 == 0;
        if (habla) {
            p.brazoDer.xRot = -0.9f + sin(k * 0.5f) * 0.35f;
            p.brazoDer.zRot = 0.3f + sin(k * 0.35f) * 0.2f;
            p.brazoIzq.xRot = -0.6f + sin(k * 0.45f + 1f) * 0.3f;
            p.brazoIzq.zRot = -0.25f - sin(k * 0.3f) * 0.2f;
            p.cabeza.xRot = sin(k * 0.6f) * 0.08f;
            p.cabeza.zRot = sin(k * 0.2f) * 0.08f;
        } else {
            p.cabeza.zRot = 0.25f;                    // ladeada, atenta
            p.cabeza.xRot = Math.max(0f, sin(k * 0.25f)) * 0.2f; // asiente
            p.orejaDer.zRot += sin(k * 0.3f) * 0.15f;
            p.orejaIzq.zRot -= sin(k * 0.3f) * 0.15f;
            p.brazoDer.xRot = -0.2f;                  // brazos caídos
            p.brazoIzq.xRot = -0.2f;
        }
        // saltito de sorpresa
        if (k > 160f && k < 180f) {
            p.raiz.y -= Math.abs(sin(k * 0.8f)) * 1.2f;
            p.cabeza.xRot = -0.25f;
        }
        p.cola.yRot = sin(k * 0.25f) * 0.5f;
    }

    /** Llamado: brazo en alto saludando y un saltito cada 30 t. */
    private static void llamado(Partes p, float k) {
        p.brazoDer.xRot = -2.8f;
        p.brazoDer.zRot = 0.3f + sin(k * 0.8f) * 0.45f;
        p.orejaDer.xRot = -0.25f;
        p.orejaIzq.xRot = -0.25f;
        // Little jump the first 6 ticks of every 30.
        if ((int) k % 30 < 6) p.raiz.y -= sin((int) k % 30 / 6f * (float) Math.PI) * 2f;
    }

    // ============ Bailes ============

    /** Postura guardada al arrancar un baile (12 partes × 6 valores). */
    private static final float[] GUARDA = new float[3 * 4 * 6];
    // Robot: xRot de los brazos en cada uno de los 8 pasos
    private static final float[] ROBOT_DER = {-1.57f, -1.57f, -2.6f, -0.3f, -1.0f, -2.6f, -0.3f, -1.57f};
    private static final float[] ROBOT_IZQ = {-0.3f, -1.57f, -1.0f, -2.6f, -2.6f, -0.3f, -1.57f, -1.57f};
    // Macarena: 8 posturas de brazos
    private static final float[] MAC_DER_X = {-1.55f, -1.55f, -1.55f, -1.55f, -2.55f, -2.55f, -0.2f, -0.2f};
    private static final float[] MAC_IZQ_X = {-0.10f, -1.55f, -1.55f, -1.55f, -1.55f, -2.55f, -0.2f, -0.2f};
    private static final float[] MAC_DER_Z = {0.05f, 0.05f, 0.05f, 0.05f, -0.35f, -0.35f, 0.55f, 0.55f};
    private static final float[] MAC_IZQ_Z = {-0.05f, -0.05f, -0.05f, -0.05f, -0.05f, 0.35f, -0.55f, -0.55f};

    /** Baile rotativo: cada 80 t elige otro baile. Durante los primeros 8 t
     * se interpola desde la postura previa con smoothstep, más un saltito. */
    private static void fiesta(Partes p, float k, int id) {
        p.parpados.visible = false;  // bailando no se parpadea
        // Changes dance every 80 ticks; the id offsets the sequence among entities.
        int seg = (int) (k / BAILE_TICKS);
        float s = k - seg * BAILE_TICKS;
        // 13 dances: 0-11 have their own case and every other value falls to macarena; must match
        // NUM_BAILES.
        int baile = Math.floorMod(id + seg, NUM_BAILES);
        // guarda de la postura previa
        ModelPart[] ps = {p.raiz, p.cuerpo, p.cabeza, p.brazoDer, p.brazoIzq, p.piernaDer, p.piernaIzq,
                          p.orejaDer, p.orejaIzq, p.cola, p.colaLarga, p.farol};
        // Saves the pose prior to the dance (walking, etc.) before bailar overwrites it, so it can
        // blend from it.
        for (int i = 0; i < ps.length; i++) {
            ModelPart m = ps[i]; int j = i * 6;
            GUARDA[j] = m.x; GUARDA[j+1] = m.y; GUARDA[j+2] = m.z;
            GUARDA[j+3] = m.xRot; GUARDA[j+4] = m.yRot; GUARDA[j+5] = m.zRot;
        }
        bailar(p, baile, s, k);
        // transición desde la postura guardada en los primeros 8 t
        float a = Mth.clamp(s / 8f, 0f, 1f);
        if (a < 1f) {
            // Smoothstep over the first 8 ticks of each dance, so the change of dance does not
            // jump.
            a = a * a * (3f - 2f * a);
            for (int i = 0; i < ps.length; i++) {
                ModelPart m = ps[i]; int j = i * 6;
                m.x    = lerp(a, GUARDA[j],   m.x);    m.y    = lerp(a, GUARDA[j+1], m.y);    m.z    = lerp(a, GUARDA[j+2], m.z);
                m.xRot = lerp(a, GUARDA[j+3], m.xRot); m.yRot = lerp(a, GUARDA[j+4], m.yRot); m.zRot = lerp(a, GUARDA[j+5], m.zRot);
            }
        }
        // salto de arranque
        if (s < 8f) p.raiz.y -= sin(s / 8f * (float) Math.PI) * 3f;
    }

    /** Un baile: s = ticks desde que arrancó el baile, k = ticks de la acción. */
    private static void bailar(Partes p, int baile, float s, float k) {
        float b = s * 0.42f;
        switch (baile) {
            case 0 -> { // gira con los brazos abiertos
                p.cuerpo.yRot = k * 0.35f;
                p.brazoDer.zRot = 1.3f;
                p.brazoIzq.zRot = -1.3f;
                p.raiz.y -= Math.abs(sin(k * 0.35f)) * 1.0f;
                p.orejaDer.zRot += 0.6f; p.orejaIzq.zRot -= 0.6f;
            }
            case 1 -> { // brincos con los brazos arriba agitándose
                p.raiz.y -= Math.abs(sin(k * 0.5f)) * 3.5f;
                p.brazoDer.xRot = -2.9f;
                p.brazoIzq.xRot = -2.9f;
                p.brazoDer.zRot = -0.35f + Math.abs(sin(k * 0.5f)) * 0.6f;
                p.brazoIzq.zRot = 0.35f - Math.abs(sin(k * 0.5f)) * 0.6f;
                p.piernaDer.xRot = -0.4f * Math.abs(sin(k * 0.5f));
                p.piernaIzq.xRot = -0.4f * Math.abs(sin(k * 0.5f));
            }
            case 2 -> { // bamboleo de cintura + brazos al frente + cola loca
                p.cuerpo.zRot = sin(k * 0.3f) * 0.25f;
                p.cuerpo.yRot = sin(k * 0.15f) * 0.3f;
                p.brazoDer.xRot = -1.3f;
                p.brazoIzq.xRot = -1.3f;
                p.brazoDer.yRot = sin(k * 0.3f) * 0.5f;
                p.brazoIzq.yRot = sin(k * 0.3f) * 0.5f;
                p.piernaDer.xRot = sin(k * 0.3f) * 0.5f;
                p.piernaIzq.xRot = -sin(k * 0.3f) * 0.5f;
                p.cola.yRot = sin(k * 0.6f) * 0.8f;
            }
            case 3 -> { // headbang: cabeza golpeando + brazo arriba
                p.cabeza.xRot = 0.2f + sin(k * 0.7f) * 0.45f;
                p.cuerpo.xRot = sin(k * 0.7f) * 0.12f;
                p.brazoDer.xRot = -2.6f;
                p.brazoDer.zRot = 0.2f + sin(k * 0.7f) * 0.2f;
                p.brazoIzq.xRot = -0.8f + sin(k * 0.7f) * 0.3f;
                p.orejaDer.zRot += sin(k * 0.7f) * 0.7f;
                p.orejaIzq.zRot -= sin(k * 0.7f) * 0.7f;
            }
            case 4 -> { // apunta con un brazo, alternando el lado
                boolean der = sin(b * 0.5f) >= 0f;
                ModelPart indica = der ? p.brazoDer : p.brazoIzq;
                ModelPart cadera = der ? p.brazoIzq : p.brazoDer;
                float dir = der ? 1f : -1f;
                indica.xRot = -1.55f - sin(b) * 1.3f;
                indica.zRot = dir * 0.5f;
                cadera.xRot = -0.1f; cadera.zRot = -dir * 0.5f;
                p.cuerpo.zRot = sin(b) * 0.12f;
                p.piernaDer.xRot = sin(b) * 0.3f; p.piernaIzq.xRot = -sin(b) * 0.3f;
                p.raiz.y -= Math.abs(sin(b)) * 1.5f;
                p.cabeza.yRot += dir * 0.3f;                // mira hacia donde apunta
                p.cola.yRot = sin(b) * 0.6f;
            }
            case 5 -> { // contoneo con los brazos abajo
                float sw = sin(b * 1.2f);
                p.brazoDer.xRot = 0.35f;
                p.brazoIzq.xRot = 0.35f;
                p.brazoDer.zRot = 0.35f + sw * 0.95f;
                p.brazoIzq.zRot = -0.35f + sw * 0.95f;
                p.cuerpo.zRot = -sw * 0.18f;
                p.piernaDer.xRot = -sw * 0.25f; p.piernaIzq.xRot = sw * 0.25f;
                p.cabeza.xRot += 0.1f;
                p.cola.yRot = sw * 0.8f;
                p.raiz.y -= Math.abs(sw) * 0.8f;
            }
            case 6 -> { // aleteo: brazos abiertos subiendo y bajando
                float ala = sin(b * 2f);
                p.brazoDer.xRot = -0.2f;
                p.brazoIzq.xRot = -0.2f;
                p.brazoDer.zRot = 1.0f + ala * 0.55f;
                p.brazoIzq.zRot = -1.0f - ala * 0.55f;
                p.cabeza.xRot = 0.15f + Math.abs(ala) * 0.5f;
                p.piernaDer.xRot = -0.5f * Math.max(0f, ala);
                p.piernaIzq.xRot = -0.5f * Math.max(0f, -ala);
                p.raiz.y -= Math.abs(ala) * 1.0f;
                p.cola.yRot = ala * 0.6f;
                p.orejaDer.zRot += ala * 0.3f; p.orejaIzq.zRot -= ala * 0.3f;
            }
            case 7 -> { // patadas altas alternas
                float pat = sin(b);
                p.piernaDer.xRot = -1.7f * Math.max(0f, pat);
                p.piernaIzq.xRot = -1.7f * Math.max(0f, -pat);
                p.brazoDer.xRot = -1.0f;
                p.brazoIzq.xRot = -1.0f;
                p.brazoDer.zRot = 0.4f + Math.max(0f, pat) * 0.5f;
                p.brazoIzq.zRot = -0.4f - Math.max(0f, -pat) * 0.5f;
                p.cuerpo.xRot = -0.12f;
                p.cuerpo.zRot = pat * 0.1f;
                p.raiz.y -= Math.abs(pat) * 1.2f;
                p.cola.yRot = pat * 0.5f;
            }
            case 8 -> { // giro en el aire con los brazos arriba
                p.raiz.yRot = s * 0.22f;
                p.raiz.y -= 1.2f + sin(b * 0.5f) * 0.8f;
                p.brazoDer.xRot = -2.8f;
                p.brazoIzq.xRot = -2.8f;
                p.brazoDer.zRot = -0.4f + sin(b * 0.5f) * 0.15f;
                p.brazoIzq.zRot = 0.4f - sin(b * 0.5f) * 0.15f;
                p.piernaIzq.xRot = 0.9f;           // pierna izquierda doblada atrás
                p.cabeza.xRot -= 0.1f;
                p.orejaDer.zRot += 0.4f; p.orejaIzq.zRot -= 0.4f;
                p.cola.yRot = sin(b) * 0.4f;
            }
            case 9 -> { // robot: 8 posturas fijas, un paso cada 7 t
                // One step every 7 ticks; floorMod keeps the index in 0..7.
                int st = Math.floorMod((int) (s / 7f), 8);
                p.brazoDer.xRot = ROBOT_DER[st];
                p.brazoIzq.xRot = ROBOT_IZQ[st];
                p.brazoDer.zRot = 0.15f;
                p.brazoIzq.zRot = -0.15f;
                // Looks left on steps 2, 3, 6 and 7 and right on the rest.
                p.cabeza.yRot += st >= 2 && (st <= 3 || st >= 6) ? -0.55f : 0.55f;
                p.cuerpo.yRot = st % 4 < 2 ? 0.3f : -0.3f;
                p.piernaDer.xRot = st % 2 == 0 ? -0.35f : 0f;
                p.piernaIzq.xRot = st % 2 == 0 ? 0f : -0.35f;
                p.cola.yRot = st % 2 == 0 ? 0.5f : -0.5f;
            }
            case 10 -> { // torsión: torso y piernas girando en sentido contrario
                float tw = sin(b * 1.4f);
                p.cuerpo.yRot = tw * 0.7f;
                p.piernaDer.yRot = -tw * 0.6f; p.piernaIzq.yRot = -tw * 0.6f;
                p.brazoDer.xRot = -1.35f; p.brazoIzq.xRot = -1.35f;
                p.brazoDer.zRot = 0.2f; p.brazoIzq.zRot = -0.2f;
                p.raiz.y -= Math.abs(tw) * 0.8f;
                p.cola.yRot = -tw * 0.9f;
            }
            case 11 -> { // saltos altos + brazos bombeando
                float salto = Math.abs(sin(b * 0.8f));
                float bombeo = sin(b * 1.6f);        // dos bombeos por salto
                p.raiz.y -= salto * 5.0f;
                p.brazoDer.xRot = -1.6f - bombeo * 1.2f;
                p.brazoIzq.xRot = -1.6f + bombeo * 1.2f;
                p.piernaDer.xRot = -0.9f * salto; p.piernaIzq.xRot = -0.9f * salto;
                p.orejaDer.zRot += salto * 0.9f; p.orejaIzq.zRot -= salto * 0.9f;
                p.cabeza.xRot -= 0.2f * salto;
            }
            default -> { // macarena: 8 posturas, un paso cada 10 t
                float u = s / 10f;
                int st = Math.floorMod((int) u, 8);
                int ant = Math.floorMod(st + 7, 8);
                // The blend reaches the new step in a third of the step (3.3 ticks) and holds it
                // the rest.
                float f = Mth.clamp((u - (float) Math.floor(u)) * 3f, 0f, 1f);
                f = f * f * (3f - 2f * f);  // llega en el primer tercio del paso y se queda
                p.brazoDer.xRot = lerp(f, MAC_DER_X[ant], MAC_DER_X[st]);
                p.brazoIzq.xRot = lerp(f, MAC_IZQ_X[ant], MAC_IZQ_X[st]);
                p.brazoDer.zRot = lerp(f, MAC_DER_Z[ant], MAC_DER_Z[st]);
                p.brazoIzq.zRot = lerp(f, MAC_IZQ_Z[ant], MAC_IZQ_Z[st]);
                // pasos 6 y 7: meneo de cadera
                if (st >= 6) {
                    p.cuerpo.zRot = sin(b * 2f) * 0.2f;
                    p.raiz.y -= Math.abs(sin(b * 2f)) * (st == 7 ? 2.5f : 1.0f);
                }
                p.cabeza.yRot += st >= 4 && st < 6 ? sin(b * 2f) * 0.2f : 0f;
                p.cola.yRot = sin(b * 2f) * 0.5f;
            }
        }
    }

    /** Curioso: orejas alertas, brazo izquierdo en alto al principio y un
     * brinquito cada 60 t. */
    private static void curioso(Partes p, float k) {
        float s = Math.min(1f, k / 8f);
        p.orejaDer.zRot += 0.3f * s;
        p.orejaIzq.zRot -= 0.3f * s;
        p.orejaDer.xRot = -0.2f * s;
        p.orejaIzq.xRot = -0.2f * s;
        p.cola.yRot = sin(k * 0.5f) * 0.5f;
        if (k < 40f) {
            float sal = Math.min(1f, k / 6f);
            p.brazoIzq.xRot = -2.7f * sal;
            p.brazoIzq.zRot = (-0.3f + sin(k * 0.9f) * 0.45f) * sal;
        }
        // brinquito cada 60 t
        float ciclo = k % 60f;
        if (ciclo < 8f) p.raiz.y -= sin(ciclo / 8f * (float) Math.PI) * 2f;
    }

    /** Comerciando: primero saluda (k < 30), luego saca el cofre y lo ofrece. */
    private static void comerciar(Partes p, float k) {
        if (k < 30f) {
            // saludo con la cabeza girada
            p.brazoDer.xRot = -2.9f + sin(k * 0.7f) * 0.35f;
            p.brazoDer.zRot = 0.35f;
            p.cabeza.yRot += 0.55f;
            p.cuerpo.xRot = 0.15f;
            // mochila rebotando mientras saluda
            p.mochila.y += sin(k * 1.4f) * 0.4f;
            p.mochila.zRot = sin(k * 1.1f) * 0.06f;
        } else {
            // ofrece el cofre con ambas manos
            p.cofre.visible = true;
            p.brazoDer.xRot = -1.2f;
            p.brazoIzq.xRot = -1.2f;
            p.brazoDer.zRot = -0.25f;
            p.brazoIzq.zRot = 0.25f;
            p.cofre.y += sin(k * 0.15f) * 0.3f;
            p.orejaDer.xRot = -0.2f; p.orejaIzq.xRot = -0.2f;
        }
    }

    /** Celebrar: brincos con los brazos al cielo, cola y orejas agitándose. */
    private static void celebrar(Partes p, float k) {
        p.raiz.y -= Math.abs(sin(k * 0.45f)) * 3.0f;
        p.brazoDer.xRot = -2.8f + sin(k * 0.9f) * 0.3f;
        p.brazoIzq.xRot = -2.8f - sin(k * 0.9f) * 0.3f;
        p.brazoDer.zRot = 0.5f; p.brazoIzq.zRot = -0.5f;
        p.cola.yRot = sin(k * 1.2f) * 0.6f;
        p.cuerpo.yRot = sin(k * 0.3f) * 0.4f;
        p.orejaDer.zRot += sin(k * 0.9f) * 0.4f;
        p.orejaIzq.zRot -= sin(k * 0.9f) * 0.4f;
    }

    /**
     * Adds to root y and overwrites the legs; whoever calls it after setting the legs loses those
     * values.
     */
    private static void sentar(Partes p) {
        p.raiz.y += 2.5f;
        p.piernaDer.xRot = -1.5f;
        p.piernaIzq.xRot = -1.5f;
        // piernas levemente abiertas
        p.piernaDer.yRot = 0.20f;
        p.piernaIzq.yRot = -0.20f;
    }

    private static void dormir(Partes p, float t) {
        sentar(p);
        p.cuerpo.xRot = 0.2f;
        p.cuerpo.y += sin(t * 0.06f) * 0.3f; // respiración profunda
        // cabeza derecha y caída
        p.cabeza.yRot = 0f;
        p.cabeza.xRot = 0.45f + sin(t * 0.06f) * 0.05f;
        p.parpados.visible = true;           // ojos cerrados
        p.orejaDer.zRot = 0.5f; p.orejaIzq.zRot = -0.5f;
        p.brazoDer.xRot = -0.4f; p.brazoIzq.xRot = -0.4f;
        p.brazoDer.zRot = -0.3f; p.brazoIzq.zRot = 0.3f;
        p.cola.yRot = 0f;
    }

    /** Trabajar según clase. */
    private static void trabajar(Partes p, Clase clase, float k, float t) {
        switch (clase) {
            case PASTOR -> { // cayado
                // Out of each 120 ticks, the last 24 raise the arm.
                if ((int) k % 120 > 95) { // alza el brazo
                    p.brazoDer.xRot = -2.3f + sin(k * 0.8f) * 0.3f;
                    p.cabeza.xRot = -0.2f;
                } else {                // vigila el rebaño mirando de lado a lado
                    p.brazoDer.xRot = -0.45f;
                    p.brazoDer.zRot = 0.2f;
                    p.cuerpo.zRot = 0.08f;
                    p.cabeza.yRot = sin(k * 0.03f) * 0.7f;
                }
                p.brazoIzq.xRot = -0.2f;   // mano izquierda relajada
                p.cola.yRot = sin(k * 0.15f) * 0.4f;
            }
            case GRANJERO -> { // azada
                // un golpe cada 20 t
                float f = (k % 20f) / 20f;
                // Strike in 70% of the 20-tick cycle and recovery in the remaining 30%.
                float brazo = f < 0.7f
                        ? lerp(f / 0.7f, -0.4f, -1.6f)             // golpe
                        : lerp((f - 0.7f) / 0.3f, -1.6f, -0.4f);   // recuperación
                if ((int) k % 200 > 175) {
                    // descansa con la azada en la mano izquierda
                    p.brazoDer.xRot = -0.3f;
                    p.brazoIzq.xRot = -1.9f;
                    p.brazoIzq.yRot = 0.5f;
                    p.brazoIzq.zRot = 0.2f + sin(k * 0.5f) * 0.1f; // ligero bamboleo
                    p.azada.visible = true;
                } else {
                    p.brazoDer.xRot = brazo;
                    p.brazoIzq.xRot = brazo * 0.85f;
                    p.cuerpo.xRot = f > 0.65f ? 0.35f : 0.15f;
                    p.cabeza.xRot = 0.3f;
                }
            }
            case OCULTISTA -> ritual(p, k, t);
            case FLORISTA -> { // regadera
                if ((int) k % 160 > 130) { // se agacha sobre las plantas
                    p.brazoDer.xRot = -0.4f;
                    p.cuerpo.xRot = 0.35f;
                    p.cabeza.xRot = 0.5f;
                    p.orejaDer.zRot += 0.3f;
                    p.orejaIzq.zRot -= 0.3f;
                    p.raiz.y -= Math.abs(sin(k * 0.3f)) * 0.4f;
                } else { // riega girando de lado a lado
                    p.brazoDer.xRot = -1.15f;
                    p.brazoDer.yRot = sin(k * 0.08f) * 0.5f;
                    p.regadera.xRot = 0.45f + sin(k * 0.5f) * 0.08f;
                    p.brazoIzq.xRot = -0.3f;
                    p.cabeza.xRot = 0.3f;
                    p.cuerpo.yRot = sin(k * 0.08f) * 0.25f;
                }
                p.cola.yRot = sin(k * 0.25f) * 0.5f;
            }
            case PESCADOR -> { // caña
                // lanza cada 60 t y espera
                float f = k % 60f;
                float brazo;
                if (f < 8f) { // lanzamiento
                    // Cast in 8 ticks: raise in 4 and come down in 4.
                    brazo = f < 4f ? lerp(f / 4f, -0.7f, -2.6f)
                                   : lerp((f - 4f) / 4f, -2.6f, -0.7f);
                    p.sedal.visible = false;
                } else {      // espera con leve vaivén
                    brazo = -0.7f + sin(k * 0.15f) * 0.04f;
                    // tirón breve
                    if ((int) k % 120 >= 55 && (int) k % 120 < 62) {
                        brazo -= 0.5f;
                        p.raiz.y -= 1.0f;
                    }
                }
                p.brazoDer.xRot = brazo;
                p.brazoIzq.xRot = brazo * 0.6f;
                p.brazoIzq.zRot = -0.1f;
                // Cancels the arm's rotation so the fishing line hangs straight.
                p.sedal.xRot = -brazo; // sedal vertical
                p.cabeza.xRot = 0.25f;
                p.cola.yRot = sin(k * 0.1f) * 0.3f;
            }
            case CARTOGRAFO -> { // catalejo
                float f = k % 200f;
                if (f < 110f) { // mira por el catalejo girando
                    p.brazoDer.xRot = -1.75f;
                    p.brazoDer.yRot = 0.45f;
                    p.brazoIzq.xRot = -1.4f;
                    p.brazoIzq.yRot = -0.2f;
                    p.catalejo.xRot = 0.0f;
                    p.cuerpo.yRot = sin(k * 0.03f) * 0.5f;
                    p.cabeza.xRot = -0.15f;
                } else { // dibuja inclinado
                    p.brazoDer.xRot = -0.8f + sin(k * 1.3f) * 0.08f;
                    p.brazoDer.yRot = sin(k * 0.4f) * 0.15f;
                    p.brazoIzq.xRot = -0.7f;
                    p.catalejo.visible = false;
                    p.cuerpo.xRot = 0.25f;
                    p.cabeza.xRot = 0.45f;
                }
            }
            case APICULTOR -> { // ahumador
                float apretar = Math.max(0f, sin(k * 0.35f)); // bocanadas de humo
                p.brazoDer.xRot = -1.2f + apretar * 0.15f;
                p.brazoDer.yRot = 0.2f;
                p.ahumador.zRot = apretar * 0.2f;
                // mano izquierda en círculos
                p.brazoIzq.xRot = -1.6f + sin(k * 0.6f) * 0.5f;
                p.brazoIzq.zRot = -0.3f + cos(k * 0.6f) * 0.3f;
                p.cuerpo.xRot = 0.12f;
                p.cabeza.xRot = 0.15f;
                // a ratos da un respingo
                if ((int) k % 90 > 75) {
                    p.raiz.y -= 1.5f;
                    p.orejaDer.zRot += 0.4f;
                    p.orejaIzq.zRot -= 0.4f;
                }
            }

            case DOMADOR -> { // silbato
                float f = k % 60f;
                p.brazoDer.xRot = -2.0f;
                p.brazoDer.yRot = 0.5f;
                p.brazoIzq.xRot = f < 30f ? -0.4f : -2.4f; // alterna el brazo izquierdo
                // brinca en la última parte del ciclo
                p.raiz.y -= f > 40f ? Math.abs(sin(k * 0.5f)) * 1.2f : 0f;
                p.cabeza.xRot = -0.1f;
            }

            case JUGUETERO -> { // molinillo
                p.cuerpo.yRot = sin(k * 0.2f) * 0.7f;
                p.raiz.y -= Math.abs(sin(k * 0.4f)) * 1.5f;
                // brazo derecho arriba, izquierdo abierto al costado
                p.brazoDer.xRot = -2.4f + sin(k * 0.4f) * 0.4f;
                p.brazoIzq.zRot = -1.2f - sin(k * 0.4f) * 0.6f;
                p.aspas.zRot = k * 0.4f; // aspas girando
                p.piernaDer.xRot = sin(k * 0.4f) * 0.6f;
                p.piernaIzq.xRot = -sin(k * 0.4f) * 0.6f;
            }
            case CANTINERO -> { // jarra
                float f = k % 120f;
                if (f < 60f) { // sirve con la jarra
                    p.brazoDer.xRot = -1.15f;
                    p.brazoDer.yRot = 0.25f;
                    p.brazoIzq.xRot = -1.7f + sin(k * 0.3f) * 0.1f;
                    p.brazoIzq.zRot = -0.3f;
                    p.cabeza.xRot = 0.3f;
                    p.jarra.xRot = 0.2f;
                } else { // limpia en círculos, sin la jarra
                    p.brazoDer.xRot = -1.0f + sin(k * 0.4f) * 0.25f;
                    p.brazoDer.yRot = cos(k * 0.4f) * 0.45f;
                    p.brazoIzq.xRot = -0.3f;
                    p.cuerpo.xRot = 0.2f;
                    p.jarra.visible = false;
                }
                p.cola.yRot = sin(k * 0.3f) * 0.4f;
            }
            case BIBLIOTECARIO -> { // libro
                // sentado leyendo con el libro al frente
                p.brazoDer.xRot = -1.0f;
                p.brazoIzq.xRot = -1.0f;
                p.brazoDer.yRot = 0.25f;
                p.brazoIzq.yRot = -0.25f;
                p.cabeza.xRot = 0.45f;
                // pasa la página cada 80 t
                float f = k % 80f;
                if (f > 70f) {
                    // Page turns in the last 10 ticks of every 80 with half a sine of up to 0.9.
                    p.brazoIzq.yRot = -0.25f
                            + sin(((f - 70f) / 10f) * (float) Math.PI) * 0.9f;
                }
                // a ratos el brazo izquierdo tiembla levemente
                if ((int) k % 240 > 160) {
                    p.brazoIzq.xRot = -0.9f + sin(k * 1.8f) * 0.06f;
                    p.brazoIzq.yRot = -0.1f + sin(k * 0.9f) * 0.15f;
                }
                p.cabeza.yRot += sin(k * 0.12f) * 0.15f;
                sentar(p);
            }
            case MUSICO -> { // laúd
                p.brazoDer.xRot = -0.85f;
                p.brazoDer.yRot = 0.55f;
                p.laud.yRot = -0.9f;
                p.laud.zRot = 0.3f;
                // mano izquierda rasgueando
                p.brazoIzq.xRot = -0.75f + sin(k * 1.3f) * 0.18f;
                p.brazoIzq.yRot = 0.35f;
                // balanceo rítmico
                p.cabeza.zRot = sin(k * 0.3f) * 0.15f;
                p.cabeza.xRot = 0.10f + Math.abs(sin(k * 0.3f)) * 0.10f;
                p.raiz.y -= Math.abs(sin(k * 0.3f)) * 0.5f;
                p.piernaIzq.xRot = -Math.max(0f, sin(k * 0.6f)) * 0.4f; // marca el ritmo con el pie
                p.cola.yRot = sin(k * 0.3f) * 0.6f;
            }
            case ALBANIL -> { // paleta
                float f = (k % 18f) / 18f;
                // Recovery starts at -1.0, not at -1.8, so the trowel jumps at 66% of the cycle.
                float brazo = f < 0.66f
                        ? lerp(f / 0.66f, -0.8f, -1.8f)  // golpe
                        : lerp((f - 0.66f) / 0.34f, -1.0f, -0.8f);       // recuperación
                p.brazoDer.xRot = brazo;
                p.brazoIzq.xRot = -1.2f + sin(k * 0.17f) * 0.1f;
                p.brazoIzq.yRot = -0.2f;
                p.cuerpo.xRot = 0.3f;
                p.cabeza.xRot = 0.35f;
            }
            case COCINERO -> { // cucharón
                float f = k % 140f;
                if (f > 115f) { // alza el cucharón
                    p.brazoDer.xRot = -2.2f;
                    p.brazoDer.yRot = 0.4f;
                    p.orejaDer.zRot += sin(k * 0.8f) * 0.3f;
                    p.orejaIzq.zRot -= sin(k * 0.8f) * 0.3f;
                } else { // revuelve la olla
                    p.brazoDer.xRot = -1.1f + sin(k * 0.3f) * 0.2f;
                    p.brazoDer.yRot = cos(k * 0.3f) * 0.35f;
                    p.cucharon.xRot = 0.6f;
                    p.cuerpo.xRot = 0.18f; // inclinado sobre la olla
                    p.cabeza.xRot = 0.35f;
                }
                p.brazoIzq.xRot = -0.5f;
                p.cuerpo.zRot = sin(k * 0.15f) * 0.05f;
            }

            case ALFARERO -> { // espátula
                float giro = k * 0.25f;
                // manos en círculo sobre la pieza
                p.brazoDer.xRot = -1.0f + sin(giro) * 0.15f;
                p.brazoIzq.xRot = -1.0f - sin(giro) * 0.15f;
                p.brazoDer.yRot = 0.35f + cos(giro) * 0.25f;
                p.brazoIzq.yRot = -0.35f + cos(giro) * 0.25f;
                p.espatula.xRot = 0.4f;
                p.cuerpo.xRot = 0.28f;      // inclinado sobre el trabajo
                p.cabeza.xRot = 0.45f;
                p.cola.yRot = sin(k * 0.3f) * 0.5f;
            }

            case PINTOR -> { // pincel
                float f = k % 90f;
                if (f < 70f) { // pinta
                    p.brazoDer.xRot = -1.4f + sin(k * 0.45f) * 0.25f;
                    p.brazoDer.yRot = cos(k * 0.45f) * 0.3f;
                    p.brazoIzq.xRot = -0.7f;
                    p.brazoIzq.zRot = -0.4f;
                    p.cabeza.xRot = 0.1f;
                } else { // se echa atrás a contemplar
                    p.cuerpo.xRot = -0.15f;
                    p.cabeza.zRot = 0.25f;
                    p.brazoDer.xRot = -0.6f;
                    p.brazoIzq.xRot = -0.6f;
                }
            }

            case PANADERO -> { // rodillo
                float ida = sin(k * 0.3f);
                // ambos brazos al frente, ida y vuelta con el rodillo
                p.brazoDer.xRot = -1.3f + ida * 0.35f;
                p.brazoIzq.xRot = -1.3f + ida * 0.35f;
                p.brazoDer.zRot = 0.35f;
                p.brazoIzq.zRot = -0.35f;
                p.rodillo.xRot = 1.3f - ida * 0.35f;
                p.cuerpo.xRot = 0.3f + ida * 0.08f;
                p.cabeza.xRot = 0.4f;
            }
            case ASTRONOMO -> { // telescopio
                p.brazoDer.xRot = -2.3f;
                p.brazoDer.yRot = 0.15f;
                p.telescopio.xRot = 0.5f;
                p.brazoIzq.xRot = -2.0f;
                p.brazoIzq.yRot = -0.3f;
                p.cabeza.xRot = -0.55f;            // mira al cielo
                // gira el cuerpo buscando ángulo
                p.cuerpo.yRot = sin(k * 0.03f) * 0.4f;
                p.cuerpo.xRot = -0.12f;
            }

            case MINERO -> { // pico
                float f = (k % 22f) / 22f;
                float brazo;
                if (f < 0.55f) { // alza con ease-out
                    float u = f / 0.55f;
                    // Quadratic ease-out: rises fast and slows on reaching -3.0 before the strike.
                    brazo = lerp(1f - (1f - u) * (1f - u), -0.5f, -3.0f); // ease-out ^2
                } else if (f < 0.68f) {        // golpe
                    brazo = lerp((f - 0.55f) / 0.13f, -3.0f, -0.3f);
                } else {                       // se afloja
                    brazo = lerp((f - 0.68f) / 0.32f, -0.3f, -0.5f);
                }
                p.brazoDer.xRot = brazo;
                p.brazoIzq.xRot = brazo * 0.8f;
                p.brazoIzq.zRot = -0.1f;
                p.cuerpo.xRot = f > 0.6f ? 0.3f : 0.12f; // se inclina al golpear
                p.pico.xRot = -0.4f;
                p.cabeza.xRot = 0.2f;
            }

            case TEJEDOR -> { // agujas
                // sentado, tejiendo al ritmo de las agujas
                p.brazoDer.xRot = -0.9f + sin(k * 0.9f) * 0.2f;
                p.brazoIzq.xRot = -0.9f - sin(k * 0.9f) * 0.2f;
                p.brazoDer.yRot = 0.3f;
                p.brazoIzq.yRot = -0.3f;
                p.agujas.xRot = -0.9f;
                p.agujas.yRot = -0.5f;
                // el ovillo salta al ritmo del tejido
                p.ovillo.y += Math.abs(sin(k * 0.45f)) * -0.6f;
                p.cabeza.xRot = 0.35f;
                p.orejaDer.zRot += sin(k * 0.2f) * 0.1f;
                p.orejaIzq.zRot -= sin(k * 0.2f) * 0.1f;
                sentar(p);
            }

            case HERRERO -> { // martillo
                float f = (k % 16f) / 16f;
                if (f < 0.70f) {       // alza el martillo
                    p.brazoDer.xRot = lerp(f / 0.70f, -0.40f, -2.7f);
                } else if (f < 0.81f) {                // golpe
                    p.brazoDer.xRot = lerp((f - 0.70f) / 0.11f, -2.7f, -0.25f);
                } else {               // recuperación
                    p.brazoDer.xRot = lerp((f - 0.81f) / 0.19f, -0.25f, -0.4f);
                }
                p.brazoIzq.xRot = -0.6f;     // sostiene el metal
                p.cuerpo.xRot = 0.2f;
                p.cabeza.xRot = 0.3f;
                p.martillo.xRot = -0.3f;
            }

            case LENADOR -> { // hacha
                float f = (k % 20f) / 20f;
                // Climbs until 65% and drops in 12% of the cycle; past 77% the value goes below 0
                // and the clamp keeps it at 0.
                float sube = f < 0.65f ? f / 0.65f : 1f - (f - 0.65f) / 0.12f;
                sube = Mth.clamp(sube, 0f, 1f);
                p.brazoDer.xRot = lerp(sube, -1.1f, -2.6f);
                p.brazoDer.yRot = lerp(sube, -0.2f, 0.5f);
                p.brazoIzq.xRot = lerp(sube, -1.0f, -2.3f);
                p.brazoIzq.yRot = lerp(sube, 0.2f, 0.6f);
                p.cuerpo.yRot = lerp(sube, -0.25f, 0.35f);
                p.cuerpo.xRot = f > 0.6f && f < 0.8f ? 0.25f : 0.1f;
                p.cabeza.xRot = 0.2f;
            }

            case GUARDIA -> { // lanza
                p.brazoDer.xRot = -0.3f;
                p.brazoDer.zRot = 0.1f;
                p.cabeza.yRot = sin(k * 0.04f) * 0.9f;     // vigila el horizonte
                p.cuerpo.yRot = sin(k * 0.04f) * 0.15f;
                // a ratos saluda
                if ((int) k % 160 > 140) {
                    p.brazoIzq.xRot = -2.3f;
                    p.brazoIzq.zRot = 0.6f;
                    p.cabeza.yRot = 0f;
                } else {
                    p.brazoIzq.xRot = 0.0f;
                    p.brazoIzq.zRot = -0.05f;
                }
                p.cola.yRot = 0f;
            }

            case INVENTOR -> { // llave inglesa
                float f = k % 80f;
                if (f < 60f) { // ajusta con la llave
                    p.brazoDer.xRot = -1.2f;
                    p.brazoDer.yRot = sin(k * 0.7f) * 0.5f;
                    p.llaveInglesa.zRot = sin(k * 0.7f) * 0.6f;
                    p.brazoIzq.xRot = -0.9f;
                    p.cuerpo.xRot = 0.2f;
                    p.cabeza.xRot = 0.35f;
                } else { // alza el brazo izquierdo agitándolo
                    p.brazoIzq.xRot = -2.6f;
                    p.brazoIzq.zRot = -0.3f + sin(k * 1.2f) * 0.15f;
                    p.cabeza.zRot = 0.15f;
                }
            }

            case ARQUERO -> { // arco
                // tensa el arco y suelta cada 40 t
                float f = (k % 40f) / 40f;
                p.brazoDer.xRot = -1.55f;                        // ambos brazos al frente
                p.brazoDer.yRot = -0.1f;
                p.brazoIzq.xRot = -1.55f;
                // Draws for 70% of the cycle and on release jumps to 0.1.
                p.brazoIzq.yRot = f < 0.7f ? lerp(f / 0.7f, -0.3f, 0.5f) : 0.1f; // tensa y suelta
                p.cabeza.yRot += -0.2f;
                p.cuerpo.yRot = -0.3f;
            }

            case BARQUERO -> { // remo
                float ida = sin(k * 0.22f);
                float vuelta = cos(k * 0.22f);
                p.brazoDer.xRot = -1.0f + ida * 0.6f;        // remando: brazos al frente
                p.brazoIzq.xRot = -1.0f + ida * 0.6f;
                p.brazoDer.yRot = vuelta * 0.3f;
                p.remo.xRot = 0.9f + vuelta * 0.3f;
                p.cuerpo.xRot = 0.15f + ida * 0.15f;         // se inclina con el remo
            }

            case JOYERO -> { // lupa
                p.brazoDer.xRot = -1.75f;                   // mano derecha con la lupa
                p.brazoDer.yRot = 0.35f;
                p.brazoIzq.xRot = -1.2f;
                p.brazoIzq.yRot = -0.2f + sin(k * 0.2f) * 0.25f;
                p.cabeza.xRot = 0.15f;
                p.cabeza.yRot += sin(k * 0.05f) * 0.1f;
                if ((int) k % 150 > 130) {     // saltitos de alegría
                    p.raiz.y -= Math.abs(sin(k * 0.6f)) * 0.8f;
                    p.orejaDer.zRot += 0.3f;
                    p.orejaIzq.zRot -= 0.3f;
                }
            }

            case CURANDERO -> { // mortero
                p.brazoDer.xRot = -1.0f;
                p.brazoDer.yRot = 0.3f;
                p.brazoIzq.xRot = -1.1f + sin(k * 0.35f) * 0.15f;    // muele en círculos
                p.brazoIzq.yRot = -0.2f + cos(k * 0.35f) * 0.3f;
                p.cuerpo.xRot = 0.15f;
                p.cabeza.xRot = 0.4f;
                if ((int) k % 160 > 140) {     // alza el mortero
                    p.brazoDer.xRot = -1.8f;
                    p.cabeza.xRot = 0.1f;
                }
            }

            case CARTERO -> { // carta
                float f = k % 60f;
                if (f < 20f) { // busca una carta atrás
                    p.brazoIzq.xRot = 0.8f;
                    p.brazoIzq.zRot = -0.5f;
                    p.brazoDer.xRot = -0.5f;
                    p.carta.visible = false;
                    p.cuerpo.yRot = 0.3f;
                } else { // entrega la carta
                    p.brazoDer.xRot = -1.3f;
                    p.brazoDer.yRot = 0.2f;
                    p.brazoIzq.xRot = -0.5f;
                    p.cabeza.xRot = 0.3f;
                    p.cabeza.yRot += sin(k * 0.2f) * 0.1f;
                }
                p.raiz.y -= Math.abs(sin(k * 0.25f)) * 0.3f;
            }

            default -> {}
        }
    }
}
