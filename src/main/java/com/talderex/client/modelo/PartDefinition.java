package com.talderex.client.modelo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Una pieza sin hornear: su pose y su lista de cubos (como {@link CubeListBuilder}) más sus
 * hijas. {@link #hornear} la convierte en una {@link Pieza} lista para dibujar.
 */
public final class PartDefinition {

	private final CubeListBuilder cubos;
	private final PartPose pose;
	private final Map<String, PartDefinition> hijos = new LinkedHashMap<>();

	PartDefinition(CubeListBuilder cubos, PartPose pose) {
		this.cubos = cubos;
		this.pose = pose;
	}

	/** Añade, o sustituye por el mismo nombre, una pieza hija: sus cubos y su pose. */
	public PartDefinition addOrReplaceChild(String nombre, CubeListBuilder cubos, PartPose pose) {
		PartDefinition p = new PartDefinition(cubos, pose);
		// The LinkedHashMap keeps the order in which children are added. A repeated name replaces
		// the subtree but keeps its original position.
		this.hijos.put(nombre, p);
		return p;
	}

	/** Cuece la pieza y todo su árbol en una {@link Pieza}, con los tamaños de su textura. */
	Pieza hornear(int tw, int th) {
		List<Caja> cajas = new ArrayList<>();
		for (float[] c : cubos.cubos) {
			// Cubes are always baked with no growth and no mirror. The first two numbers are
			// truncated to whole texture coordinates.
			cajas.add(new Caja((int) c[0], (int) c[1], c[2], c[3], c[4], c[5], c[6], c[7],
					0f, false, tw, th));
		}
		Map<String, Pieza> h = Pieza.mapa();
		for (Map.Entry<String, PartDefinition> e : hijos.entrySet()) {
			// Children are baked recursively with the same texture size as their parent.
			h.put(e.getKey(), e.getValue().hornear(tw, th));
		}
		Pieza p = new Pieza(cajas, h);
		// The definition's pose is copied into the mutable fields of the baked piece.
		p.poner(pose);
		return p;
	}
}
