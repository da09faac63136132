// Stand-in for the host's Direction: the six faces with their unit steps, axes and turns.
package net.minecraft.core;

import net.minecraft.util.RandomSource;

import java.util.Iterator;
import java.util.List;

/**
 * The six faces with unit steps and axes; Plane holds only HORIZONTAL here, while the game's
 * Direction.Plane also has VERTICAL.
 */
public enum Direction {
	DOWN(0, -1, 0, Axis.Y),
	UP(0, 1, 0, Axis.Y),
	NORTH(0, 0, -1, Axis.Z),
	SOUTH(0, 0, 1, Axis.Z),
	WEST(-1, 0, 0, Axis.X),
	EAST(1, 0, 0, Axis.X);

	private final int pasoX, pasoY, pasoZ;
	private final Axis eje;

	Direction(int pasoX, int pasoY, int pasoZ, Axis eje) {
		this.pasoX = pasoX;
		this.pasoY = pasoY;
		this.pasoZ = pasoZ;
		this.eje = eje;
	}

	public int getStepX() { return pasoX; }

	public int getStepY() { return pasoY; }

	public int getStepZ() { return pasoZ; }

	public Axis getAxis() { return eje; }

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	/** A quarter turn clockwise seen from above: north, east, south, west. */
	public Direction getClockWise() {
		return switch (this) {
			case NORTH -> EAST;
			case EAST -> SOUTH;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction getCounterClockWise() {
		return switch (this) {
			case NORTH -> WEST;
			case WEST -> SOUTH;
			case SOUTH -> EAST;
			case EAST -> NORTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	public enum Axis {
		X, Y, Z
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(NORTH, EAST, SOUTH, WEST);

		private final List<Direction> caras;

		Plane(Direction... caras) { this.caras = List.of(caras); }

		public Direction getRandomDirection(RandomSource azar) { return caras.get(azar.nextInt(caras.size())); }

		@Override
		public Iterator<Direction> iterator() { return caras.iterator(); }
	}
}
