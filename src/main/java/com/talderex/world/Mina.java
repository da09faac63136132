package com.talderex.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Mina subterranea: una sala de 9x7 con tunel y via hacia el oeste, vetas de
 * mineral en las paredes, mobiliario de minero y un pozo con escala hasta la
 * superficie.
 */
final class Mina {

    private Mina() {}

    /** Medias dimensiones de la sala (x, z) y su altura interior. */
    private static final int SX = 4, SZ = 3, ALTO = 4;
    /** Hasta donde llega el tunel hacia el oeste. */
    private static final int TUNEL = 11;
    /** Columna del pozo de salida. */
    static final int POZO_X = 3, POZO_Z = 3;

    record Resultado(BlockPos cofre, List<BlockPos> mineros) {}

    /**
     * Excava la mina en la obra y la amuebla. Devuelve la posicion del cofre y
     * la de los mineros.
     *
     * @param superficie altura del suelo en la superficie
     */
    static Resultado construir(Obra o, RandomSource r, int superficie) {
        // The room's origin height picks the stone: below 0 everything uses deepslate and
        // deepslate ores.
        boolean hondo = o.oy < 0;
        // Bajo y=0 se usa pizarra profunda.
        Block piedra = hondo ? Blocks.DEEPSLATE : Blocks.STONE;
        Block canto = hondo ? Blocks.COBBLED_DEEPSLATE : Blocks.COBBLESTONE;

        // Sella el contorno de la sala, del tunel y del pozo donde haya aire,
        // liquido o bloques que caen.
        for (int x = -5; x <= 5; x++)
            for (int z = -4; z <= 4; z++)
                for (int y = 0; y <= 5; y++)
                    if (x == -5 || x == 5 || z == -4 || z == 4 || y == 0 || y == 5)
                        sellar(o, x, y, z, piedra);
        // The tunnel is sealed from -12, one block past its end, where the end ore vein goes.
        for (int x = -TUNEL - 1; x <= -5; x++)
            for (int z = -1; z <= 1; z++)
                for (int y = 0; y <= 3; y++)
                    if (x == -TUNEL - 1 || z != 0 || y == 0 || y == 3)
                        sellar(o, x, y, z, piedra);

        // This can be negative when the surface is below the mine; then the shaft loops and the
        // ladder do not run.
        int arriba = superficie - o.oy;   // altura de la superficie relativa a la mina
        for (int y = 5; y <= arriba; y++)
            for (int x = SX - 2; x <= SX; x++)
                for (int z = SZ - 1; z <= SZ + 1; z++)
                    if (!(x == SX - 1 && z == SZ)) // la columna del pozo
                        sellar(o, x, y, z, piedra);

        // 1. Vaciar la sala, el tunel y el pozo
        for (int x = -SX; x <= SX; x++)
            for (int z = -SZ; z <= SZ; z++)
                for (int y = 1; y <= ALTO; y++)
                    o.pon(x, y, z, Blocks.AIR);
        for (int x = -TUNEL; x <= -5; x++) {
            o.pon(x, 1, 0, Blocks.AIR);
            o.pon(x, 2, 0, Blocks.AIR);
        }
        // The shaft opens one block above the surface so it comes out into the open air.
        for (int y = ALTO + 1; y <= arriba + 1; y++) o.pon(SX - 1, y, SZ, Blocks.AIR);

        // 2. El suelo: canto, piedra y algo de grava al azar; el tunel, de canto
        for (int x = -SX; x <= SX; x++)
            for (int z = -SZ; z <= SZ; z++) {
                // Floor mix: 50% cobble, 40% stone, 10% gravel.
                int n = r.nextInt(10);
                o.pon(x, 0, z, n < 5 ? canto : (n < 9 ? piedra : Blocks.GRAVEL));
            }
        for (int x = -TUNEL; x <= -5; x++) o.pon(x, 0, 0, canto);

        // 3. Postes de las esquinas, la viga central y el entablado del techo
        for (int[] e : new int[][] { { -4, -3 }, { 4, -3 }, { -4, 3 }, { 4, 3 } })
            for (int y = 1; y <= 4; y++) o.pon(e[0], y, e[1], Blocks.OAK_LOG);
        for (int z : new int[] { -3, 3 })
            for (int y = 1; y < 4; y++) o.pon(0, y, z, Blocks.OAK_FENCE);
        for (int z = -3; z <= 3; z++) o.pon(0, 4, z, Blocks.OAK_PLANKS);
        for (int x = -4; x <= 4; x++) {
            o.pon(x, 4, -3, Blocks.OAK_PLANKS);
            o.pon(x, 4, 3, Blocks.OAK_PLANKS);
        }
        // dos marcos de entibado en el tunel
        for (int x = -7; x >= -10; x -= 3) {
            o.pon(x, 1, -1, Blocks.OAK_FENCE);
            o.pon(x, 2, -1, Blocks.OAK_FENCE);
            o.pon(x, 1, 1, Blocks.OAK_FENCE);
            o.pon(x, 2, 1, Blocks.OAK_FENCE);
            o.pon(x, 3, -1, Blocks.OAK_PLANKS);
            o.pon(x, 3, 0, Blocks.OAK_PLANKS);
            o.pon(x, 3, 1, Blocks.OAK_PLANKS);
        }
        // via a lo largo del tunel, orientada segun el giro de la obra
        RailShape eje = o.dir(Direction.EAST).getAxis() == Direction.Axis.X
                ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;
        BlockState rail = Blocks.RAIL.defaultBlockState().setValue(BlockStateProperties.RAIL_SHAPE, eje);
        for (int x = -TUNEL; x <= -2; x++) o.pon(x, 1, 0, rail);

        // 4. Vetas de mineral al fondo del tunel y salpicadas por las paredes
        Block[] vetas = hondo
                ? new Block[] { Blocks.DEEPSLATE_IRON_ORE, Blocks.DEEPSLATE_COAL_ORE,
                        Blocks.DEEPSLATE_COPPER_ORE, Blocks.DEEPSLATE_GOLD_ORE,
                        Blocks.DEEPSLATE_REDSTONE_ORE, Blocks.DEEPSLATE_LAPIS_ORE }
                : new Block[] { Blocks.IRON_ORE, Blocks.COAL_ORE, Blocks.COPPER_ORE,
                        Blocks.GOLD_ORE, Blocks.REDSTONE_ORE, Blocks.LAPIS_ORE };
        o.pon(-TUNEL - 1, 1, 0, vetas[r.nextInt(vetas.length)]);
        o.pon(-TUNEL - 1, 2, 0, vetas[r.nextInt(vetas.length)]);
        // nextInt(3) limits the ceiling vein to the first three ores (iron, coal, copper).
        o.pon(-TUNEL, 3, 0, vetas[r.nextInt(3)]);
        int[][] pared = { { SX + 1, 2, 0 }, { SX + 1, 1, SZ - 2 }, { SX + 1, 3, -(SZ - 2) },
                { -2, 2, -4 }, { 2, 3, SZ + 1 }, { -(SX + 1), 3, 2 } };
        for (int[] p : pared)
            if (r.nextInt(3) > 0) o.pon(p[0], p[1], p[2], vetas[r.nextInt(4)]);

        // 5. Mobiliario: hornos, mesa, cofre, barril, alfombras y faroles
        o.pon(2, 1, -3, Blocks.FURNACE.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.SOUTH))
                .setValue(BlockStateProperties.LIT, true));
        o.pon(1, 1, -3, Blocks.CRAFTING_TABLE);
        o.pon(3, 1, -3, Blocks.BLAST_FURNACE.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.SOUTH)));
        o.pon(-2, 1, 3, Blocks.CHEST.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(-3, 1, 3, Blocks.BARREL.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.UP));
        o.pon(-3, 2, 3, Blocks.LANTERN);
        o.pon(-1, 1, 3, Blocks.COAL_BLOCK);
        o.pon(-3, 1, -3, Blocks.CARPET.brown());
        o.pon(-2, 1, -3, Blocks.CARPET.brown());
        o.pon(-1, 1, -3, Blocks.HAY_BLOCK);
        // faroles colgados de la viga y antorchas en el tunel
        o.pon(-2, 4, 0, Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true));
        o.pon(2, 4, 0, Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true));
        for (int x = -6; x >= -TUNEL; x -= 3)
            o.pon(x, 2, 0, Blocks.WALL_TORCH.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.SOUTH)));

        // 6. Escala de salida por el pozo hasta la superficie, con una cerca
        //    alrededor de la boca y un farol.
        if (arriba > ALTO + 1) {
            BlockState escala = Blocks.LADDER.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH));
            for (int y = 1; y <= arriba; y++) o.pon(POZO_X, y, POZO_Z, escala);
            o.pon(POZO_X, arriba + 1, POZO_Z, Blocks.AIR);
            for (int[] b : new int[][] { { -1, -1 }, { 1, -1 }, { -1, 1 }, { 1, 1 } })
                o.pon(POZO_X + b[0], arriba + 1, POZO_Z + b[1], Blocks.OAK_FENCE);
            o.pon(POZO_X - 1, arriba + 2, POZO_Z - 1, Blocks.LANTERN);
        }

        List<BlockPos> pies = new ArrayList<>();
        // Miners stand at y = 1, on the room's floor.
        pies.add(o.pos(-1, 1, 0));
        pies.add(o.pos(1, 1, 1));
        return new Resultado(o.pos(-2, 1, 3), pies);
    }

    /** Pone piedra donde hay aire, liquido, bloques reemplazables o bloques
     *  que caen; deja tal cual el resto. */
    private static void sellar(Obra o, int x, int y, int z, Block piedra) {
        BlockState s = o.ver(x, y, z);
        if (s.isAir() || !s.getFluidState().isEmpty()
                || s.canBeReplaced() || s.getBlock() instanceof FallingBlock) {
            o.pon(x, y, z, piedra);
        }
    }
}
