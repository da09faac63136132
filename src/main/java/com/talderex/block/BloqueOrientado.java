/*
 * A horizontal block whose only state property is FACING, which defaults to north. On placement
 * FACING is set to the reverse of the placer's horizontal facing, so the block's front turns
 * toward whoever placed it.
 */
package com.talderex.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Mobiliario genérico que mira de frente a quien lo pone.
 */
public class BloqueOrientado extends HorizontalDirectionalBlock {

    public BloqueOrientado(BlockBehaviour.Properties propiedades) {
        super(propiedades);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> constructor) {
        constructor.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // A player looking east gets EAST from the context, whose opposite is WEST, so the block
        // faces west, back toward that player.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }
}
