// Stand-in for the host's Block: a kind of block with its state definition, default state and item.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Objects;

public class Block extends BlockBehaviour implements ItemLike {
	/** Flags of Level.setBlock. */
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties propiedades) {
		super(propiedades);
		Objects.requireNonNull(propiedades.getId(), "Block id not set");
		StateDefinition.Builder<Block, BlockState> constructor = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(constructor);
		this.stateDefinition = constructor.create(BlockState::new);
		TipoBloque tipo = propiedades.getTipo();
		registerDefaultState(tipo != null ? tipo.porDefecto(stateDefinition.any()) : stateDefinition.any());
	}

	/** A box given in pixels (0 to 16) of the block. */
	public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
		return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
	}

	/** The properties of the block's states: those of its vanilla kind, or none. */
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> constructor) {
		TipoBloque tipo = properties.getTipo();
		if (tipo != null) constructor.add(tipo.propiedades());
	}

	protected final void registerDefaultState(BlockState estado) { this.defaultBlockState = estado; }

	public final BlockState defaultBlockState() { return defaultBlockState; }

	public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

	/** The state a player places: the vanilla kind's rule (facing the player, axis of the face...), or the default. */
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		TipoBloque tipo = properties.getTipo();
		return tipo != null ? tipo.colocar(defaultBlockState(), ctx) : defaultBlockState();
	}

	/** Called after a living entity placed the block; nothing by default. */
	public void setPlacedBy(Level nivel, BlockPos pos, BlockState estado, LivingEntity quien, ItemStack objeto) {}

	/** The client's random display tick (particles); nothing by default. */
	public void animateTick(BlockState estado, Level nivel, BlockPos pos, RandomSource azar) {}

	/** The block entity that Level.setBlock keeps for this block (chest, barrel, sign), or null. */
	public BlockEntity newBlockEntity(BlockPos pos, BlockState estado) {
		TipoBloque tipo = properties.getTipo();
		return tipo != null ? tipo.entidad(pos, estado) : null;
	}

	/** The state with its connections (panes, fences) worked out again from the blocks around it. */
	public static BlockState updateFromNeighbourShapes(BlockState estado, LevelAccessor nivel, BlockPos pos) {
		TipoBloque tipo = estado.getBlock().properties().getTipo();
		return tipo == null ? estado : tipo.conVecinos(estado, nivel, pos);
	}

	/** The block's item, or air when it has none. */
	@Override
	public Item asItem() {
		Item item = Item.BY_BLOCK.get(this);
		return item != null ? item : Items.AIR;
	}

	public ResourceKey<Block> getId() { return properties.getId(); }

	@Override
	public String toString() { return "Block{" + properties.getId().identifier() + "}"; }
}
