// Stand-in for the host's CubeListBuilder: the boxes of a part, each with its texture origin.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public final class CubeListBuilder {
	/** A box: texture origin (u, v), corner and size in model pixels. */
	public record Caja(int u, int v, float x, float y, float z, float ancho, float alto, float fondo) {}

	final List<Caja> cajas = new ArrayList<>();
	private int u, v;

	public static CubeListBuilder create() { return new CubeListBuilder(); }

	public CubeListBuilder texOffs(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float ancho, float alto, float fondo) {
		cajas.add(new Caja(u, v, x, y, z, ancho, alto, fondo));
		return this;
	}
}
