// Stand-in for the host's DustParticleOptions: a coloured dust particle of some size.
package net.minecraft.core.particles;

public class DustParticleOptions implements ParticleOptions {
	private final int color;
	private final float escala;

	/** color is 0xRRGGBB; the scale is kept between 0.01 and 4, as in the game. */
	public DustParticleOptions(int color, float escala) {
		this.color = color;
		this.escala = Math.max(0.01F, Math.min(4.0F, escala));
	}

	@Override
	public String toString() { return ParticleTypes.DUST + "{" + String.format("#%06X", color) + ", " + escala + "}"; }
}
