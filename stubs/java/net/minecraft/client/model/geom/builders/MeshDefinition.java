// Stand-in for the host's MeshDefinition: the part tree of a model, from an empty root.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public final class MeshDefinition {
	private final PartDefinition raiz = new PartDefinition(CubeListBuilder.create(), PartPose.offset(0, 0, 0));

	public MeshDefinition() {}

	public PartDefinition getRoot() { return raiz; }
}
