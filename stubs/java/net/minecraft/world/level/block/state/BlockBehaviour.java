// Stand-in for the host's BlockBehaviour: what a block does by default, and the Properties it is built from.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TipoBloque;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.function.ToIntFunction;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties propiedades) {
		this.properties = propiedades;
	}

	public Properties properties() { return properties; }

	/** The outline: the vanilla kind's shape, or a full cube. */
	protected VoxelShape getShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
		TipoBloque tipo = properties.tipo;
		return tipo != null ? tipo.forma(estado) : Shapes.block();
	}

	/** What entities bump into: nothing without collision, else the kind's collision shape or the outline. */
	protected VoxelShape getCollisionShape(BlockState estado, BlockGetter nivel, BlockPos pos, CollisionContext ctx) {
		if (!properties.hasCollision) return Shapes.empty();
		TipoBloque tipo = properties.tipo;
		VoxelShape propia = tipo != null ? tipo.choque(estado) : null;
		return propia != null ? propia : getShape(estado, nivel, pos, ctx);
	}

	/** A use with an empty hand; nothing happens by default. */
	protected InteractionResult useWithoutItem(BlockState estado, Level nivel, BlockPos pos, Player jugador, BlockHitResult golpe) {
		return InteractionResult.PASS;
	}

	/** No fluid, except in liquids. */
	protected FluidState getFluidState(BlockState estado) { return FluidState.EMPTY; }

	public static class Properties {
		float destroyTime;
		boolean hasCollision = true;
		boolean canOcclude = true;
		boolean replaceable;
		boolean isAir;
		ToIntFunction<BlockState> lightEmission = estado -> 0;
		ResourceKey<Block> id;
		/** The vanilla kind (door, stairs, crop...) of a block made by Blocks; never copied. */
		TipoBloque tipo;

		private Properties() {}

		public static Properties of() { return new Properties(); }

		/** Everything but the id and the vanilla kind, which belong to the copied block itself. */
		public static Properties ofFullCopy(BlockBehaviour bloque) {
			Properties o = bloque.properties, p = new Properties();
			p.destroyTime = o.destroyTime;
			p.hasCollision = o.hasCollision;
			p.canOcclude = o.canOcclude;
			p.replaceable = o.replaceable;
			p.isAir = o.isAir;
			p.lightEmission = o.lightEmission;
			return p;
		}

		public Properties setId(ResourceKey<Block> clave) {
			this.id = clave;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> luz) {
			this.lightEmission = luz;
			return this;
		}

		public Properties noCollision() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		/** Destroy time; negative means it cannot be broken. */
		public Properties strength(float tiempo) {
			// Only the destroy time is set here; the game also sets blast resistance to the same
			// value.
			this.destroyTime = tiempo;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		/** Internal: the vanilla kind whose properties, shapes and placement the block takes. */
		public Properties tipo(TipoBloque tipo) {
			this.tipo = tipo;
			return this;
		}

		public ResourceKey<Block> getId() { return id; }

		public TipoBloque getTipo() { return tipo; }

		public float getDestroyTime() { return destroyTime; }

		public boolean isReplaceable() { return replaceable; }

		public boolean isAir() { return isAir; }

		public int getLightEmission(BlockState estado) { return lightEmission.applyAsInt(estado); }
	}
}
