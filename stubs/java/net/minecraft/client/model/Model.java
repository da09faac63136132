// Stand-in for the host's Model: a tree of parts under one root, posed for a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
	protected final ModelPart root;

	protected Model(ModelPart root) {
		this.root = root;
	}

	public ModelPart root() { return root; }

	/** Poses the model for this state; here, as the game does first, every part goes back to its baked pose. */
	public void setupAnim(S estado) {
		for (ModelPart p : root.getAllParts()) p.resetPose();
	}
}
