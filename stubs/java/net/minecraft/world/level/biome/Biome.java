// Stand-in for the host's Biome: a biome's climate (temperature, and whether it rains there at all).
package net.minecraft.world.level.biome;

public class Biome {
	private final float temperatura;
	private final boolean precipitacion;

	public Biome(float temperatura, boolean precipitacion) {
		this.temperatura = temperatura;
		this.precipitacion = precipitacion;
	}

	public boolean hasPrecipitation() { return precipitacion; }

	/** Rain falls as snow where the biome is this cold. */
	public boolean coldEnoughToSnow() { return temperatura < 0.15f; }
}
