// Stand-in for the host's SingleQuadParticle: a particle drawn as one camera-facing quad of a sprite, with a size,
// a colour and an alpha; the particle engine records the quad each frame (nothing is drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
	protected TextureAtlasSprite sprite;
	protected float quadSize;
	protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
	protected float alpha = 1.0F;

	protected SingleQuadParticle(ClientLevel nivel, double x, double y, double z, TextureAtlasSprite sprite) {
		super(nivel, x, y, z);
		this.sprite = sprite;
		this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
	}

	protected void setSprite(TextureAtlasSprite sprite) { this.sprite = sprite; }

	public void setColor(float r, float g, float b) {
		this.rCol = r;
		this.gCol = g;
		this.bCol = b;
	}

	protected abstract Layer getLayer();

	/**
	 * The game has more layers than this one.
	 */
	public enum Layer {
		TRANSLUCENT
	}
}
