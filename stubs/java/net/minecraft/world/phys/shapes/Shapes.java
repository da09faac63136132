// Stand-in for the host's Shapes: making and joining VoxelShapes.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.List;

public class Shapes {
	private static final VoxelShape VACIA = new VoxelShape(List.of());
	private static final VoxelShape BLOQUE = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	public static VoxelShape empty() { return VACIA; }

	/** The full cube. */
	public static VoxelShape block() { return BLOQUE; }

	/** A box in block-local units (0..1); an empty box gives the empty shape. */
	public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
		// Inverted corners give the empty shape here; the game's Shapes.box throws instead.
		if (x0 >= x1 || y0 >= y1 || z0 >= z1) return VACIA;
		return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
	}

	/** The union: every box of every shape. */
	public static VoxelShape or(VoxelShape primera, VoxelShape... resto) {
		List<AABB> cajas = new ArrayList<>(primera.toAabbs());
		for (VoxelShape f : resto) cajas.addAll(f.toAabbs());
		return new VoxelShape(cajas);
	}
}
