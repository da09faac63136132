// Stand-in for the host's TextureAtlasSprite: one picture of a texture atlas, named by its texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier textura) {
}
