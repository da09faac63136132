// Stand-in for the host's AvatarRenderState: a player's frame: its entity id, its skin texture and the skin layers it shows.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.resources.Identifier;

public class AvatarRenderState extends ArmedEntityRenderState {
	public int id;
	public Identifier textura;
	public boolean showJacket, showLeftSleeve, showRightSleeve, showLeftPants, showRightPants;
}
