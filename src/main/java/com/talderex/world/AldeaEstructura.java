package com.talderex.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Structure de una aldea, un campamento o una mina subterranea, segun los
 * indicadores del codec. Coloca una sola PiezaAldea en el punto elegido.
 */
public class AldeaEstructura extends Structure {

    public static final MapCodec<AldeaEstructura> CODEC = RecordCodecBuilder.mapCodec(inst -> inst
            .group(
                    settingsCodec(inst),
                    Codec.BOOL.optionalFieldOf("campamento", false)
                            .forGetter(e -> e.campamento),
                    Codec.BOOL.optionalFieldOf("mina", false)
                            .forGetter(e -> e.mina))
            .apply(inst, AldeaEstructura::new));

    // Tipo de estructura; se asigna desde fuera al registrarlo.
    public static StructureType<AldeaEstructura> TIPO;

    private final boolean campamento;

    private final boolean mina;

    public AldeaEstructura(StructureSettings ajustes, boolean campamento, boolean mina) {
        super(ajustes);
        this.campamento = campamento;
        this.mina = mina;
    }

    /** Si la estructura es una mina subterranea. */
    public boolean mina() { return mina; }

    /** Si la estructura es un campamento. */
    public boolean campamento() { return campamento; }

    @Override
    public StructureType<?> type() {
        return TIPO;
    }

    /** Centro elegido para la aldea de cada chunk, memoizado por chunk
     *  (clave empaquetada), generador y ruido; se vacia al pasar de 4096 entradas. */
    private static final Map<List<Object>, BlockPos> CENTROS = new ConcurrentHashMap<>();
    /** Muestras del terreno: centro + un anillo a radio 11 y otro a radio 22. */
    private static final int[][] MUESTRAS;
    static {
        // Index 0 is the centre itself, then 8 points every 45 degrees at radius 11, then 12
        // points every 30 degrees at radius 22. The 0.26 rad offset staggers the outer ring
        // against the inner one.
        List<int[]> l = new ArrayList<>();
        l.add(new int[] { 0, 0 });
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            l.add(new int[] { (int) Math.round(Math.cos(a) * 11), (int) Math.round(Math.sin(a) * 11) });
        }
        for (int i = 0; i < 12; i++) {
            double a = i * Math.PI / 6 + 0.26;
            l.add(new int[] { (int) Math.round(Math.cos(a) * 22), (int) Math.round(Math.sin(a) * 22) });
        }
        MUESTRAS = l.toArray(new int[0][]);
    }

    /**
     * Donde se planta la aldea de un chunk. Prueba una rejilla de 5x5 puntos
     * separados 12 bloques alrededor del centro del chunk y elige el de menor
     * desnivel, menos agua y mas cerca del centro.
     */
    public static BlockPos centroAldea(ChunkPos chunk, ChunkGenerator gen, RandomState ruido, LevelHeightAccessor alto) {
        // Clearing the whole map past 4096 entries bounds memory; a cleared chunk is simply
        // recomputed, giving the same centre because the height queries are deterministic for the
        // same generator and noise.
        if (CENTROS.size() > 4096) CENTROS.clear();
        // The key is the packed chunk position with the generator and noise, so Claro and
        // findGenerationPoint get the same centre for a chunk without repeating the 25 x 21 height
        // samples, and another world or dimension never gets a centre worked out for this one.
        return CENTROS.computeIfAbsent(List.of(chunk.pack(), gen, ruido), k -> {
            int mx = chunk.getMiddleBlockX();
            int mz = chunk.getMiddleBlockZ();
            BlockPos mejor = null;
            double nota = Double.MAX_VALUE;
            // Offsets -24, -12, 0, 12, 24 give 25 candidates; the farthest sits 24 blocks out on
            // each axis, so the village can land outside its own chunk.
            for (int dx = -24; dx <= 24; dx += 12) {
                for (int dz = -24; dz <= 24; dz += 12) {
                    int cx = mx + dx, cz = mz + dz;
                    int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE, agua = 0;
                    for (int[] p : MUESTRAS) {
                        int h = gen.getBaseHeight(cx + p[0], cz + p[1],
                                Heightmap.Types.WORLD_SURFACE_WG, alto, ruido);
                        int f = gen.getBaseHeight(cx + p[0], cz + p[1],
                                Heightmap.Types.OCEAN_FLOOR_WG, alto, ruido);
                        if (h > f) agua++;
                        min = Math.min(min, h);
                        max = Math.max(max, h);
                    }
                    // lo mas plano y lo mas seco, y cerca del centro del chunk
                    double n = (max - min) + agua * 2.0 + (dx * dx + dz * dz) / 288.0;
                    // Strict less-than keeps the first candidate on a tie, in loop order from
                    // (-24, -24).
                    if (n < nota) {
                        nota = n;
                        int y = gen.getBaseHeight(cx, cz, Heightmap.Types.WORLD_SURFACE_WG, alto, ruido) - 1;
                        mejor = new BlockPos(cx, y, cz);
                    }
                }
            }
            // Never null: the first candidate always scores below Double.MAX_VALUE.
            return mejor;
        });
    }

    @Override
    protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext ctx) {
        int x = ctx.chunkPos().getMiddleBlockX();
        int z = ctx.chunkPos().getMiddleBlockZ();
        ChunkGenerator gen = ctx.chunkGenerator();

        // Las aldeas se desplazan al mejor centro cercano
        if (!campamento && !mina) {
            BlockPos c = centroAldea(ctx.chunkPos(), gen, ctx.randomState(), ctx.heightAccessor());
            x = c.getX();
            z = c.getZ();
        }

        // Where the surface is above the ocean floor, the column has water on top.
        int superficie = gen.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
        int fondo = gen.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
        int y = superficie - 1;

        // Solo en biomas con tema.
        Tema tema = Tema.de(ctx.biomeResolver().getNoiseBiome(
                QuartPos.fromBlock(x), QuartPos.fromBlock(y), QuartPos.fromBlock(z)));
        if (tema == null) {
            return Optional.empty();
        }

        if (mina) {
            // Altura aleatoria entre -40 y 18 bloques bajo el fondo (como mucho 40).
            long sm = ctx.seed() ^ (ctx.chunkPos().pack() * 2685821657736338717L) ^ 0x313aL;
            RandomSource rm = RandomSource.create(sm);
            int abajo = -40;
            // Example: with the floor at 64, min(40, 46) = 40 and the mine lies in [-40, 40]; with
            // the floor at -30, the upper bound is -48, below -40, and no mine is placed.
            int alto = Math.min(40, fondo - 18);
            if (alto < abajo) {
                return Optional.empty();
            }
            int ym = abajo + rm.nextInt(alto - abajo + 1);
            int ordinalM = tema.ordinal();
            int mx = x, mz = z;
            return Optional.of(new Structure.GenerationStub(new BlockPos(mx, ym, mz),
                    piezas -> piezas.addPiece(
                            new PiezaAldea(mx, ym, mz, ordinalM, sm, false, true, superficie - 1))));
        }

        // Fuera del pantano no se planta sobre agua; en el pantano se tolera
        // agua poco profunda.
        boolean pantano = tema == Tema.PANTANO;
        // In a swamp, water up to 4 blocks deep is allowed; anywhere else any water rejects the
        // point.
        if (superficie > fondo && (!pantano || superficie - fondo > 4)) {
            return Optional.empty();
        }
        // Las aldeas exigen poco desnivel y poca agua alrededor; los
        // campamentos no se comprueban.
        if (!campamento) {
            int min = y, max = y, agua = 0;
            for (int[] p : MUESTRAS) {
                int h = gen.getBaseHeight(x + p[0], z + p[1],
                        Heightmap.Types.WORLD_SURFACE_WG, ctx.heightAccessor(), ctx.randomState());
                int f = gen.getBaseHeight(x + p[0], z + p[1],
                        Heightmap.Types.OCEAN_FLOOR_WG, ctx.heightAccessor(), ctx.randomState());
                if (h > f) agua++;
                // The samples use h - 1 to match y = surface - 1, so min and max compare floor
                // blocks with floor blocks.
                min = Math.min(min, h - 1);
                max = Math.max(max, h - 1);
            }
            // En el pantano no cuenta el agua.
            if (max - min > 14 || agua > 6 && !pantano) {
                return Optional.empty();
            }
        }

        // Semilla de la pieza, distinta para campamento y aldea.
        long semilla = ctx.seed()
                ^ (ctx.chunkPos().pack() * 341873128712L)
                ^ (campamento ? 23716L : 663018L);
        int ordinal = tema.ordinal();
        int fx = x, fy = y, fz = z;
        return Optional.of(new Structure.GenerationStub(
                new BlockPos(fx, fy, fz),
                piezas -> piezas.addPiece(new PiezaAldea(fx, fy, fz, ordinal, semilla, campamento, false, fy))));
    }
}
