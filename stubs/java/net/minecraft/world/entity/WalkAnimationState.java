// Stand-in for the host's WalkAnimationState: how far and how fast a living entity's limbs have swung, from the distance it moves each tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float velocidadAntes, velocidad, posicion;

	/** One tick: the speed eases toward the distance moved (times 4, at most 1), and the swing goes on by it. */
	public void actualizar(double distancia) {
		velocidadAntes = velocidad;
		velocidad += (Math.min((float) distancia * 4f, 1f) - velocidad) * 0.4f;
		posicion += velocidad;
	}

	public float posicion(float parcial) { return posicion - velocidad * (1 - parcial); }

	public float velocidad(float parcial) { return velocidadAntes + (velocidad - velocidadAntes) * parcial; }
}
