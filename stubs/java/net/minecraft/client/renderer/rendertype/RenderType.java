// Stand-in for the host's RenderType: how geometry is drawn (its name) and the texture it is drawn with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String nombre, Identifier textura) {
}
