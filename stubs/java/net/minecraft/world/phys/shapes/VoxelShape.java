// Stand-in for the host's VoxelShape: a block's shape as a list of boxes in block-local units (0..1).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import java.util.List;

public class VoxelShape {
	private final List<AABB> cajas;

	public VoxelShape(List<AABB> cajas) { this.cajas = List.copyOf(cajas); }

	public boolean isEmpty() { return cajas.isEmpty(); }

	public List<AABB> toAabbs() { return cajas; }

	/** Highest coordinate along the axis; negative infinity when empty. */
	public double max(Direction.Axis eje) {
		double m = Double.NEGATIVE_INFINITY;
		for (AABB c : cajas) m = Math.max(m, c.max(eje));
		return m;
	}

	@Override
	public String toString() { return "VoxelShape" + cajas; }
}
