// Stand-in for the host's Mth: small math helpers (angles in radians).
package net.minecraft.util;

public class Mth {
	/**
	 * Exact, unlike the game's Mth.sin, which reads a lookup table.
	 */
	public static float sin(float radianes) { return (float) Math.sin(radianes); }

	public static float cos(float radianes) { return (float) Math.cos(radianes); }

	public static double atan2(double y, double x) { return Math.atan2(y, x); }

	public static int floor(double v) { return (int) Math.floor(v); }

	public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

	public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

	/** start + delta * (end - start). */
	public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
