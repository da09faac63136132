package com.talderex.client;

/** Cámara cinemática: posición/yaw/pitch/FOV interpolados, temblor, franjas,
 *  fundidos y rótulos. Sólo cliente. */
public final class CineCamara {

    // Estado actual de la cámara.
    public static boolean activa = false;
    public static double x, y, z;
    public static float yaw, pitch;
    public static double sx, sy, sz;
    public static float syaw, spitch;          // desplazamiento de temblor y de cámara en mano
    /** Bruja dueña de la cámara activa (-1 = ninguna). */
    public static int idBruja = -1;
    /** ID especial de "bruja" que marca el modo trailer. */
    public static final int TRAILER = -7;
    public static boolean trailer = false;
    /** Rótulo actual: título y subtítulo, con un fundido común (entra, se
     *  queda y sale; alfa 0..1). */
    public static String titulo = "", subtitulo = "";
    public static long rotuloInicio = 0, rotuloDura = 0;
    private static double ix, iy, iz, tx, ty, tz;
    private static float iyaw, ipitch, tyaw, tpitch;

    /** FOV de la cámara; 0 = el del jugador. Como el resto, se interpola
     *  al cambiar. */
    public static float fov = 0;
    /** Extremos inicial y final del FOV en la transición en curso. */
    private static float ifov, tfov;
    /** Interpolación lineal en vez de suavizada. */
    private static boolean lineal = false;
    private static long inicio, duracion;

    // Temblor: decae durante TEMBLOR_MS.
    private static final long TEMBLOR_MS = 1000;
    private static double temblorFuerza = 0;
    private static long temblorInicio = 0;
    // Inicio y fin de la cinemática.
    private static long cineInicio = 0, cineFin = 0;
    private static long golpe = 0;          // momento del último temblor brusco

    // Franjas: crecen en FRANJAS_MS y, al apagarse la cámara, desaparecen en SALIDA_MS.

    private static final long FRANJAS_MS = 700, SALIDA_MS = 500;

    // Fundido: se aclara del negro en FUNDIDO_MS al empezar.
    private static final long FUNDIDO_MS = 650;

    // Fogonazo de impacto tras un temblor brusco.
    private static final long FOGONAZO_MS = 320;

    /** Rótulo especial: fundido a negro durante los ticks pedidos, que
     *  entra en NEGRO_ENTRA_MS y se aclara en NEGRO_SALE_MS. */
    public static final String NEGRO = "#negro";
    private static long negroInicio = 0, negroDura = 0;
    private static final long NEGRO_ENTRA_MS = 200, NEGRO_SALE_MS = 350;

    /** Rótulo especial: formato vertical durante los ticks pedidos. */
    public static final String VERTICAL = "#vertical";
    private static long verticalHasta = 0;

    // Cámara en mano: amplitud de la deriva en posición y en giro.
    private static final double MANO_MOVER = 0.012;
    private static final double MANO_GIRAR = 0.35;

    /** ¿Está activo el formato vertical? */
    public static boolean vertical() {
        return System.currentTimeMillis() < verticalHasta;
    }

    /** Si hay formato vertical, el carril [izq, der] de un 9:16 centrado;
     *  si no, toda la anchura. */
    public static int[] marco(int ancho, int alto) {
        if (!vertical()) return new int[] { 0, ancho };
        // A 9:16 lane sized to the height and capped at the screen width. At 1080 px high the lane
        // is round(607.5) = 608 px.
        int w = Math.min(ancho, Math.round(alto * 9f / 16f));
        int x0 = (ancho - w) / 2;
        return new int[] { x0, x0 + w };
    }

    /** Parte el texto por sus saltos de línea o, si no tiene, al ancho. */
    public static java.util.List<String> partir(String s, int max) {
        // Explicit line breaks take precedence, and then no width wrapping is done, so these lines
        // may exceed max.
        if (s.contains("\n")) return java.util.Arrays.asList(s.split("\n"));
        return partirLinea(s, max);
    }

    /** Parte por palabras sin pasar de {@code max} píxeles con la fuente
     *  del juego. */
    private static java.util.List<String> partirLinea(String s, int max) {
        net.minecraft.client.gui.Font f = net.minecraft.client.Minecraft.getInstance().font;
        java.util.List<String> lineas = new java.util.ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String pal : s.split(" ")) {
            String nu = cur.length() == 0 ? pal : cur + " " + pal;
            // A single word wider than max still gets its own line. A line is only cut when
            // something is already on it.
            if (cur.length() > 0 && f.width(nu) > max) {
                lineas.add(cur.toString());
                cur = new StringBuilder(pal);
            } else cur = new StringBuilder(nu);
        }
        if (cur.length() > 0) lineas.add(cur.toString());
        return lineas;
    }
    private static boolean guiGuardada = false, guiAntes = false;

    private CineCamara() {}

    /** {@code duracion_tks}: <=0 = corte seco; >0 = desliza/gira/zoom hasta
     *  el destino en ese tiempo, partiendo de donde estuviera (si ya estaba activa). */
    public static void poner(boolean on, double nx, double ny, double nz,
                             float nyaw, float npitch, int duracion_tks, int bruja,
                             float fuerzaTemblor, float nfov, boolean lineal) {
        if (!on) { apagar(); return; }
        esconderInterfaz();
        idBruja = bruja;
        trailer = bruja == TRAILER;
        // Set only on the first activation. Chained shots do not restart the bars, the opening
        // fade or the hand drift.
        if (!activa) cineInicio = System.currentTimeMillis();
        if (fuerzaTemblor > 0) {
            temblorFuerza = fuerzaTemblor;
            temblorInicio = System.currentTimeMillis();
            // Weaker shakes of 0.05 or less shake the camera without the impact flash.
            if (fuerzaTemblor >= 0.05f) golpe = temblorInicio;   // lo bastante brusco: fogonazo
        }
        if (duracion_tks > 0 && activa) {
            // Brings the pose up to this frame first, so a new shot starts from what is on screen
            // and not from the old start or target.
            actualizar();                   // empieza desde donde está pintada
            ix = x; iy = y; iz = z; iyaw = yaw; ipitch = pitch;
            // Sin zoom pedido se queda como está; con zoom pedido, desde
            // el FOV del jugador si nunca se había tocado.
            ifov = (fov > 0 || nfov <= 0) ? fov : fovJugador();
            tx = nx; ty = ny; tz = nz; tyaw = nyaw; tpitch = npitch;
            // Sin zoom pedido tras un zoom: vuelve al FOV del jugador.
            tfov = nfov > 0 ? nfov : (fov > 0 ? fovJugador() : nfov);
            inicio = System.currentTimeMillis();
            // Converts ticks to milliseconds at 50 ms per tick, so 20 ticks take 1000 ms.
            duracion = duracion_tks * 50L;
        } else {
            ix = tx = x = nx; iy = ty = y = ny; iz = tz = z = nz;
            iyaw = tyaw = yaw = nyaw; ipitch = tpitch = pitch = npitch;
            ifov = tfov = fov = nfov;
            duracion = 0;
        }
        // Set after actualizar above, which finishes the old shot with its own easing.
        CineCamara.lineal = lineal;
        activa = true;
    }

    /** Cada frame de render: avanza la interpolación y el temblor. */
    public static void actualizar() {
        if (!activa) return;
        long ahora = System.currentTimeMillis();

        // Interpolación pose→destino con easing (suave al principio y al final).
        if (duracion > 0) {
            // k is clamped at 1, so once the duration has passed the pose stays exactly on the
            // target. The duracion > 0 guard above also keeps this from dividing by zero after a
            // hard cut.
            double k = Math.min(1.0, (ahora - inicio) / (double) duracion);
            // Smoothstep easing: k = 0.25 gives e = 0.15625, k = 0.5 gives 0.5, and k = 1 gives 1.
            double e = lineal ? k : k * k * (3 - 2 * k);
            x = ix + (tx - ix) * e;
            y = iy + (ty - iy) * e;
            z = iz + (tz - iz) * e;
            // Wraps the yaw difference into -180..180 so the turn takes the short way. From 350 to
            // 10: (10 - 350 + 540) % 360 - 180 = 20, a 20° turn instead of -340°. This holds only
            // while tyaw - iyaw stays above -540, because Java's % keeps the sign of a negative
            // operand.
            float dy = ((tyaw - iyaw + 540f) % 360f) - 180f; // toma el camino corto
            yaw = iyaw + dy * (float) e;
            pitch = ipitch + (tpitch - ipitch) * (float) e;
            fov = ifov + (tfov - ifov) * (float) e;   // el zoom viaja con la toma
        }

        // Temblor amortiguado: ondas con frecuencias no múltiplas para un
        // vaivén irregular.
        long t = ahora - temblorInicio;
        // The t >= 0 check ignores a shake that starts after the current clock reading.
        if (temblorFuerza > 0 && t >= 0 && t < TEMBLOR_MS) {
            double env = 1.0 - t / (double) TEMBLOR_MS;
            // Envelope is (1 - t/T)² · force. With force 0.1 at t = 500 ms: 0.25 · 0.1 = 0.025.
            env *= env * temblorFuerza;         // golpe seco que cae cuadrático
            double tt = t * 0.001;
            sx = env * (Math.sin(tt * 71) + 0.5 * Math.sin(tt * 113 + 1.3));
            sy = env * (Math.sin(tt * 83 + 2.1) + 0.5 * Math.sin(tt * 127));
            sz = env * (Math.sin(tt * 67 + 0.7) + 0.5 * Math.sin(tt * 101 + 4.0));
            syaw = (float) (env * 10 * Math.sin(tt * 79 + 0.4));
            spitch = (float) (env * 10 * Math.sin(tt * 97 + 1.9));
        } else {
            sx = sy = sz = 0; syaw = spitch = 0;
        }
        // Cámara «en mano»: deriva lenta sumada al mismo desplazamiento.
        double tg = (ahora - cineInicio) * 0.001;
        // Added whenever the camera is active, even without a shake. Each position axis drifts by
        // at most 1.5 · 0.012 = 0.018.
        sx += MANO_MOVER * (Math.sin(tg * 1.3) + 0.5 * Math.sin(tg * 2.9 + 1.0));
        sy += MANO_MOVER * (Math.sin(tg * 1.7 + 2.0) + 0.5 * Math.sin(tg * 3.3));
        sz += MANO_MOVER * (Math.sin(tg * 1.1 + 4.0) + 0.5 * Math.sin(tg * 2.3 + 0.5));
        syaw += (float) (MANO_GIRAR * (Math.sin(tg * 0.9 + 0.3) + 0.4 * Math.sin(tg * 2.1 + 1.7)));
        spitch += (float) (MANO_GIRAR * 0.7 * (Math.sin(tg * 1.2 + 2.6) + 0.4 * Math.sin(tg * 2.6)));
    }

    /** Grado de franjas 0..1: crece al empezar la toma, cae al apagarse. */
    public static float franjas() {
        long ahora = System.currentTimeMillis();
        if (activa) return (float) suave(Math.min(1, (ahora - cineInicio) / (double) FRANJAS_MS));
        long t = ahora - cineFin;
        // cineFin == 0 means no cinematic has ended yet, so no bars are shown.
        if (cineFin == 0 || t >= SALIDA_MS) return 0;
        return (float) suave(1 - t / (double) SALIDA_MS);
    }

    /** Negro del fundido 0..1: el #negro de los rótulos, más un remate que
     *  se aclara del negro en FUNDIDO_MS al empezar la cinemática. */
    public static float fundido() {
        long ahora = System.currentTimeMillis();
        float negro = 0;
        // El «#negro» del guion: fundido a negro y vuelta.
        long n = ahora - negroInicio;
        // Ramps up to black over 200 ms, holds until negroDura, then clears over 350 ms after it.
        // Each stage is measured from negroInicio.
        if (negroDura > 0 && n >= 0)
            if (n < negroDura) negro = (float) suave(Math.min(1, n / (double) NEGRO_ENTRA_MS));
            else if (n < negroDura + NEGRO_SALE_MS)
                negro = (float) (1 - suave((n - negroDura) / (double) NEGRO_SALE_MS));
        if (!activa) return negro;
        long t = ahora - cineInicio;
        // The opening fade runs only while the camera is active. The larger of the two blacks
        // wins.
        float rem = t >= FUNDIDO_MS ? 0 : (float) (1 - suave(t / (double) FUNDIDO_MS));
        return Math.max(negro, rem);
    }

    /** Fogonazo de impacto 1..0 tras un temblor brusco.
     *  Decae cuadrático FOGONAZO_MS desde el golpe. */
    public static float fogonazo() {
        long t = System.currentTimeMillis() - golpe;
        // golpe == 0 means there was no sharp shake. apagar clears it so a flash does not carry
        // over.
        if (!activa || golpe == 0 || t < 0 || t >= FOGONAZO_MS) return 0;
        double k = 1 - t / (double) FOGONAZO_MS;
        return (float) (k * k);
    }

    private static double suave(double k) { return k * k * (3 - 2 * k); }

    /** ¿Esta cúpula es de otra bruja? Durante la cinemática, la propia se
     *  queda. True si hay que ocultarla. */
    public static boolean cupulaAjena(net.minecraft.world.entity.Entity e) {
        net.minecraft.network.chat.Component nc = e.getCustomName();
        if (nc == null) return false;
        String n = nc.getString();
        if (!n.startsWith("talderex_cupula_")) return false;
        if (!activa) return true;                       // sin cinemática: se oculta
        try {
            // Only the active witch's dome stays visible. A suffix that is not a number is hidden.
            return Integer.parseInt(n.substring("talderex_cupula_".length())) != idBruja;
        } catch (NumberFormatException ex) { return true; }  // nombre raro: mejor que no se vea
    }

    /** El FOV de las opciones del jugador; 70 si aún no hay opciones. */
    private static float fovJugador() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        return mc != null && mc.options != null ? mc.options.fov().get() : 70f;
    }

    /** Rótulo llegado del servidor; «#vertical» y «#negro» son órdenes, no texto. */
    public static void rotulo(String t, String sub, int ticks) {
        if (VERTICAL.equals(t)) {
            verticalHasta = System.currentTimeMillis() + ticks * 50L;
            return;
        }
        if (NEGRO.equals(t)) {
            negroInicio = System.currentTimeMillis();
            negroDura = ticks * 50L;
            return;
        }
        titulo = traducir(t);
        subtitulo = traducir(sub);
        rotuloInicio = System.currentTimeMillis();
        rotuloDura = ticks * 50L;
    }

    /** Traduce la clave si el idioma del juego la tiene; si no, deja el
     *  texto tal cual. */
    private static String traducir(String s) {
        if (s == null) return "";
        net.minecraft.locale.Language lang = net.minecraft.locale.Language.getInstance();
        return lang.has(s) ? lang.getOrDefault(s) : s;
    }

    /** Fundido del rótulo 0..1 (entra, se queda y sale con él). */
    public static float rotuloAlfa() {
        if (titulo.isEmpty() && subtitulo.isEmpty()) return 0;
        long t = System.currentTimeMillis() - rotuloInicio;
        if (t < 0 || t >= rotuloDura) return 0;
        // Fades in over 500 ms and out over 600 ms. With 20 ticks (1000 ms), at t = 500 the alpha
        // peaks at only 500/600 ≈ 0.83.
        float entra = Math.min(1, t / 500f), sale = Math.min(1, (rotuloDura - t) / 600f);
        return Math.max(0, Math.min(entra, sale));
    }

    public static void apagar() {
        fov = 0;
        lineal = false;
        // Records the end only if the camera was active, so bars fold away only after a real
        // cinematic.
        if (activa) cineFin = System.currentTimeMillis();   // empieza a replegarse
        golpe = 0;
        activa = false;
        idBruja = -1;
        trailer = false;
        titulo = ""; subtitulo = "";
        duracion = 0;
        temblorFuerza = 0;
        sx = sy = sz = 0; spitch = syaw = 0;
        devolverInterfaz();
    }

    /** Oculta el HUD durante la cinemática, recordando cómo estaba. */
    private static void esconderInterfaz() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null || mc.options == null) return;
        // Saves the HUD state only on the first hide. Later poner calls, made while the HUD is
        // already hidden, do not overwrite it.
        if (!guiGuardada) { guiGuardada = true; guiAntes = mc.gui.hud.isHidden(); }
        if (!mc.gui.hud.isHidden()) mc.gui.hud.toggle();
    }

    /** Devuelve el HUD a como estaba antes de la cinemática. */
    private static void devolverInterfaz() {
        // Does nothing unless esconderInterfaz saved a state, so repeated apagar calls do not
        // toggle the HUD.
        if (!guiGuardada) return;
        guiGuardada = false;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null || mc.options == null) return;
        // Toggles only if the current state differs from the saved one.
        if (mc.gui.hud.isHidden() != guiAntes) mc.gui.hud.toggle();
    }
}
