// Stand-in for the host's RandomSource: a seeded random source (the same 48-bit generator as java.util.Random).
package net.minecraft.util;

public interface RandomSource {
	static RandomSource create(long semilla) { return new Lineal(semilla); }

	/** Seeded from the clock and a counter, like new java.util.Random(). */
	static RandomSource create() { return new Lineal(new java.util.Random().nextLong()); }

	int nextInt(int tope);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	/** The linear congruential generator of java.util.Random, kept in one object per source. */
	final class Lineal implements RandomSource {
		private final java.util.Random azar;

		Lineal(long semilla) { this.azar = new java.util.Random(semilla); }

		@Override
		public int nextInt(int tope) { return azar.nextInt(tope); }

		@Override
		public long nextLong() { return azar.nextLong(); }

		@Override
		public boolean nextBoolean() { return azar.nextBoolean(); }

		@Override
		public float nextFloat() { return azar.nextFloat(); }

		@Override
		public double nextDouble() { return azar.nextDouble(); }

		@Override
		public double nextGaussian() { return azar.nextGaussian(); }
	}
}
