// Stand-in for the host's DeltaTracker: how far into the next tick a frame is drawn (here at the end of each tick).
package net.minecraft.client;

public final class DeltaTracker {
	public final float parcial;

	public DeltaTracker(float parcial) { this.parcial = parcial; }
}
