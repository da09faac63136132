// Stand-in for the host's CollisionContext: who asks for a block's shape; the stand-in's shapes do not depend on it.
package net.minecraft.world.phys.shapes;

public class CollisionContext {
	private static final CollisionContext VACIO = new CollisionContext();

	private CollisionContext() {}

	/** Nobody in particular. */
	public static CollisionContext empty() { return VACIO; }
}
