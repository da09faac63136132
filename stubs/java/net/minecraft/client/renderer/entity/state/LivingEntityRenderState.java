// Stand-in for the host's LivingEntityRenderState: a living entity's frame: walk animation, body and head rotation, scale, hurt tint.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
	public float walkAnimationPos;
	public float walkAnimationSpeed;
	/** The head's yaw relative to the body, and its pitch, in degrees. */
	public float yRot;
	public float xRot;
	public float bodyRot;
	public float scale = 1;
	/** Hurt or dying: drawn with the red overlay. */
	public boolean hasRedOverlay;
}
