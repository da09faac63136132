// Stand-in for the host's ClientAsset: an asset the client loads, here a texture named by its path.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public final class ClientAsset {
	private ClientAsset() {}

	public record Texture(Identifier texturePath) {}
}
