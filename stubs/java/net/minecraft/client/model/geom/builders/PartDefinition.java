// Stand-in for the host's PartDefinition: a part before baking: its boxes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
	private final CubeListBuilder cajas;
	private final PartPose pose;
	private final Map<String, PartDefinition> hijos = new LinkedHashMap<>();

	PartDefinition(CubeListBuilder cajas, PartPose pose) {
		this.cajas = cajas;
		this.pose = pose;
	}

	/** Adds a child, or replaces the one with that name in its place. */
	public PartDefinition addOrReplaceChild(String nombre, CubeListBuilder cajas, PartPose pose) {
		// A replaced child's children are lost here; the game carries them over to the new child.
		PartDefinition hijo = new PartDefinition(cajas, pose);
		hijos.put(nombre, hijo);
		return hijo;
	}

	ModelPart hornear() {
		Map<String, ModelPart> horneados = new LinkedHashMap<>();
		hijos.forEach((n, h) -> horneados.put(n, h.hornear()));
		return new ModelPart(cajas.cajas, horneados, pose);
	}
}
