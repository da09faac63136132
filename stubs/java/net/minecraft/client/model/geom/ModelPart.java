// Stand-in for the host's ModelPart: a baked part with its boxes, its pose (pivot, rotation, scale), visibility and named children.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

import org.joml.Quaternionf;

/**
 * Unlike the game's part, this one has no render method; its boxes are kept only as data.
 */
public final class ModelPart {
	public float x, y, z;
	public float xRot, yRot, zRot;
	public float xScale = 1, yScale = 1, zScale = 1;
	public boolean visible = true;
	/** Its boxes, in model pixels. */
	public final List<CubeListBuilder.Caja> cajas;
	/** Its children by name, in the order they were added. */
	public final Map<String, ModelPart> hijos;
	private final PartPose inicial;

	public ModelPart(List<CubeListBuilder.Caja> cajas, Map<String, ModelPart> hijos, PartPose inicial) {
		this.cajas = List.copyOf(cajas);
		this.hijos = new LinkedHashMap<>(hijos);
		this.inicial = inicial;
		resetPose();
	}

	public ModelPart getChild(String nombre) {
		ModelPart p = hijos.get(nombre);
		if (p == null) throw new NoSuchElementException("no hay parte " + nombre);
		return p;
	}

	/** This part and every part under it, each parent before its children. */
	public List<ModelPart> getAllParts() {
		List<ModelPart> todas = new ArrayList<>(List.of(this));
		for (ModelPart h : hijos.values()) todas.addAll(h.getAllParts());
		return todas;
	}

	/** Finds any part under this one by its name (null when there is none). */
	public Function<String, ModelPart> createPartLookup() {
		Map<String, ModelPart> porNombre = new HashMap<>();
		juntar(porNombre);
		return porNombre::get;
	}

	private void juntar(Map<String, ModelPart> porNombre) {
		hijos.forEach((n, h) -> {
			porNombre.putIfAbsent(n, h);
			h.juntar(porNombre);
		});
	}

	/** Back to the baked pivot and rotation, at scale 1 (visibility is left as it is, as in the game). */
	public void resetPose() {
		x = inicial.x(); y = inicial.y(); z = inicial.z();
		xRot = inicial.xRot(); yRot = inicial.yRot(); zRot = inicial.zRot();
		xScale = yScale = zScale = 1;
	}

	/** Moves the stack onto this part: to its pivot (pixels are 1/16 of a block), rotated Z, Y, X, then scaled. */
	public void translateAndRotate(PoseStack pila) {
		pila.translate(x / 16f, y / 16f, z / 16f);
		if (xRot != 0 || yRot != 0 || zRot != 0) pila.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		if (xScale != 1 || yScale != 1 || zScale != 1) pila.scale(xScale, yScale, zScale);
	}
}
