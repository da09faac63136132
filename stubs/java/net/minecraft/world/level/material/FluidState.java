// Stand-in for the host's FluidState: the fluid in a block (none, water or lava), its amount and whether it is a source.
package net.minecraft.world.level.material;

public final class FluidState {
	public static final FluidState EMPTY = new FluidState("empty", 0, false);

	private final String fluido;
	private final int cantidad;
	private final boolean fuente;

	/** fluido: "water" or "lava"; cantidad 1..8 (8 for a source or a falling column). */
	public FluidState(String fluido, int cantidad, boolean fuente) {
		this.fluido = fluido;
		this.cantidad = cantidad;
		this.fuente = fuente;
	}

	public boolean isEmpty() { return cantidad == 0; }

	public boolean isSource() { return fuente; }

	@Override
	public boolean equals(Object o) {
		return o instanceof FluidState f && f.fluido.equals(fluido) && f.cantidad == cantidad && f.fuente == fuente;
	}

	@Override
	public int hashCode() { return fluido.hashCode() * 31 + cantidad * 2 + (fuente ? 1 : 0); }

	@Override
	public String toString() { return "FluidState{" + fluido + (fuente ? ", source" : "") + ", " + cantidad + "}"; }
}
