// Stand-in for the host's SpriteSet: the sprites a particle type's definition lists.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

/**
 * Lacks get(age, lifetime).
 */
public interface SpriteSet {
	TextureAtlasSprite first();

	TextureAtlasSprite get(RandomSource azar);
}
