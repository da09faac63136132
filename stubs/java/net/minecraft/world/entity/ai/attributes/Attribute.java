// Stand-in for the host's Attribute: a named value with its default and its range.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public class Attribute {
	private final Identifier id;
	private final double porDefecto;
	private final double minimo;
	private final double maximo;

	public Attribute(Identifier id, double porDefecto, double minimo, double maximo) {
		this.id = id;
		this.porDefecto = porDefecto;
		this.minimo = minimo;
		this.maximo = maximo;
	}

	public double getDefaultValue() { return porDefecto; }

	/** The value kept inside the attribute's range. */
	public double sanitizeValue(double valor) {
		return Double.isNaN(valor) ? minimo : Math.max(minimo, Math.min(maximo, valor));
	}

	@Override
	public String toString() { return id.toString(); }
}
