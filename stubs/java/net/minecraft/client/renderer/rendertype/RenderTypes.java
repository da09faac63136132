// Stand-in for the host's RenderTypes: the render types the mod draws with, each keeping its texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
	private RenderTypes() {}

	/** Solid entity geometry with see-through cut-outs. */
	public static RenderType entityCutout(Identifier textura) { return new RenderType("entity_cutout", textura); }

	/** Full-bright geometry added over the entity (glowing eyes). */
	public static RenderType eyes(Identifier textura) { return new RenderType("eyes", textura); }
}
