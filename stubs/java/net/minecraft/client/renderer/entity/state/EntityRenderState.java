// Stand-in for the host's EntityRenderState: what a renderer takes from an entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
	/** Ticks lived, plus the partial tick. */
	public float ageInTicks;
	public boolean isInvisible;
}
