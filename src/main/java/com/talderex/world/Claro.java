package com.talderex.world;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Mantiene despejado el claro de las aldeas y campamentos: ciertas features de
 * minecraft (arboles, setas gigantes, bambu, rocas, lianas, icebergs...) no se
 * colocan dentro de su radio. Las minas no tienen claro.
 */
public final class Claro {

    private Claro() {}

    /** Tipos de feature de minecraft que no se colocan en el claro. */
    private static final Set<String> FUERA = Set.of(
            "tree", "huge_brown_mushroom", "huge_red_mushroom",
            "bamboo",
            "forest_rock",
            "fallen_tree", "huge_fungus",
            "vines",
            "iceberg");

    /** Radio del claro en bloques desde el centro de la aldea o del campamento. */
    private static final int RADIO_ALDEA = 40;
    private static final int RADIO_CAMPAMENTO = 13;

    /** Si la feature f no debe colocarse en pos porque cae en el claro de una
     *  aldea o campamento referenciado en su chunk. */
    public static boolean prohibido(Feature f, WorldGenLevel nivel, BlockPos pos) {
        // Only vanilla feature types whose path is in FUERA are blocked; anything without a
        // registry key passes.
        Identifier id = BuiltInRegistries.FEATURE_TYPE.getKey(f.codec());
        if (id == null || !"minecraft".equals(id.getNamespace())
                || !FUERA.contains(id.getPath())) return false;
        try {
            // >> 4 turns a block coordinate into a chunk coordinate, including negative ones.
            ChunkAccess chunk = nivel.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
            // References point to the chunks where a structure starts, so a clearing is found from
            // any chunk the structure touches.
            for (Map.Entry<Structure, LongSet> e : chunk.getAllReferences().entrySet()) {
                if (!(e.getKey() instanceof AldeaEstructura aldea) || aldea.mina()) continue;
                int radio = aldea.campamento() ? RADIO_CAMPAMENTO : RADIO_ALDEA;
                for (long inicio : e.getValue()) {
                    ChunkPos c = ChunkPos.unpack(inicio);
                    int ox = c.getMiddleBlockX(), oz = c.getMiddleBlockZ();
                    if (!aldea.campamento()) {
                        // La aldea no esta en el centro del chunk de inicio sino
                        // en el punto que elige AldeaEstructura.centroAldea.
                        ServerChunkCache fuente = nivel.getLevel().getChunkSource();
                        // This must use the same memoized centre as findGenerationPoint, or the
                        // clearing would be off-centre from the buildings.
                        BlockPos centro = AldeaEstructura.centroAldea(c,
                                fuente.getGenerator(), fuente.randomState(), nivel);
                        ox = centro.getX();
                        oz = centro.getZ();
                    }
                    double dx = pos.getX() - ox;
                    double dz = pos.getZ() - oz;
                    // Distance is compared squared: a village clears a 40-block disc (1600), a
                    // camp a 13-block disc (169).
                    if (dx * dx + dz * dz <= radio * radio) return true;
                }
            }
        } catch (RuntimeException e) {
            // Ante cualquier fallo se deja colocar la feature.
        }
        return false;
    }
}
