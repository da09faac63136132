// Stand-in for the host's BlockState: a block with one value for each of its properties; equal values are the same object.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.Etiquetas;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;
import java.util.StringJoiner;

public class BlockState {
	private final Block block;
	private final Map<Property<?>, Comparable<?>> valores;

	/** Made only by the block's StateDefinition, which keeps one object per combination of values. */
	public BlockState(Block block, Map<Property<?>, Comparable<?>> valores) {
		this.block = block;
		this.valores = valores;
	}

	public Block getBlock() { return block; }

	public boolean is(Block otro) { return block == otro; }

	/** Whether the block is in the tag (tags are the stand-in's vanilla tag lists, see BlockTags). */
	public boolean is(TagKey<Block> etiqueta) {
		return Etiquetas.tiene(etiqueta, BuiltInRegistries.BLOCK.getKey(block));
	}

	// ---- properties ----

	public boolean hasProperty(Property<?> propiedad) { return valores.containsKey(propiedad); }

	public <T extends Comparable<T>> T getValue(Property<T> propiedad) {
		Comparable<?> v = valores.get(propiedad);
		if (v == null) {
			throw new IllegalArgumentException("Cannot get property " + propiedad + " as it does not exist in " + block);
		}
		return propiedad.getValueClass().cast(v);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> propiedad, V valor) {
		Comparable<?> antes = valores.get(propiedad);
		if (antes == null) {
			throw new IllegalArgumentException("Cannot set property " + propiedad + " as it does not exist in " + block);
		}
		if (antes.equals(valor)) return this;
		if (!propiedad.getPossibleValues().contains(valor)) {
			throw new IllegalArgumentException("Cannot set property " + propiedad + " to " + valor + " on " + block
				+ ", it is not an allowed value");
		}
		Map<Property<?>, Comparable<?>> nuevos = new java.util.LinkedHashMap<>(valores);
		nuevos.put(propiedad, valor);
		return block.getStateDefinition().state(nuevos);
	}

	// ---- behaviour, asked of the block ----

	public boolean isAir() { return block.properties().isAir(); }

	/** Whether placing a block here just replaces this one (air, water, short grass...). */
	public boolean canBeReplaced() { return block.properties().isReplaceable(); }

	public FluidState getFluidState() { return block.getFluidState(this); }

	public float getDestroySpeed(BlockGetter nivel, BlockPos pos) { return block.properties().getDestroyTime(); }

	public int getLightEmission() { return block.properties().getLightEmission(this); }

	/** The outline. */
	public VoxelShape getShape(BlockGetter nivel, BlockPos pos) {
		return block.getShape(this, nivel, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter nivel, BlockPos pos) {
		return block.getCollisionShape(this, nivel, pos, CollisionContext.empty());
	}

	/** Whether one box of the collision shape covers the whole given face of the block. */
	public boolean isFaceSturdy(BlockGetter nivel, BlockPos pos, Direction cara) {
		// The game tests the union of the boxes, so a face tiled by several boxes is sturdy there
		// but not here.
		final double e = 1.0E-7;
		for (AABB c : getCollisionShape(nivel, pos).toAabbs()) {
			boolean toca, cubre;
			switch (cara.getAxis()) {
				case X -> {
					toca = cara == Direction.EAST ? c.maxX >= 1 - e : c.minX <= e;
					cubre = c.minY <= e && c.maxY >= 1 - e && c.minZ <= e && c.maxZ >= 1 - e;
				}
				case Y -> {
					toca = cara == Direction.UP ? c.maxY >= 1 - e : c.minY <= e;
					cubre = c.minX <= e && c.maxX >= 1 - e && c.minZ <= e && c.maxZ >= 1 - e;
				}
				default -> {
					toca = cara == Direction.SOUTH ? c.maxZ >= 1 - e : c.minZ <= e;
					cubre = c.minX <= e && c.maxX >= 1 - e && c.minY <= e && c.maxY >= 1 - e;
				}
			}
			if (toca && cubre) return true;
		}
		return false;
	}

	/** A use with an empty hand, as the game does it after the use-block callback passed. */
	public InteractionResult useWithoutItem(Level nivel, Player jugador, BlockHitResult golpe) {
		return block.useWithoutItem(this, nivel, golpe.getBlockPos(), jugador, golpe);
	}

	/** Written as the game does: {@code Block{minecraft:oak_stairs}[facing=north,half=bottom]}. */
	@Override
	public String toString() {
		if (valores.isEmpty()) return block.toString();
		StringJoiner j = new StringJoiner(",", "[", "]");
		for (Map.Entry<Property<?>, Comparable<?>> e : valores.entrySet()) j.add(e.getKey().getName() + "=" + nombre(e.getKey(), e.getValue()));
		return block + j.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String nombre(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
