package com.talderex.block;

import com.talderex.Logros;
import com.talderex.Sonidos;
import com.talderex.entity.Clase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * El peluche de un bolsillín, un bloquito suave. Se pone mirando de frente, y
 * cada uno nace con un personaje y un bioma al azar. Al tacto responde con un
 * gritito. Al ponerlo, logro.
 */
public class BloquePeluche extends HorizontalDirectionalBlock {

    /** Cuántos personajes hay, contados de los mismos valores de {@link Clase}. */
    public static final int NUM = Clase.values().length;
    /** El personaje que viste el muñeco (0 a NUM-1, mismo orden que {@link Clase}). */
    public static final IntegerProperty PERSONAJE = IntegerProperty.create("personaje", 0, NUM - 1);

    /** Cuántas variantes de bioma hay. */
    public static final int BIOMAS = 13;
    /**
     * Values are 0 to 12. getStateForPlacement must draw within this same range.
     */
    public static final IntegerProperty BIOMA = IntegerProperty.create("bioma", 0, BIOMAS - 1);

    /** El contorno del muñeco: un bloque menos ancho y más bajo, como peluche. */
    private static final VoxelShape FORMA = Block.box(2.5, 0, 2.5, 13.5, 13, 13.5);

    public BloquePeluche(BlockBehaviour.Properties propiedades) {
        super(propiedades);
        // The default state uses the first character and the first biome. Every placement replaces
        // both with random values.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PERSONAJE, 0)
                .setValue(BIOMA, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> constructor) {
        // All three properties must be listed here for the constructor and placement to be able to
        // set them.
        constructor.add(FACING, PERSONAJE, BIOMA);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // nextInt(NUM) gives 0 to NUM-1, which is exactly the range of PERSONAJE. If a constant is
        // added to Clase, both the range and the draw grow together.
        int cual = ctx.getLevel().getRandom().nextInt(NUM);
        int bioma = ctx.getLevel().getRandom().nextInt(BIOMAS);
        return defaultBlockState()
                .setValue(FACING, ctx.getHorizontalDirection().getOpposite())
                .setValue(PERSONAJE, cual)
                .setValue(BIOMA, bioma);
    }

    /** Al tacto, un gritito de peluche. */
    @Override
    protected InteractionResult useWithoutItem(BlockState estado, Level nivel, BlockPos pos, Player jugador, BlockHitResult golpe) {
        SoundEvent[] voces = {Sonidos.CHARLA, Sonidos.RISA, Sonidos.SI};
        // One of three voices is chosen, at normal volume. The pitch is high, between 1.3 and 1.6.
        SoundEvent voz = voces[nivel.getRandom().nextInt(voces.length)];
        // The sound is passed with the player as source. This runs on both sides: the client plays
        // it for that player, and the server sends it to the others.
        nivel.playSound(jugador, pos, voz, SoundSource.BLOCKS, 1.0F, 1.3F + nivel.getRandom().nextFloat() * 0.3F);
        // Particles are only sent from the server. The client never spawns them itself.
        if (nivel instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HEART, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                    1, 0.15, 0.05, 0.15, 0);
        }
        // SUCCESS is returned on both sides, so the hand swings and the click is not passed on.
        return InteractionResult.SUCCESS;
    }

    /** Ponerlo da el logro. */
    @Override
    public void setPlacedBy(Level nivel, BlockPos pos, BlockState estado, LivingEntity quien, ItemStack objeto) {
        super.setPlacedBy(nivel, pos, estado, quien, objeto);
        // Only a player placing the block on the server gets the achievement. Placements by other
        // entities give nothing.
        if (!nivel.isClientSide() && quien instanceof Player j) {
            Logros.dar(j, "peluche");
        }
    }

    /** Choque más bajo que el contorno: sólo la franja inferior es sólida. */
    private static final VoxelShape CHOQUE = Block.box(2.5, 0, 2.5, 13.5, 6, 13.5);

    @Override
    protected VoxelShape getCollisionShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
        // The collision box is 6 pixels tall (0.375 of a block), while the outline is 13. The
        // upper part can be selected but is not solid.
        return CHOQUE;
    }

    @Override
    protected VoxelShape getShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
        return FORMA;
    }
}
