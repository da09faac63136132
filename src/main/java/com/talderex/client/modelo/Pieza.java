package com.talderex.client.modelo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.class_1160;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * Una pieza horneada del modelo: sus cajas ya montadas (posición, tamaño, espejo y UV en la
 * textura) y sus hijas, anidadas con su pose.
 */
public final class Pieza {

	/** Desplazamiento (píxeles) y giro (radianes) de la pieza respecto a su padre. */
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;

	/** Si se dibuja (la pieza y todo lo que cuelga de ella). */
	public boolean visible = true;

	private final List<Caja> cajas;
	private final Map<String, Pieza> hijos;

	Pieza(List<Caja> cajas, Map<String, Pieza> hijos) {
		this.cajas = cajas;
		this.hijos = hijos;
	}

	public Pieza getChild(String nombre) {
		Pieza p = hijos.get(nombre);
		if (p == null) throw new NoSuchElementException("No hay pieza " + nombre);
		return p;
	}

	public boolean hasChild(String nombre) {
		return hijos.containsKey(nombre);
	}

	/** Si no trae cajas propias. */
	public boolean isEmpty() {
		return cajas.isEmpty();
	}

	void poner(PartPose p) {
		x = p.x;
		y = p.y;
		z = p.z;
		xRot = p.xRot;
		yRot = p.yRot;
		zRot = p.zRot;
	}

	/** Dibuja la pieza con sus transformaciones y las de sus hijas, en la capa dada. */
	public void render(class_4587 pose, class_4588 vertice, int luz, int superpuesta,
			float r, float g, float b, float a) {
		// An invisible or fully empty piece returns before the push, so push and pop always stay
		// paired.
		if (!visible || (cajas.isEmpty() && hijos.isEmpty())) return;

		pose.method_22903();
		// The offset is stored in pixels and the stack works in blocks.
		pose.method_22904(x / 16f, y / 16f, z / 16f);
		// Rotations are applied in the order z, y, x. Angles of zero are skipped.
		if (zRot != 0f) pose.method_22907(class_1160.field_20707.method_23626(zRot));
		if (yRot != 0f) pose.method_22907(class_1160.field_20705.method_23626(yRot));
		if (xRot != 0f) pose.method_22907(class_1160.field_20703.method_23626(xRot));
		// Scale is applied after rotation, so it acts along the piece's already-rotated axes.
		if (xScale != 1f || yScale != 1f || zScale != 1f) pose.method_22905(xScale, yScale, zScale);

		if (!cajas.isEmpty()) {
			class_4587.class_4665 ultimo = pose.method_23760();
			for (Caja c : cajas) c.dibujar(ultimo, vertice, luz, superpuesta, r, g, b, a);
		}
		// Children render inside this piece's push, so they inherit its transform and its
		// visibility.
		for (Pieza h : hijos.values()) h.render(pose, vertice, luz, superpuesta, r, g, b, a);

		// This pop closes the push above. Without it, the transform would leak into sibling
		// pieces.
		pose.method_22909();
	}

	static Map<String, Pieza> mapa() {
		return new LinkedHashMap<String, Pieza>();
	}

	/** El escalado de la pieza. */
	public float xScale = 1f;
	public float yScale = 1f;
	public float zScale = 1f;
}
