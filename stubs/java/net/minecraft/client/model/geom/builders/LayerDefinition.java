// Stand-in for the host's LayerDefinition: a mesh, baked into a part tree on demand (its texture size only places texture points, which are not drawn here).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class LayerDefinition {
	private final MeshDefinition malla;

	private LayerDefinition(MeshDefinition malla) {
		this.malla = malla;
	}

	public static LayerDefinition create(MeshDefinition malla, int ancho, int alto) { return new LayerDefinition(malla); }

	/** A fresh part tree, posed as defined. */
	public ModelPart bakeRoot() { return malla.getRoot().hornear(); }
}
