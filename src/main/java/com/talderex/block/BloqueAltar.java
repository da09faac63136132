package com.talderex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * El altar ritual: un atril de piedra labrada con cuatro velas. Las velas
 * prenden solas y cada tanto se eleva un poco de magia.
 */
public class BloqueAltar extends Block {

    /** Atril de tres cuerpos: la plataforma, la columna y la losa superior. */
    private static final VoxelShape FORMA = Shapes.or(
            Block.box(0, 0, 0, 16, 3, 16),
            Block.box(2, 3, 2, 14, 11, 14),
            Block.box(1, 11, 1, 15, 14, 15));

    /** Las cuatro velas, en sus esquinas de la losa (x, z en píxeles). */
    private static final double[][] VELAS = {{3, 3}, {13, 3}, {3, 13}, {13, 13}};

    public BloqueAltar(BlockBehaviour.Properties propiedades) {
        super(propiedades);
    }

    @Override
    protected VoxelShape getShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
        // The same atril shape is used for every state, because the block has no state properties.
        return FORMA;
    }

    /** La llama de una vela, y de vez en cuando partículas de hechizo y de encantamiento sobre el centro. */
    @Override
    public void animateTick(BlockState estado, Level nivel, BlockPos pos, RandomSource r) {
        // A candle corner is picked on every tick, even when no flame is spawned.
        double[] v = VELAS[r.nextInt(VELAS.length)];
        if (r.nextInt(3) == 0) {
            // Each tick has a one in three chance of a flame. Pixels are divided by 16 to get a
            // block fraction: 3 becomes 0.1875 and 13 becomes 0.8125.
            nivel.addParticle(ParticleTypes.SMALL_FLAME,
                    pos.getX() + v[0] / 16.0,
                    pos.getY() + 1.1375,
                    pos.getZ() + v[1] / 16.0,
                    0, 0, 0);
        }
        // Half of the ticks add a witch particle. It lands within ±0.25 of the centre, between 1.1
        // and 1.5 above the base, and drifts slowly upward.
        if (r.nextInt(2) == 0) {
            nivel.addParticle(ParticleTypes.WITCH,
                    pos.getX() + 0.5 + (r.nextDouble() - 0.5) * 0.5,
                    pos.getY() + 1.1 + r.nextDouble() * 0.4,
                    pos.getZ() + 0.5 + (r.nextDouble() - 0.5) * 0.5,
                    0, 0.02, 0);
        }
        // One tick in four adds an enchant particle at 1.6. It gets a downward speed of 0.6 to 0.9
        // and up to ±0.6 sideways, so it falls toward the slab.
        if (r.nextInt(4) == 0) {
            nivel.addParticle(ParticleTypes.ENCHANT,
                    pos.getX() + 0.5, pos.getY() + 1.6, pos.getZ() + 0.5,
                    (r.nextDouble() - 0.5) * 1.2,
                    -0.6 - r.nextDouble() * 0.3,
                    (r.nextDouble() - 0.5) * 1.2);
        }
    }
}
