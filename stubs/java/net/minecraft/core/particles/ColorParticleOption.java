// Stand-in for the host's ColorParticleOption: a particle with an ARGB colour.
package net.minecraft.core.particles;

public class ColorParticleOption implements ParticleOptions {
	private final ParticleType<ColorParticleOption> tipo;
	private final int color;

	private ColorParticleOption(ParticleType<ColorParticleOption> tipo, int color) {
		this.tipo = tipo;
		this.color = color;
	}

	/** color is 0xAARRGGBB. */
	public static ColorParticleOption create(ParticleType<ColorParticleOption> tipo, int color) {
		return new ColorParticleOption(tipo, color);
	}

	@Override
	public String toString() { return tipo + "{" + String.format("#%08X", color) + "}"; }
}
