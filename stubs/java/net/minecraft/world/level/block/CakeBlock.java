// Stand-in for the host's CakeBlock: a cake eaten one slice (bite) per use, gone after the seventh.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CakeBlock extends Block {
	public static final int MAX_BITES = 6;
	public static final IntegerProperty BITES = BlockStateProperties.BITES;

	public CakeBlock(BlockBehaviour.Properties propiedades) {
		super(propiedades);
		registerDefaultState(stateDefinition.any().setValue(BITES, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> constructor) {
		constructor.add(BITES);
	}

	/** Each slice eaten takes two pixels off the west side. */
	@Override
	protected VoxelShape getShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
		return box(1 + estado.getValue(BITES) * 2, 0, 1, 15, 8, 15);
	}

	/** A player who can eat takes a slice: 2 food and 0.1 saturation; the last slice removes the cake. */
	@Override
	protected InteractionResult useWithoutItem(BlockState estado, Level nivel, BlockPos pos, Player jugador, BlockHitResult golpe) {
		if (!jugador.canEat(false)) return InteractionResult.PASS;
		if (nivel.isClientSide()) return InteractionResult.SUCCESS;
		// Unlike the game, no cake-eating statistic or game event is recorded here.
		jugador.getFoodData().eat(2, 0.1F);
		int bocados = estado.getValue(BITES);
		if (bocados < MAX_BITES) {
			nivel.setBlock(pos, estado.setValue(BITES, bocados + 1), UPDATE_ALL);
		} else {
			nivel.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
		}
		return InteractionResult.SUCCESS;
	}
}
