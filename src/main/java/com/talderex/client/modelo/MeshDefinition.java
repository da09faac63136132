package com.talderex.client.modelo;

/** La raíz del árbol de definición: una pieza sin cubos y en su sitio. */
public final class MeshDefinition {

	/**
	 * The root has no cubes and uses the zero pose, so it adds no transform of its own.
	 */
	private final PartDefinition raiz =
			new PartDefinition(CubeListBuilder.create(), PartPose.ZERO);

	public PartDefinition getRoot() {
		return raiz;
	}
}
