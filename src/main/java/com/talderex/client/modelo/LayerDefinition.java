package com.talderex.client.modelo;

/**
 * La definición de un modelo: su árbol de piezas y el tamaño de la textura que lo mapea.
 */
public final class LayerDefinition {

	private final MeshDefinition malla;
	private final int tw;
	private final int th;

	/**
	 * tw and th are the texture size used to turn pixel UVs into the 0-1 range.
	 */
	private LayerDefinition(MeshDefinition malla, int tw, int th) {
		this.malla = malla;
		this.tw = tw;
		this.th = th;
	}

	public static LayerDefinition create(MeshDefinition malla, int tw, int th) {
		return new LayerDefinition(malla, tw, th);
	}

	/** La pieza raíz del modelo horneado. */
	public Pieza bakeRoot() {
		// Each call bakes the whole tree again and returns new pieces.
		return malla.getRoot().hornear(tw, th);
	}
}
