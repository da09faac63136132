package com.talderex.client;

import java.util.Arrays;

/**
 * Patron de <b>heridas de la mutilacion lenta</b> para el modelo del jugador.
 *
 * <p>El modelo se divide en 6 cajas (cuerpo, dos brazos, dos piernas y la capa). Para cada pieza
 * hay dos patrones:</p>
 * <ul>
 *   <li><b>Huecos</b> ({@link #cuandoQuita}): voxeles que dejan de dibujarse, cada uno con el
 *       instante en que desaparece.</li>
 *   <li><b>Sangre</b> ({@link #cuandoSangra}): por cara de cada voxel, el instante en que empieza
 *       a sangrar.</li>
 * </ul>
 *
 * <p>Todo depende de una <i>semilla por jugador</i>: el mismo jugador da siempre el mismo patron.</p>
 */
public final class Herida {

    /** Nunca sucede: el voxel no se quita y la cara no sangra. */
    public static final float NUNCA = Float.POSITIVE_INFINITY;

    /** Retardo base con que se abre la capa; la aureola de sangre usa la mitad. */
    public static final float DESTELLO = 3.0F;

    /** Centro y semiejes de la elipse del hueco en el torso. */
    public static final float BOCADO_X = 4.6F;
    public static final float BOCADO_Y = 6.8F;
    public static final float BOCADO_ANCHO = 4.2F;
    public static final float BOCADO_ALTO = 4.4F;
    /** Primera fila del torso que puede quedar hueca. */
    public static final int HOMBRO = 3;

    /** Centro y semiejes de la elipse del hueco en la capa. */
    public static final float CAPA_X = 5.0F;
    public static final float CAPA_Y = 7.5F;
    public static final float CAPA_ANCHO = 4.6F;
    public static final float CAPA_ALTO = 5.2F;

    /** Piezas del modelo, en el mismo orden que las cajas. */
    public enum Parte { CUERPO, BRAZO_IZQ, BRAZO_DER, PIERNA_IZQ, PIERNA_DER, CAPA }

    /** Desplazamiento hacia el vecino de cada una de las 6 caras de un voxel. */
    public static final int[][] DIRS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

    /**
     * Shared by every Herida; the boxes are immutable, so one copy per model width is enough.
     */
    private static final Caja[] ANCHO = cajas(false);
    private static final Caja[] FINO = cajas(true);

    /** Las 6 cajas del modelo, en el orden y con las coordenadas del modelo (unidades de voxel). */
    private static Caja[] cajas(boolean fino) {
        float x = fino ? -2F : -3F;
        float brazoY = fino ? 2.5F : 2F;
        float ancho = fino ? 3F : 4F;
        return new Caja[] {
                new Caja(-4F, 0F, -2F, 8, 12, 4, 16, 16, 16, 32, 0F, 0F, 0F),     // cuerpo
                new Caja(-1F, -2F, -2F, (int) ancho, 12, 4, 32, 48, 48, 48, 5F, brazoY, 0F),   // brazo izq
                new Caja(x, -2F, -2F, (int) ancho, 12, 4, 40, 16, 40, 32, -5F, brazoY, 0F),    // brazo der
                new Caja(-2F, 0F, -2F, 4, 12, 4, 16, 48, 0, 48, 1.9F, 12F, 0F),   // pierna izq
                new Caja(-2F, 0F, -2F, 4, 12, 4, 0, 16, 0, 32, -1.9F, 12F, 0F),   // pierna der
                new Caja(-5F, 0F, -1F, 10, 16, 1, 0, 0, 0, 0, 0F, 0F, 0F),        // capa
        };
    }

    /**
     * Una pieza del modelo: un bloque rectangular con su origen (en unidades de voxel, con eje Y
     * hacia abajo), sus dimensiones y sus coordenadas de textura.
     */
    public static final class Caja {
        public final float x0, y0, z0;
        public final int w, h, d;       // dimensiones en voxeles
        public final int u, v;          // origen en la textura
        public final int u2, v2;        // origen en la textura de la segunda capa
        public final float px, py, pz;  // punto de rotacion

        Caja(float x0, float y0, float z0, int w, int h, int d, int u, int v, int u2, int v2,
             float px, float py, float pz) {
            this.x0 = x0; this.y0 = y0; this.z0 = z0; this.w = w; this.h = h; this.d = d;
            this.u = u; this.v = v; this.u2 = u2; this.v2 = v2; this.px = px; this.py = py; this.pz = pz;
        }

        public int total() { return w * h * d; }

        public boolean dentro(int i, int j, int k) {
            return i >= 0 && j >= 0 && k >= 0 && i < w && j < h && k < d;
        }

        /**
         * Row-major index with i fastest, then j, then k; valid only when dentro holds.
         */
        public int indice(int i, int j, int k) { return i + w * (j + h * k); }

        /** La cara da hacia afuera de la caja. */
        public boolean exterior(int dir, int i, int j, int k) {
            int[] s = DIRS[dir];
            // A face counts as exterior only at the box edge; faces next to a removed voxel are
            // not exterior.
            return !dentro(i + s[0], j + s[1], k + s[2]);
        }

        /**
         * Columna de la textura que corresponde a la cara {@code dir} del voxel, segun el
         * desplegado de la caja.
         *
         * @param segunda usar el origen de la segunda capa
         */
        public int texelU(int dir, int i, int j, int k, boolean segunda) {
            int u = segunda ? u2 : this.u;
            return switch (dir) {
                case 0 -> u + (d - 1 - k);                       // -X
                case 1 -> u + d + w + k;                         // +X
                case 2, 4 -> u + d + i;                          // -Y / -Z
                case 3 -> u + d + w + i;                         // +Y
                default -> u + 2 * d + w + (w - 1 - i);          // +Z
            };
        }

        public int texelV(int dir, int i, int j, int k, boolean segunda) {
            int v = segunda ? v2 : this.v;
            return switch (dir) {
                case 2, 3 -> v + (d - 1 - k);                    // caras de arriba y abajo
                default -> v + d + j;                            // las paredes
            };
        }

        /** Centro del voxel (i,j,k) en unidades de voxel, Y hacia abajo. */
        public float cx(int i) { return px + x0 + i + 0.5F; }
        public float cy(int j) { return py + y0 + j + 0.5F; }
        public float cz(int k) { return pz + z0 + k + 0.5F; }
    }

    /** Instante en que el corte llega a {@code dist} del centro del hueco. */
    private static float tiempo(float dist, float azar) { return 1F + dist * 0.45F + azar * 2F; }

    private static float dist(float x, float y) { return (float) Math.sqrt(x * x + y * y); }

    public final boolean fina;
    private final Caja[] cajas;
    /** Cuando desaparece cada voxel de cada pieza; NUNCA si queda. */
    private final float[][] quitar;
    /** Cuando empieza a salir sangre por cada cara de cada voxel (6 por voxel) */
    private final float[][] sangre;
    private final boolean[] afectada, hueco;

    /** Instante de origen de la herida; sin fijar mientras es NaN. */
    public float inicio = Float.NaN;
    /** La mano del brazo cercenado queda pendiente de manchar. */
    public boolean manoPendiente = false;

    public Herida(boolean fina) {
        this.fina = fina;
        this.cajas = fina ? FINO : ANCHO;
        int n = cajas.length;
        this.quitar = new float[n][];
        this.sangre = new float[n][];
        this.afectada = new boolean[n];
        this.hueco = new boolean[n];
        for (int p = 0; p < n; p++) {
            quitar[p] = new float[cajas[p].total()];
            sangre[p] = new float[cajas[p].total() * 6];
            Arrays.fill(quitar[p], NUNCA);
            Arrays.fill(sangre[p], NUNCA);
        }
    }

    public Caja caja(Parte parte) { return cajas[parte.ordinal()]; }

    public boolean afectada(Parte parte) { return afectada[parte.ordinal()]; }

    /** A la pieza se le quito al menos un voxel. */
    public boolean tieneHueco(Parte parte) { return hueco[parte.ordinal()]; }

    /** Marca un voxel para que desaparezca en el instante {@code cuando}. */
    public void quitar(Parte parte, int i, int j, int k, float cuando) {
        Caja c = caja(parte);
        if (!c.dentro(i, j, k)) return;
        int n = c.indice(i, j, k);
        // With repeated marks the earliest time wins, so overlapping passes never delay a removal.
        quitar[parte.ordinal()][n] = Math.min(quitar[parte.ordinal()][n], cuando);
        afectada[parte.ordinal()] = true;
        hueco[parte.ordinal()] = true;
    }

    /** Marca una cara para que empiece a sangrar en el instante {@code cuando}. */
    public void manchar(Parte parte, int dir, int i, int j, int k, float cuando) {
        Caja c = caja(parte);
        if (!c.dentro(i, j, k)) return;
        int n = c.indice(i, j, k) * 6 + dir;
        // Faces are stored 6 per voxel in DIRS order; dir is not range-checked here, so it must be
        // 0..5.
        sangre[parte.ordinal()][n] = Math.min(sangre[parte.ordinal()][n], cuando);
        afectada[parte.ordinal()] = true;
    }

    public float cuandoQuita(Parte parte, int i, int j, int k) {
        Caja c = caja(parte);
        return c.dentro(i, j, k) ? quitar[parte.ordinal()][c.indice(i, j, k)] : NUNCA;
    }

    public float cuandoSangra(Parte parte, int dir, int i, int j, int k) {
        Caja c = caja(parte);
        return c.dentro(i, j, k) ? sangre[parte.ordinal()][c.indice(i, j, k) * 6 + dir] : NUNCA;
    }

    /** Si el voxel se dibuja en el instante {@code t}. */
    public boolean presente(Parte parte, int i, int j, int k, float t) {
        Caja c = caja(parte);
        return c.dentro(i, j, k) && t < cuandoQuita(parte, i, j, k);
    }

    /** Fila base del corte del brazo. */
    public static final int HOMBRO_BRAZO = 4;

    /**
     * Mancha de sangre las caras exteriores de las 5 filas inferiores del brazo; la sangre baja
     * desde la mano, que se mancha entera.
     */
    public void mancharMano(long semilla, int lado, float desde) {
        Parte brazo = lado > 0 ? Parte.BRAZO_DER : Parte.BRAZO_IZQ;
        Caja c = caja(brazo);
        for (int k = 0; k < c.d; k++)
            for (int j = c.h - 5; j < c.h; j++)
                for (int i = 0; i < c.w; i++) {
                    // las 3 filas de la mano siempre; por encima, solo algunos voxeles
                    boolean mano = j >= c.h - 3;
                    // Above the three hand rows, only voxels whose noise is at most 0.35 get
                    // stained, about a third.
                    if (!mano && ruido(semilla, 40, i, j, k) > 0.35F) continue;
                    for (int dir = 0; dir < 6; dir++)
                        if (c.exterior(dir, i, j, k))
                            manchar(brazo, dir, i, j, k, desde + (c.h - j) * 0.8F + ruido(semilla, 41, i, j, dir) * 4F);
                }
    }

    /**
     * Construye el patron de dano de un jugador.
     *
     * @param semilla semilla del jugador
     * @param lado    signo del lado del hechizo
     * @param fina    usar las cajas del modelo de brazos finos
     */
    public static Herida delHechizo(long semilla, int lado, boolean fina) {
        Herida h = new Herida(fina);
        int s = lado >= 0 ? 1 : -1;

        // --- el brazo del lado del hechizo se corta desde una fila irregular hacia abajo
        float hx = BOCADO_X * s, hy = BOCADO_Y;
        // A positive side cuts BRAZO_IZQ, while mancharMano with a positive side stains BRAZO_DER;
        // the two methods do not share the mapping.
        Parte brazo = s > 0 ? Parte.BRAZO_IZQ : Parte.BRAZO_DER;
        Caja b = h.caja(brazo);
        for (int k = 0; k < b.d; k++)
            for (int i = 0; i < b.w; i++) {
                float r = ruido(semilla, 16, i, k, 0);
                // Row where the arm cut starts: noise below 0.3 moves it one row up, above 0.75
                // one row down, otherwise HOMBRO_BRAZO; every row from there to the hand is
                // removed.
                int corte = HOMBRO_BRAZO + (r < 0.3F ? -1 : r > 0.75F ? 1 : 0);
                for (int j = corte; j < b.h; j++) {
                    float dist = dist(b.cx(i) - hx, b.cy(j) - hy);
                    h.quitar(brazo, i, j, k, tiempo(dist, ruido(semilla, 10, i, j, k)));
                }
            }

        // --- hueco en el torso: una elipse con el borde deformado por ruido
        Caja c = h.caja(Parte.CUERPO);
        for (int k = 0; k < c.d; k++)
            for (int j = 0; j < c.h; j++)
                for (int i = 0; i < c.w; i++) {
                    float sx = c.cx(i) * s;
                    // Column in spell-side coordinates: the torso spans x -4..4, so adding 4 gives
                    // 0..7; noise keyed by this column mirrors the pattern when the side flips.
                    int col = (int) Math.floor(sx + 4F); // columna en coordenadas del lado del hechizo
                    float y = c.cy(j);
                    float e = sq((sx - BOCADO_X) / BOCADO_ANCHO) + sq((y - BOCADO_Y) / BOCADO_ALTO);
                    float n = (ruido(semilla, 1, col, j, 0) - 0.5F) * 0.38F
                            + (ruido(semilla, 2, col, j, k) - 0.5F) * 0.12F;
                    // A noise term of about ±0.25 shifts the ellipse boundary; rows above HOMBRO
                    // never become holes, so the shoulder line stays intact.
                    boolean enHueco = e < 1F + n && j >= HOMBRO;
                    // algunos voxeles sueltos un poco por fuera del borde
                    if (!enHueco && e < 1.35F && j >= HOMBRO && ruido(semilla, 3, col, j, k) < 0.1F) enHueco = true;
                    if (enHueco) h.quitar(Parte.CUERPO, i, j, k,
                            tiempo(dist(c.cx(i) - hx, y - hy), ruido(semilla, 4, col, j, k)));
                }

        // --- aureola: sangre en los voxeles que quedan junto a un hueco
        for (Parte p : new Parte[] {Parte.CUERPO, brazo}) {
            Caja q = h.caja(p);
            for (int k = 0; k < q.d; k++)
                for (int j = 0; j < q.h; j++)
                    for (int i = 0; i < q.w; i++) {
                        // Only voxels that stay get stained; their stain starts half a DESTELLO
                        // after the earliest of their up to 26 neighbours disappears.
                        if (h.cuandoQuita(p, i, j, k) != NUNCA) continue;
                        float vecino = NUNCA;
                        for (int dk = -1; dk <= 1; dk++)
                            for (int dj = -1; dj <= 1; dj++)
                                for (int di = -1; di <= 1; di++)
                                    if (q.dentro(i + di, j + dj, k + dk))
                                        vecino = Math.min(vecino, h.cuandoQuita(p, i + di, j + dj, k + dk));
                        // About a fifth of the voxels next to a hole stay clean, so the halo is
                        // broken.
                        if (vecino == NUNCA || ruido(semilla, 5, i, j, k) > 0.8F) continue;
                        for (int dir = 0; dir < 6; dir++)
                            if (q.exterior(dir, i, j, k)) h.manchar(p, dir, i, j, k, vecino + DESTELLO * 0.5F);
                    }
        }

        capa(h, semilla, s);

        // --- la sangre cae por la cara -Z (4) y la +Z (5) del torso
        goteo(h, semilla, s, 4, 0, 0.5F, 8);
        // Face 4 (-Z) uses k=0 and face 5 (+Z) uses the last depth layer, matching the voxel whose
        // face is exterior.
        goteo(h, semilla, s, 5, c.d - 1, 0.6F, 8);

        // --- escurrimiento por la pierna del lado del hechizo
        goteoPierna(h, semilla, s);
        return h;
    }

    /** Hueco en la capa, una elipse con el borde deformado por ruido, abierta con retardo. */
    private static void capa(Herida h, long semilla, int s) {
        Caja c = h.caja(Parte.CAPA);
        for (int j = 0; j < c.h; j++)
            for (int i = 0; i < c.w; i++) {
                // The cape is mirrored compared to the torso: the minus sign puts the spell side
                // at +X, and adding 5 maps x -5..5 to columns 0..9.
                float sx = -c.cx(i) * s; // +X = del lado del hechizo
                int col = (int) Math.floor(sx + 5F);
                float y = c.cy(j);
                float e = sq((sx - CAPA_X) / CAPA_ANCHO) + sq((y - CAPA_Y) / CAPA_ALTO);
                float n = (ruido(semilla, 20, col, j, 0) - 0.5F) * 0.45F;
                // The top two cape rows are never removed.
                boolean enHueco = j >= 2 && e < 1F + n;
                if (!enHueco && j >= 2 && e < 1.5F && ruido(semilla, 21, col, j, 0) < 0.12F) enHueco = true;
                if (enHueco)
                    h.quitar(Parte.CAPA, i, j, 0, DESTELLO
                            + tiempo(dist(sx - CAPA_X, y - CAPA_Y), ruido(semilla, 22, col, j, 0)));
            }
    }

    /**
     * Regueros de sangre en una cara del torso. En cada columna baja desde el hueco mas bajo; si
     * el reguero pasa el borde del torso, sigue por la pierna que queda debajo. Algunas columnas
     * no gotean, segun {@code prob}.
     */
    private static void goteo(Herida h, long semilla, int s, int dir, int k, float prob, int largoMax) {
        Caja c = h.caja(Parte.CUERPO);
        for (int i = 0; i < c.w; i++) {
            int fondo = -1; // el hueco mas bajo de la columna (donde nace la gota)
            for (int j = c.h - 1; j >= 0; j--)
                if (h.cuandoQuita(Parte.CUERPO, i, j, k) != NUNCA) { fondo = j; break; }
            // The salt separates columns per face, for example dir 5, column 2 gives 157, so each
            // face draws its own drips.
            int sal = 31 * dir + i;
            if (fondo < 0 || ruido(semilla, 6, sal, 0, 0) > prob) continue;
            // Drip length ranges from 2 up to largoMax; with 8 that is at most 2 + 6 = 8 rows
            // below the hole.
            int largo = 2 + (int) (ruido(semilla, 7, sal, 0, 0) * (largoMax - 1));
            // The drip starts 3 to 11 time units after its source voxel disappears, and each
            // further row adds vel.
            float t0 = h.cuandoQuita(Parte.CUERPO, i, fondo, k) + 3F + ruido(semilla, 8, sal, 0, 0) * 8F;
            float vel = 2.5F + ruido(semilla, 9, sal, 0, 0) * 3.5F;
            boolean gorda = ruido(semilla, 11, sal, 0, 0) < 0.35F;
            for (int n = 1; n <= largo; n++) {
                float t = t0 + n * vel;
                int fila = fondo + n;
                if (fila < c.h) {
                    // los voxeles quitados no se manchan
                    if (h.cuandoQuita(Parte.CUERPO, i, fila, k) != NUNCA) continue;
                    h.manchar(Parte.CUERPO, dir, i, fila, k, t);
                    if (gorda && n <= 2) {
                        int vecina = i + (ruido(semilla, 12, sal, 0, 0) < 0.5F ? -1 : 1);
                        if (c.dentro(vecina, fila, k) && h.cuandoQuita(Parte.CUERPO, vecina, fila, k) == NUNCA)
                            h.manchar(Parte.CUERPO, dir, vecina, fila, k, t + vel);
                    }
                } else {
                    // sigue por la pierna con la misma X, desde su fila superior
                    float x = c.cx(i);
                    Parte pierna = x > 0F ? Parte.PIERNA_IZQ : Parte.PIERNA_DER;
                    Caja p = h.caja(pierna);
                    // The leg column comes from the world X of the torso voxel minus the leg
                    // origin. For the left leg, with px 1.9 and x0 -2, a torso centre at 0.5 gives
                    // floor(0.6) = 0.
                    int pi = (int) Math.floor(x - p.px - p.x0);
                    int pj = fila - c.h;
                    int pk = dir == 4 ? 0 : p.d - 1;
                    // Leaving the leg sideways or off its bottom ends the drip; rows further down
                    // cannot land back inside.
                    if (pi < 0 || pi >= p.w || pj >= p.h) break;
                    h.manchar(pierna, dir, pi, pj, pk, t);
                }
            }
        }
    }

    /**
     * Regueros propios de la pierna del lado del hechizo: uno por fila de profundidad en la cara
     * lateral exterior y uno por columna en la cara +Z, todos bajando desde arriba.
     */
    private static void goteoPierna(Herida h, long semilla, int s) {
        Parte pierna = s > 0 ? Parte.PIERNA_IZQ : Parte.PIERNA_DER;
        Caja p = h.caja(pierna);
        // cara lateral exterior: +X (1) o -X (0)
        int lado = s > 0 ? 1 : 0;
        int iFuera = s > 0 ? p.w - 1 : 0;
        for (int k = 0; k < p.d; k++) {
            int sal = 300 + k;
            if (ruido(semilla, 30, sal, 0, 0) > 0.7F) continue;
            // Lengths run 3..9 on the side face and 3..8 on the +Z face, both capped at the leg
            // height.
            int largo = 3 + (int) (ruido(semilla, 31, sal, 0, 0) * 7F);
            float t0 = 14F + ruido(semilla, 32, sal, 0, 0) * 10F;
            float vel = 2.5F + ruido(semilla, 33, sal, 0, 0) * 3F;
            for (int n = 0; n < largo && n < p.h; n++)
                h.manchar(pierna, lado, iFuera, n, k, t0 + n * vel);
        }
        // cara +Z
        for (int i = 0; i < p.w; i++) {
            int sal = 400 + i;
            if (ruido(semilla, 34, sal, 0, 0) > 0.5F) continue;
            int largo = 3 + (int) (ruido(semilla, 35, sal, 0, 0) * 6F);
            float t0 = 16F + ruido(semilla, 36, sal, 0, 0) * 10F;
            float vel = 2.5F + ruido(semilla, 37, sal, 0, 0) * 3F;
            for (int n = 0; n < largo && n < p.h; n++) h.manchar(pierna, 5, i, n, p.d - 1, t0 + n * vel);
        }
    }

    /** Ruido determinista en [0,1): la misma semilla y coordenadas dan siempre el mismo valor. */
    static float ruido(long semilla, int canal, int i, int j, int k) {
        // SplitMix-style hash: each coordinate is mixed in with its own odd constant, then
        // xor-shifted and multiplied, so nearby coordinates give unrelated values.
        long z = semilla + canal * -7046029254386353131L + i * -4658895280553007687L
                + j * -7723592293110705685L + k * 2685821657736338717L;
        z = (z ^ (z >>> 30)) * -4658895280553007687L;
        z = (z ^ (z >>> 27)) * -7723592293110705685L;
        z ^= z >>> 31;
        // The top 24 bits divided by 2^24 give a value in [0,1) that fits exactly in a float.
        return (z >>> 40) / 16777216F;
    }

    private static float sq(float x) { return x * x; }
}
