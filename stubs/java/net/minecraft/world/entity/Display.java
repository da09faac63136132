// Stand-in for the host's Display entities: an item or a block shown with a transformation, which the client moves to smoothly (interpolation) over a number of ticks.
// Summon and data merge set them through load(CompoundTag): transformation, interpolation_duration, start_interpolation,
// teleport_duration, billboard, brightness, view_range, shadow_radius, shadow_strength, width, height, glow_color_override,
// and item / item_display (ItemDisplay) or block_state (BlockDisplay).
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

import java.util.ArrayList;
import java.util.List;

public abstract class Display extends Entity {
	/** Translation, left rotation, scale and right rotation, applied as in the game. */
	public record Transformacion(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
		public static final Transformacion IDENTIDAD = new Transformacion(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
	}

	private Transformacion transformacion = Transformacion.IDENTIDAD;
	/** The transformation before the last change (where the client's interpolation starts). */
	private Transformacion anterior = Transformacion.IDENTIDAD;
	/** Game tick (of this entity) when the interpolation toward the current transformation starts. */
	private int inicioInterpolacion;
	private int duracionInterpolacion;
	private int duracionTeleporte;
	private String billboard = "fixed";
	private int luzCielo = -1, luzBloque = -1;
	private float alcanceVista = 1.0f;
	private float radioSombra;
	private float fuerzaSombra = 1.0f;
	private float ancho, alto;
	private int colorBrillo = -1;

	protected Display(EntityType<? extends Display> tipo, Level nivel) {
		super(tipo, nivel);
		noPhysics = true;
	}

	public Transformacion getTransformation() { return transformacion; }

	public Transformacion getPreviousTransformation() { return anterior; }

	public int getInterpolationStart() { return inicioInterpolacion; }

	public int getInterpolationDuration() { return duracionInterpolacion; }

	public int getTeleportDuration() { return duracionTeleporte; }

	public String getBillboard() { return billboard; }

	/** Block and sky light fixed by the summon, or -1 for the light where it is. */
	public int getBlockLight() { return luzBloque; }

	public int getSkyLight() { return luzCielo; }

	public float getViewRange() { return alcanceVista; }

	public float getShadowRadius() { return radioSombra; }

	public float getShadowStrength() { return fuerzaSombra; }

	public float getWidth() { return ancho; }

	public float getHeight() { return alto; }

	public int getGlowColorOverride() { return colorBrillo; }

	/** How far the client's interpolation has gone at a time (in ticks of this entity, with the partial tick), 0 to 1. */
	public float progresoInterpolacion(float tiempo) {
		if (duracionInterpolacion <= 0) return 1f;
		float t = (tiempo - inicioInterpolacion) / duracionInterpolacion;
		return Math.max(0f, Math.min(1f, t));
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag datos) {
		CompoundTag t = new CompoundTag();
		t.put("translation", flotantes(transformacion.translation().x, transformacion.translation().y, transformacion.translation().z));
		Quaternionf l = transformacion.leftRotation(), r = transformacion.rightRotation();
		t.put("left_rotation", flotantes(l.x, l.y, l.z, l.w));
		t.put("scale", flotantes(transformacion.scale().x, transformacion.scale().y, transformacion.scale().z));
		t.put("right_rotation", flotantes(r.x, r.y, r.z, r.w));
		datos.put("transformation", t);
		datos.put("interpolation_duration", duracionInterpolacion);
		datos.put("teleport_duration", duracionTeleporte);
		datos.put("billboard", billboard);
		if (luzBloque >= 0) {
			CompoundTag b = new CompoundTag();
			b.put("block", luzBloque);
			b.put("sky", luzCielo);
			datos.put("brightness", b);
		}
		datos.put("view_range", alcanceVista);
		datos.put("shadow_radius", radioSombra);
		datos.put("shadow_strength", fuerzaSombra);
		datos.put("width", ancho);
		datos.put("height", alto);
		datos.put("glow_color_override", colorBrillo);
	}

	/**
	 * A new transformation starts an interpolation: from the current one, beginning
	 * start_interpolation ticks from now (0 = now), lasting interpolation_duration ticks.
	 */
	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		duracionInterpolacion = entero(datos, "interpolation_duration", duracionInterpolacion);
		duracionTeleporte = entero(datos, "teleport_duration", duracionTeleporte);
		if (datos.get("transformation") instanceof CompoundTag t) {
			anterior = transformacion;
			transformacion = leerTransformacion(t, transformacion);
			inicioInterpolacion = tickCount + entero(datos, "start_interpolation", 0);
		}
		if (datos.get("billboard") instanceof String b) billboard = b;
		if (datos.get("brightness") instanceof CompoundTag b) {
			luzBloque = entero(b, "block", 0);
			luzCielo = entero(b, "sky", 0);
		}
		alcanceVista = decimal(datos, "view_range", alcanceVista);
		radioSombra = decimal(datos, "shadow_radius", radioSombra);
		fuerzaSombra = decimal(datos, "shadow_strength", fuerzaSombra);
		ancho = decimal(datos, "width", ancho);
		alto = decimal(datos, "height", alto);
		colorBrillo = entero(datos, "glow_color_override", colorBrillo);
	}

	private static List<Object> flotantes(float... v) {
		List<Object> l = new ArrayList<>();
		for (float f : v) l.add(f);
		return l;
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
		private String modo = "none";

		public ItemDisplay(EntityType<? extends ItemDisplay> tipo, Level nivel) { super(tipo, nivel); }

		public ItemStack getItemStack() { return objeto; }

		public void setItemStack(ItemStack objeto) { this.objeto = objeto == null ? ItemStack.EMPTY : objeto; }

		/** How the item is shown: none, thirdperson_righthand, head, gui, ground, fixed... */
		public String getItemTransform() { return modo; }

		@Override
		protected void addAdditionalSaveData(CompoundTag datos) {
			super.addAdditionalSaveData(datos);
			if (!objeto.isEmpty()) {
				CompoundTag c = new CompoundTag();
				c.put("id", String.valueOf(BuiltInRegistries.ITEM.getKey(objeto.getItem())));
				c.put("count", objeto.getCount());
				datos.put("item", c);
			}
			datos.put("item_display", modo);
		}

		@Override
		protected void readAdditionalSaveData(CompoundTag datos) {
			super.readAdditionalSaveData(datos);
			if (datos.get("item") instanceof CompoundTag c) setItemStack(ItemEntity.pilaDe(c));
			if (datos.get("item_display") instanceof String m) modo = m;
		}
	}

	/** Shows a block state. */
	public static class BlockDisplay extends Display {
		private BlockState bloque = Blocks.AIR.defaultBlockState();

		public BlockDisplay(EntityType<? extends BlockDisplay> tipo, Level nivel) { super(tipo, nivel); }

		public BlockState getBlockState() { return bloque; }

		public void setBlockState(BlockState bloque) { this.bloque = bloque; }

		@Override
		protected void addAdditionalSaveData(CompoundTag datos) {
			super.addAdditionalSaveData(datos);
			CompoundTag c = new CompoundTag();
			c.put("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(bloque.getBlock())));
			datos.put("block_state", c);
		}

		/** block_state as {Name:"ns:path"} or as a plain "ns:path"; an unknown block leaves it as it was. */
		@Override
		protected void readAdditionalSaveData(CompoundTag datos) {
			super.readAdditionalSaveData(datos);
			Object v = datos.get("block_state");
			String nombre = v instanceof CompoundTag c && c.get("Name") instanceof String n ? n : v instanceof String s ? s : null;
			if (nombre == null) return;
			Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(nombre));
			if (b != null) bloque = b.defaultBlockState();
		}
	}
}
