package com.talderex.world;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/** Aldeas, campamentos y minas sueltas, con sus vecinos. */
public final class Planos {
    private Planos() {}

    private interface Constructor {
        void construir(Obra o, Tema t, RandomSource r);
    }

    private static Constructor puestoDe(Clase c) {
        return switch (c) {
            case MINERO      -> Edificios::mina;
            case APICULTOR   -> Edificios::colmenar;
            case COCINERO    -> Edificios::cocina;
            case ALFARERO    -> Edificios::alfareria;
            case TEJEDOR     -> Edificios::taller;
            case CARTOGRAFO  -> Edificios::cartografia;
            case HERRERO     -> Edificios::forja;
            case JUGUETERO   -> Edificios::puesto;
            case OCULTISTA   -> Edificios::altar;
            case CANTINERO   -> Edificios::cocina; // no se usa: Cantinero ocupa la posada
            case PESCADOR    -> Edificios::muelle;
            case GRANJERO    -> Edificios::granja;
            case LENADOR     -> Edificios::aserradero;
            case FLORISTA    -> Edificios::floristeria;
            case BIBLIOTECARIO -> Edificios::biblioteca;
            case MUSICO      -> Edificios::escenario;
            case GUARDIA     -> Edificios::garita;
            case JOYERO      -> Edificios::joyeria;
            case PASTOR      -> Edificios::redil;
            case CURANDERO   -> Edificios::curanderia;
            case ALBANIL     -> Edificios::obra;
            case CARTERO     -> Edificios::correos;
            case INVENTOR    -> Edificios::tallerInventor;
            case ASTRONOMO   -> Edificios::observatorio;
            case PINTOR      -> Edificios::estudio;
            case PANADERO    -> Edificios::panaderia;
            case ARQUERO     -> Edificios::tiro;
            case DOMADOR     -> Edificios::corral;
            case BARQUERO    -> Edificios::muelle;
        };
    }

    /** Tierra, arena, grava, piedra, arcilla, nieve o hielo del terreno natural. */
    private static boolean natural(BlockState s) {
        return s.is(BlockTags.DIRT) || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL) || s.is(Blocks.SNOW_BLOCK)
            || s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.TERRACOTTA) || s.is(Blocks.CLAY)
            || s.is(Blocks.POWDER_SNOW) || s.is(Blocks.PACKED_ICE);
    }

    /** Terreno natural más la vegetación y lo reemplazable que no es aire ni fluido. */
    static boolean deTerreno(BlockState s) {
        return natural(s) || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS) || s.is(BlockTags.FLOWERS)
            || s.is(Blocks.VINE) || s.is(Blocks.BAMBOO)
            || (s.canBeReplaced() && s.getFluidState().isEmpty() && !s.isAir());
    }

    /**
     * Camino en línea recta entre dos puntos, sobre la altura del relieve en
     * cada columna; con farolas a un lado si se pide.
     */
    private static void camino(Mundo m, Relieve rel, int x0, int z0, int x1, int z1, Tema t, boolean farolas) {
        // Chebyshev distance, so every step moves at most one block on each axis and the line has
        // no gaps. From (0,0) to (5,2) there are 5 steps.
        int pasos = Math.max(Math.abs(x1 - x0), Math.abs(z1 - z0));
        for (int i = 0; i <= pasos; i++) {
            // When both ends are equal, only one step is taken. This guard avoids dividing by
            // zero.
            float f = pasos == 0 ? 0f : i / (float) pasos;
            int x = Math.round(Mth.lerp(f, x0, x1));
            int z = Math.round(Mth.lerp(f, z0, z1));
            // Tres columnas por paso: un camino de dos de ancho.
            for (int[] d : new int[][]{{0,0},{1,0},{0,1}}) {
                int px = x + d[0], pz = z + d[1];
                BlockPos p = new BlockPos(px, rel.altura(px, pz), pz);
                if (!m.dentro(p)) continue;
                BlockState s = m.get(p);
                if (!s.getFluidState().isEmpty())
                    m.set(p, t.suelo.defaultBlockState()); // se tiende un tramo para pasar
                else if (natural(s)) {
                    m.set(p, t.camino.defaultBlockState());
                    BlockState encima = m.get(p.above());
                    if (!encima.isAir() && encima.canBeReplaced())
                        m.set(p.above(), Blocks.AIR.defaultBlockState()); // y se retira la flor
                }
            }
            // Streetlamps go every 8 steps. None are placed in the first 6 steps, near the square,
            // or in the last 3, before the building.
            if (farolas && i > 6 && i % 8 == 0 && i < pasos - 3) {
                // farola al lado del camino, no encima de él
                boolean horizontal = Math.abs(x1 - x0) > Math.abs(z1 - z0);
                // The lamp is offset 2 to the side across the direction of travel, just clear of
                // the two-wide strip.
                int lx = x + (horizontal ? 0 : 2), lz = z + (horizontal ? 2 : 0);
                BlockPos p = new BlockPos(lx, rel.altura(lx, lz), lz);
                if (m.dentro(p) && natural(m.get(p)))
                    new Obra(m, lx, p.getY(), lz, 0).farola(0, 1, 0, t.valla, 2);
            }
        }
    }

    /** Giro del plano según hacia dónde queda el origen (la plaza). */
    private static int giroHacia(int dx, int dz) {
        if (Math.abs(dx) > Math.abs(dz)) return dx > 0 ? 3 : 1; // plaza al este u oeste
        return dz > 0 ? 0 : 2;                                   // plaza al sur o al norte
    }

    /** Suelo de una huella entera, no de un punto: la mediana de nueve puntos
     *  alrededor del centro. */
    private static int alturaHuella(Mundo m, int x, int z) {
        // Without a Relieve this reads the natural ground directly.
        return alturaHuella(null, m, x, z);
    }

    private static int alturaHuella(Relieve rel, Mundo m, int x, int z) {
        List<Integer> alturas = new ArrayList<>();
        // Nine points on a 5×5 grid with spacing 2. The median (index 4) ignores a single pit or
        // peak.
        for (int dx = -2; dx <= 2; dx += 2)
            for (int dz = -2; dz <= 2; dz += 2)
                alturas.add(rel != null ? rel.altura(x + dx, z + dz) : m.suelo(x + dx, z + dz));
        alturas.sort(Integer::compare);
        return alturas.get(alturas.size() / 2);
    }

    /**
     * Ajuste del terreno alrededor de las obras: dentro de cada huella el suelo
     * queda a la altura de la obra, y alrededor se mezcla con el suelo natural
     * con un peso que decrece con la distancia.
     */
    static final class Relieve {
        /** Alcance de la transición: LADO a los lados y por el lado de zmax,
         *  FRENTE por el lado de zmin. */
        private static final int LADO = 14, FRENTE = 9;
        private final Mundo m;
        /** Por columna: {suma de alturas ponderadas, suma de pesos, dentro de una huella, altura fija}. */
        private final Map<Long, double[]> columnas = new HashMap<>();

        Relieve(Mundo m) { this.m = m; }

        private static long clave(int x, int z) {
            // Packs x into the high 32 bits and z, masked to 32 unsigned bits, into the low ones.
            // Without the mask a negative z would sign-extend and overwrite x. aplicar() unpacks
            // the key the same way.
            return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        }

        /** Registra la huella de una obra: dentro fija su altura; alrededor suma
         *  su altura con peso decreciente. */
        void casa(Obra o, int hx, int zmin, int zmax) {
            int y = o.oy;
            for (int lx = -hx - LADO; lx <= hx + LADO; lx++)
                for (int lz = zmin - FRENTE; lz <= zmax + LADO; lz++) {
                    BlockPos base = o.pos(lx, 0, lz);
                    long k = clave(base.getX(), base.getZ());
                    int ex = Math.max(0, Math.abs(lx) - hx);
                    // The front (the zmin side) uses FRENTE, and every other side uses LADO. This
                    // distance picks the reach used below, so the transition is shorter at the
                    // front.
                    int ez = lz < zmin ? zmin - lz : Math.max(0, lz - zmax);
                    if (ex == 0 && ez == 0) {
                        columnas.computeIfAbsent(k, q -> new double[4]);
                        // Inside a footprint the height is fixed, not averaged. If footprints
                        // overlap, the last obra registered wins, and altura() ignores any weights
                        // the column gathered.
                        var c = columnas.get(k); c[2] = 1; c[3] = y;
                    } else {
                        double largo = lz < zmin ? FRENTE : LADO;
                        double d = Math.sqrt(ex * ex + ez * ez);
                        if (d >= largo) continue;
                        double t = d / largo;
                        // Peso suave: 1 junto a la huella, 0 al final de la transición.
                        double peso = 1 - t * t * (3 - 2 * t);
                        var c = columnas.computeIfAbsent(k, q -> new double[4]);
                        c[0] += peso * y;
                        c[1] += peso;
                    }
                }
        }

        /** Altura resultante en (x, z): la fija si la columna está en una huella;
         *  si no, el suelo natural desplazado por la media ponderada de los empujes. */
        int altura(int x, int z) {
            int natural = m.suelo(x, z);
            var c = columnas.get(clave(x, z));
            if (c == null) return natural;
            // c[2] marks a footprint column. It takes priority over all blended weights.
            if (c[2] > 0) return (int) c[3];
            // Checked separately so a column that only has entries of zero weight falls back to
            // the natural ground.
            if (c[1] <= 0) return natural;
            // c[0] - c[1]*natural is the weighted sum of (obra height - natural). Dividing by c[1]
            // gives the mean push, and Math.max(1, c[1]) keeps that mean below full strength where
            // the total weight is under 1. Example: one house at y=70 with weight 0.5 over natural
            // 64 gives (35 - 32) / 1 = 3, so the column ends at 67, not 70.
            double mezcla = (c[0] - c[1] * natural) / Math.max(1, c[1]);
            return natural + (int) Math.round(mezcla);
        }

        /** Excava o rellena cada columna hasta su altura objetivo. */
        void aplicar() {
            for (var e : columnas.entrySet()) {
                // Unpacks the key built by clave(). The high half gives x, and narrowing the long
                // to int gives the low 32 bits back as z.
                int x = (int) (e.getKey() >> 32), z = (int) (long) e.getKey();
                if (!m.dentro(x, z) || m.agua(x, z)) continue;
                int natural = m.suelo(x, z);
                int objetivo = altura(x, z);
                if (objetivo == natural) continue;

                BlockState superficie = m.get(new BlockPos(x, natural, z));
                // Only natural ground or vegetation is cut or filled. Air, fluid, or anything else
                // at the surface leaves the column untouched.
                if (superficie.isAir() || !superficie.getFluidState().isEmpty() || !deTerreno(superficie))
                    continue; // fondo, playa o estructura propia: no se toca

                if (objetivo < natural) {
                    // Corte: se barre todo lo de terreno por encima del objetivo.
                    for (int yy = objetivo + 1; yy <= natural + 10; yy++) {
                        BlockPos q = new BlockPos(x, yy, z);
                        if (deTerreno(m.get(q))) m.set(q, Blocks.AIR.defaultBlockState());
                    }
                } else {
                    // Relleno: con la tierra, sin la capa de hierba.
                    BlockState relleno = superficie.is(Blocks.GRASS_BLOCK) || superficie.is(Blocks.PODZOL)
                        || superficie.is(Blocks.MYCELIUM) ? Blocks.DIRT.defaultBlockState() : superficie;
                    // Lo que no es aire, reemplazable ni terreno se conserva.
                    for (int yy = natural; yy < objetivo; yy++) {
                        BlockPos q = new BlockPos(x, yy, z);
                        BlockState antes = m.get(q);
                        if (antes.isAir() || antes.canBeReplaced() || deTerreno(antes))
                            m.set(q, relleno);
                    }
                }
                // La superficie original se repone a la nueva altura si ahí no hay una estructura.
                BlockPos sup = new BlockPos(x, objetivo, z);
                BlockState ahi = m.get(sup);
                // The original surface block (grass, sand...) is put back on top at the new
                // height, but only where nothing built stands.
                if (ahi.isAir() || ahi.canBeReplaced() || deTerreno(ahi)) m.set(sup, superficie);
            }
        }
    }

    /** Retira troncos, hojas y otra vegetación en un círculo, hasta 40 bloques
     *  por encima del suelo. */
    private static void talar(Mundo m, int cx, int cz, int radio) {
        for (int x = cx - radio; x <= cx + radio; x++)
            for (int z = cz - radio; z <= cz + radio; z++) {
                if ((x - cx) * (x - cx) + (z - cz) * (z - cz) > radio * radio) continue;
                if (!m.dentro(x, z)) continue;
                int suelo = m.suelo(x, z);
                for (int y = suelo + 1; y <= suelo + 40; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m.get(p);
                    if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES) || s.is(Blocks.VINE)
                        || s.is(Blocks.BAMBOO)  || s.is(Blocks.COCOA) || s.is(Blocks.MANGROVE_ROOTS)
                        || s.is(Blocks.MOSS_CARPET))
                        m.set(p, Blocks.AIR.defaultBlockState());
                }
            }
    }

    /** Relieves guardados durante la autoprueba de aldeas, por centro de aldea. */
    private static final java.util.Map<Long, Relieve> RELIEVES = new java.util.concurrent.ConcurrentHashMap<>();

    /** {suelo sin tocar, suelo después del relieve} en un punto, o null si no
     *  hay relieve guardado para esa aldea. */
    public static int[] alturasRelieve(int cx, int cz, int x, int z) {
        Relieve r = RELIEVES.get(((long) cx << 32) ^ (cz & 0xFFFFFFFFL));
        return r == null ? null : new int[] { r.m.suelo(x, z), r.altura(x, z) };
    }

    /** Mediana del suelo seco en un radio de 12 alrededor del centro; el suelo
     *  del centro si todo es agua. */
    private static int alturaCentro(Mundo m, int cx, int cz) {
        List<Integer> alturas = new ArrayList<>();
        // Samples every 3 blocks inside the circle of radius 12, skipping water so the square is
        // not placed at the level of the bottom.
        for (int dx = -12; dx <= 12; dx += 3) {
            for (int dz = -12; dz <= 12; dz += 3) {
                if (dx * dx + dz * dz > 12 * 12) continue;
                if (m.agua(cx + dx, cz + dz)) continue;
                alturas.add(m.suelo(cx + dx, cz + dz));
            }
        }
        if (alturas.isEmpty()) return m.suelo(cx, cz);
        alturas.sort(Integer::compare);
        return alturas.get(alturas.size() / 2);
    }

    /** La aldea entera: puestos, casas y gentes repartidas alrededor de la plaza. */
    public static void aldea(Mundo m, int cx, int cz, Tema t, RandomSource r) {
        int cy = alturaCentro(m, cx, cz);
        BlockPos casa = new BlockPos(cx, cy + 1, cz);

        // Miner, guard and healer always appear. The innkeeper is left out of the draw because he
        // takes house 0, not a stall.
        List<Clase> resto = new ArrayList<>(List.of(Clase.values()));
        resto.remove(Clase.MINERO); resto.remove(Clase.CANTINERO); resto.remove(Clase.GUARDIA); resto.remove(Clase.CURANDERO);
        List<Clase> clases = new ArrayList<>(); clases.add(Clase.MINERO); clases.add(Clase.GUARDIA); clases.add(Clase.CURANDERO);
        // La mitad de las aldeas tienen dos guardias.
        boolean dosGuardias = r.nextBoolean();
        // Trazado: la plaza rodeada de puestos y, más afuera, las casas. Cada
        // obra gira hacia la plaza (giroHacia).
        // Una de cada tres aldeas es de las grandes: más oficios, casas y vecinos.
        boolean grande = r.nextInt(3) == 0;
        // With the three fixed trades, a small village has 6 to 9 trades and a large one 10 to 13,
        // limited by the number of trades available.
        int total = grande ? 10 + r.nextInt(4) : 6 + r.nextInt(4);
        while (clases.size() < total && !resto.isEmpty())
            clases.add(resto.remove(r.nextInt(resto.size())));
        int numCasas = grande ? 7 + r.nextInt(3) : 4 + r.nextInt(2);
        float giroBase = r.nextFloat() * 6.2831855f;
        // El radio de los puestos crece con su número; las casas van en un
        // anillo exterior.
        int huecos = clases.size() + 1;   // un hueco de más para huerto o estanque
        // 1.05 blocks of radius per slot, at least 8.5. Example: 12 slots give a radius of 12.6.
        float radioPuestos = Math.max(8.5f, huecos * 1.05f);
        float radioCasas = Math.max(grande ? 20f : 16f, radioPuestos + 7.5f);
        // Se talan los árboles del área de la aldea antes de construir.
        talar(m, cx, cz, Math.round(radioCasas + 8f));

        List<int[]> puestos = new ArrayList<>();
        for (int i = 0; i < huecos; i++) {
            float a = giroBase + i * 6.2831855f / huecos;
            puestos.add(new int[]{cx + Math.round(Mth.cos(a) * radioPuestos), cz + Math.round(Mth.sin(a) * radioPuestos)});
        }
        List<int[]> casas = new ArrayList<>();
        for (int i = 0; i < numCasas; i++) {
            // The +0.5 offsets the houses by half a step so they fall between the stall
            // directions.
            float a = giroBase + (i + 0.5f) * 6.2831855f / numCasas;
            // la primera casa, la del cantinero, un poco más a afuera: la obra es más grande
            float radio = i == 0 ? radioCasas + 1.5f : radioCasas;
            casas.add(new int[]{cx + Math.round(Mth.cos(a) * radio), cz + Math.round(Mth.sin(a) * radio)});
        }

        // En las aldeas sobre agua no se ajusta el relieve.
        boolean sobreAgua = t.estilo == Tema.Estilo.PILOTES || t.estilo == Tema.Estilo.BRUJA
            || t == Tema.PANTANO;
        Relieve relieve = new Relieve(m);
        Obra[] obras = new Obra[casas.size()];
        for (int i = 0; i < casas.size(); i++) {
            int[] c = casas.get(i);
            int y = alturaHuella(m, c[0], c[1]);
            // A house more than 6 blocks above or below the square is left null. Later loops skip
            // null obras.
            if (Math.abs(y - cy) > 6) continue; // un pico o una hondonada: esa casa, ya no aquí
            // Sobre agua solo en las aldeas que lo admiten.
            if (m.agua(c[0], c[1]) && !sobreAgua) continue;
            obras[i] = new Obra(m, c[0], y, c[1], giroHacia(c[0] - cx, c[1] - cz));
            boolean madriguera = i == 0 || t.estilo == Tema.Estilo.MADRIGUERA;
            // Sobre tierra, la huella de la casa entra en el relieve.
            if (!sobreAgua)
                relieve.casa(obras[i], i == 0 ? 10 : (madriguera ? 8 : 6),
                    madriguera ? -7 : -6, i == 0 ? 12 : madriguera ? 10 : 6);
        }
        // Los puestos también entran en el relieve.
        Obra[] obrasPuestos = new Obra[huecos];
        for (int i = 0; i < huecos; i++) {
            int[] p = puestos.get(i);
            // Sin puestos sobre agua, salvo en el Pantano.
            int y = alturaHuella(m, p[0], p[1]);
            if (Math.abs(y - cy) > 8) continue;
            if (m.agua(p[0], p[1]) && t != Tema.PANTANO) continue;
            obrasPuestos[i] = new Obra(m, p[0], y, p[1], giroHacia(p[0] - cx, p[1] - cz));
            if (!sobreAgua) relieve.casa(obrasPuestos[i], 3, -3, 3);
        }
        // La plaza también se allana.
        if (!sobreAgua) relieve.casa(new Obra(m, cx, cy, cz, 0), 3, -3, 3);
        // Applied before paths and buildings. Paths read relieve.altura, which already matches the
        // reshaped ground.
        relieve.aplicar();
        // El relieve solo se guarda durante la autoprueba de aldeas.
        if (System.getProperty("talderex.autoprueba.aldeas") != null)
            RELIEVES.put(((long) cx << 32) ^ (cz & 0xFFFFFFFFL), relieve);
        // Los caminos se trazan después de aplicar el relieve, leyendo la
        // altura de cada columna.
        for (int[] c : casas) camino(m, relieve, cx, cz, c[0], c[1], t, true);
        for (int[] p : puestos) camino(m, relieve, cx, cz, p[0], p[1], t, false);

        Edificios.plaza(new Obra(m, cx, cy, cz, 0), t, r);

        List<BlockPos> camas = new ArrayList<>();
        for (int i = 0; i < casas.size(); i++) {
            Obra o = obras[i];
            if (o == null) continue; // sin sitio para esta casa
            if (i == 0) {
                List<BlockPos> barra = Edificios.madriguera(o, t, r, true);
                camas.addAll(barra);
                // barra.get(0) is used as the innkeeper's bed. This assumes madriguera with true
                // returns at least one position.
                criatura(m, Clase.CANTINERO, o.pos(0, 1, 4), casa, barra.get(0), t, r.nextFloat() * 360f);
            } else {
                camas.addAll(Edificios.casa(o, t, r));
            }
        }

        int vecino = 0;
        for (int i = 0; i < huecos; i++) {
            // The first loop creates the stalls in slot order. This loop follows the same order,
            // so slot i matches clases.get(i).
            boolean extra = i == clases.size(); // el hueco sobrante: un estanque o un huerto
            // These are drawn on every iteration, even for missing stalls, so the sequence of
            // random draws does not depend on the terrain.
            boolean huerto = r.nextBoolean();
            float giro = r.nextFloat() * 360f;
            if (obrasPuestos[i] == null) {
                // Sin puesto: guardias y curanderos se quedan igualmente junto a la plaza.
                Clase c = extra ? null : clases.get(i);
                if (c == Clase.GUARDIA || c == Clase.CURANDERO) {
                    // Without a stall the same number of residents is kept: healers in pairs, and
                    // guards in pairs when dosGuardias is set.
                    int n = c == Clase.CURANDERO || dosGuardias ? 2 : 1;
                    for (int k = 0; k < n; k++) {
                        // Beds are handed out round robin. With more residents than beds, several
                        // share one. With no beds, the resident has none.
                        BlockPos cama = camas.isEmpty() ? null : camas.get(vecino++ % camas.size());
                        int lado = c == Clase.GUARDIA ? -3 : 3;
                        criatura(m, c, new BlockPos(cx + lado, cy + 1, cz - 3 + k * 2), casa, cama, t, giro + k * 90);
                    }
                }
                continue;
            }
            Obra o = obrasPuestos[i];
            if (extra) { if (huerto) Edificios.huerto(o, t, r); else Edificios.estanque(o, t, r); }
            else {
                Clase c = clases.get(i);
                puestoDe(c).construir(o, t, r);
                BlockPos cama = camas.isEmpty() ? null : camas.get(vecino++ % camas.size());
                criatura(m, c, o.pos(0, 1, -2), casa, cama, t, giro);
                // Los curanderos, y los guardias si toca, van de dos en dos.
                if (c == Clase.CURANDERO || (c == Clase.GUARDIA && dosGuardias)) {
                    BlockPos cama2 = camas.isEmpty() ? null : camas.get(vecino++ % camas.size());
                    criatura(m, c, o.pos(1, 1, -3), casa, cama2, t, giro + 90);
                }
            }
        }

        // Unos cuantos vecinos más, de oficio al azar, junto a la plaza.
        int extra = grande ? 2 + r.nextInt(3) : r.nextInt(3);
        for (int i = 0; i < extra; i++) {
            Clase c = Clase.values()[r.nextInt(Clase.values().length)];
            BlockPos pie = new BlockPos(cx + r.nextInt(5) - 2, cy + 1, cz + 3);
            BlockPos cama = camas.isEmpty() ? null : camas.get(vecino++ % camas.size());
            criatura(m, c, pie, casa, cama, t, r.nextFloat() * 360f);
        }
    }

    /** El campamento suelto, con uno o dos vecinos de oficio al azar. */
    public static void campamento(Mundo m, int cx, int cz, Tema t, RandomSource r) {
        int cy = m.suelo(cx, cz);
        Obra o = new Obra(m, cx, cy, cz, r.nextInt(4));
        Edificios.campamento(o, t, r);
        BlockPos casa = new BlockPos(cx, cy + 1, cz);
        int cuantos = 1 + r.nextInt(2);
        for (int i = 0; i < cuantos; i++) {
            Clase c = Clase.values()[r.nextInt(Clase.values().length)];
            criatura(m, c, o.pos(-1, 1, i == 0 ? 1 : -2), casa, null, t, r.nextFloat() * 360f);
        }
    }

    /**
     * Una mina suelta con uno o dos mineros.
     */
    public static void mina(Mundo m, int cx, int cy, int cz, Tema t, RandomSource r) {
        Obra o = new Obra(m, cx, cy, cz, r.nextInt(4));
        BlockPos pozo = o.pos(Mina.POZO_X, 0, Mina.POZO_Z);
        // Nada de bocas bajo el agua.
        int superficie = m.agua(pozo.getX(), pozo.getZ()) ? Integer.MIN_VALUE / 2 : m.suelo(pozo.getX(), pozo.getZ());
        var res = Mina.construir(o, r, superficie);
        // Botín de mina abandonada.
        if (m.dentro(res.cofre()))
            net.minecraft.world.RandomizableContainer.setBlockEntityLootTable(m.nivel, r, res.cofre(), net.minecraft.world.level.storage.loot.BuiltInLootTables.ABANDONED_MINESHAFT);
        BlockPos casa = o.pos(0, 1, 0);
        int cuantos = 1 + r.nextInt(2);
        for (int i = 0; i < cuantos; i++)
            criatura(m, Clase.MINERO, res.mineros().get(i), casa, null, t, r.nextFloat() * 360f);
    }

    /** Una criatura posada y atada a su casa y, si la hay, a su cama. */
    private static void criatura(Mundo m, Clase clase, BlockPos pie, BlockPos casa, BlockPos cama, Tema t, float giro) {
        // Outside the working area nothing is created.
        if (!m.dentro(pie)) return;
        Bolsillin b = Compat.crear(clase.tipo, m.nivel.getLevel());
        if (b == null) return;
        Compat.colocar(b, pie.getX() + 0.5, pie.getY(), pie.getZ() + 0.5, giro);
        b.addTag("bols_tema_" + t.ordinal());
        b.addTag("bols_tema_aldea");
        // The home and bed are stored as coordinates inside a tag, so they persist with the
        // entity.
        b.addTag("bols_casa_" + casa.getX() + "_" + casa.getY() + "_" + casa.getZ());
        if (cama != null)
            b.addTag("bols_cama_" + cama.getX() + "_" + cama.getY() + "_" + cama.getZ());
        b.setPersistenceRequired();   // que no desaparezcan
        m.entidad(b);
    }
}
