// Stand-in for the host's Display entities: an item or a block shown with a transformation, which the client moves to smoothly (interpolation) over a number of ticks.
// Summon and data merge set them through load(CompoundTag): transformation, interpolation_duration, and item (ItemDisplay)
// or block_state (BlockDisplay); the other display keys (billboard, brightness, view_range...) have no reader and are left aside.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import java.util.List;

public abstract class Display extends Entity {
	/** Translation, left rotation, scale and right rotation, applied as in the game. */
	public record Transformacion(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
		public static final Transformacion IDENTIDAD = new Transformacion(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
	}

	private Transformacion transformacion = Transformacion.IDENTIDAD;
	private int duracionInterpolacion;

	protected Display(EntityType<? extends Display> tipo, Level nivel) {
		super(tipo, nivel);
		noPhysics = true;
	}

	public Transformacion getTransformation() { return transformacion; }

	public int getInterpolationDuration() { return duracionInterpolacion; }

	/** A new transformation, reached over interpolation_duration ticks. */
	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		duracionInterpolacion = entero(datos, "interpolation_duration", duracionInterpolacion);
		if (datos.get("transformation") instanceof CompoundTag t) transformacion = leerTransformacion(t, transformacion);
	}

	private static Transformacion leerTransformacion(CompoundTag t, Transformacion base) {
		Vector3f tr = vector(lista(t, "translation"), base.translation());
		Vector3f es = vector(lista(t, "scale"), base.scale());
		Quaternionf iz = cuaternion(t.get("left_rotation"), base.leftRotation());
		Quaternionf de = cuaternion(t.get("right_rotation"), base.rightRotation());
		return new Transformacion(tr, iz, es, de);
	}

	private static Vector3f vector(List<?> l, Vector3f base) {
		if (l == null || l.size() != 3) return new Vector3f(base);
		return new Vector3f((float) numero(l.get(0)), (float) numero(l.get(1)), (float) numero(l.get(2)));
	}

	/** A rotation as [x, y, z, w], or as {axis:[x,y,z], angle:a}. */
	private static Quaternionf cuaternion(Object o, Quaternionf base) {
		if (o instanceof List<?> l && l.size() == 4)
			return new Quaternionf((float) numero(l.get(0)), (float) numero(l.get(1)), (float) numero(l.get(2)), (float) numero(l.get(3)));
		if (o instanceof CompoundTag c) {
			List<?> eje = lista(c, "axis");
			if (eje != null && eje.size() == 3)
				return new Quaternionf().rotateAxis(decimal(c, "angle", 0f), (float) numero(eje.get(0)), (float) numero(eje.get(1)), (float) numero(eje.get(2)));
		}
		return new Quaternionf(base);
	}

	/** Shows an item stack. */
	public static class ItemDisplay extends Display {
		private ItemStack objeto = ItemStack.EMPTY;

		public ItemDisplay(EntityType<? extends ItemDisplay> tipo, Level nivel) { super(tipo, nivel); }

		public ItemStack getItemStack() { return objeto; }

		public void setItemStack(ItemStack objeto) { this.objeto = objeto == null ? ItemStack.EMPTY : objeto; }

		@Override
		protected void readAdditionalSaveData(CompoundTag datos) {
			super.readAdditionalSaveData(datos);
			if (datos.get("item") instanceof CompoundTag c) setItemStack(ItemEntity.pilaDe(c));
		}
	}

	/** Shows a block state. */
	public static class BlockDisplay extends Display {
		private BlockState bloque = Blocks.AIR.defaultBlockState();

		public BlockDisplay(EntityType<? extends BlockDisplay> tipo, Level nivel) { super(tipo, nivel); }

		public BlockState getBlockState() { return bloque; }

		/** block_state as {Name:"ns:path"} or as a plain "ns:path"; an unknown block leaves it as it was. */
		@Override
		protected void readAdditionalSaveData(CompoundTag datos) {
			super.readAdditionalSaveData(datos);
			Object v = datos.get("block_state");
			String nombre = v instanceof CompoundTag c && c.get("Name") instanceof String n ? n : v instanceof String s ? s : null;
			if (nombre == null) return;
			Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(nombre));
			// Block properties are not read, so it is always the default state; the game also
			// applies block_state's Properties.
			if (b != null) bloque = b.defaultBlockState();
		}
	}
}
