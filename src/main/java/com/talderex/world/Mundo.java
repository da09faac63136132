package com.talderex.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Acceso al mundo recortado a la caja de la estructura de una aldea: lecturas
 * fuera de la caja dan aire y escrituras fuera de ella se ignoran.
 *
 * Cachea las alturas de cada columna consultada, por aldea, en un cache
 * estatico que se vacia al pasar de 48 aldeas.
 */
public class Mundo {

    public final WorldGenLevel nivel;
    private final BoundingBox caja;
    private final ChunkGenerator generador;
    private final RandomState ruido;
    /** Alturas ya preguntadas de esta aldea: clave (x<<32)^z -> {suelo, fondo oceanico}. */
    private final Map<Long, int[]> alturas;

    /** Alturas cacheadas por aldea. */
    private static final Map<Long, Map<Long, int[]>> CACHE = new ConcurrentHashMap<>();

    public Mundo(WorldGenLevel nivel, BoundingBox caja, ChunkGenerator generador,
                 RandomState ruido, long aldea) {
        this.nivel = nivel;
        this.caja = caja;
        this.generador = generador;
        this.ruido = ruido;
        // Clearing past 48 villages bounds memory; a village that comes back recomputes its
        // heights.
        if (CACHE.size() > 48) CACHE.clear();
        // Villages with the same key share one column map, so Mundo objects for the same village
        // reuse heights already queried.
        alturas = CACHE.computeIfAbsent(aldea, k -> new ConcurrentHashMap<>());
    }

    /** La columna cae dentro del area de la aldea. */
    public boolean dentro(int x, int z) {
        return x >= caja.minX() && x <= caja.maxX() && z >= caja.minZ() && z <= caja.maxZ();
    }

    public boolean dentro(BlockPos p) {
        return caja.isInside(p);
    }

    public BlockState get(BlockPos p) {
        // Outside the box this returns air without touching the world, so reads never reach chunks
        // outside the structure.
        return dentro(p) ? nivel.getBlockState(p) : Blocks.AIR.defaultBlockState();
    }

    public void set(BlockPos p, BlockState s) {
        if (dentro(p)) nivel.setBlock(p, s, Block.UPDATE_CLIENTS); // flag 2: avisa a los clientes sin actualizar vecinos
    }

    /** {suelo, fondo}: altura de la superficie y del fondo oceanico menos uno, calculadas una vez por columna. */
    private int[] columna(int x, int z) {
        // z is masked to 32 bits so a negative z cannot overwrite the high half holding x.
        long clave = ((long) x << 32) ^ (z & 0xffffffffL);
        return alturas.computeIfAbsent(clave,
                k -> new int[] {
                        generador.getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, nivel, ruido) - 1,
                        generador.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, nivel, ruido) - 1 });
    }

    /** Altura del bloque de suelo de la columna segun el generador. */
    public int suelo(int x, int z) { return columna(x, z)[0]; }

    /** Hay agua sobre el suelo de la columna. */
    public boolean agua(int x, int z) {
        int[] c = columna(x, z);
        return c[0] > c[1];
    }

    /** Escribe hasta cuatro lineas en ambas caras del letrero en p, en amarillo
     *  y brillante, y lo encera. Solo dentro de la caja. */
    public void textoLetrero(BlockPos p, String... lineas) {
        if (!dentro(p)) return;
        // The block entity may not be a sign, such as when the block was not placed; then nothing
        // is written.
        if (nivel.getBlockEntity(p) instanceof SignBlockEntity letrero) {
            SignText.Mutable texto = SignText.EMPTY.asMutable();
            // Lines past the fourth are dropped; fewer lines leave the rest empty.
            for (int i = 0; i < Math.min(4, lineas.length); i++) {
                texto = texto.setLine(i, Component.literal(lineas[i]));
            }
            texto = texto.setColor(DyeColor.YELLOW).setTextGlowing(true);
            SignText cartel = texto.asImmutable();
            // A null pointer error on either face is ignored so the other face and the waxing
            // still happen.
            for (boolean delante : new boolean[]{true, false}) {
                try { letrero.setText(cartel, delante ? SignTextSlot.FRONT : SignTextSlot.BACK); }
                catch (NullPointerException ignorado) {}
            }
            try { letrero.setWaxed(true); } catch (NullPointerException ignorado) {}
        }
    }

    /** Añade la entidad al mundo solo si esta dentro de la caja. */
    public void entidad(Entity e) {
        if (dentro(e.blockPosition())) nivel.addFreshEntity(e);
    }
}
