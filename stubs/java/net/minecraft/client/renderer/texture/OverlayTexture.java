// Stand-in for the host's OverlayTexture: the packed overlay coordinates (white flash and red hurt tint).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	private OverlayTexture() {}

	public static final int NO_OVERLAY = empaquetar(0, false);

	/** u from the white flash (0..1, in 16 steps), v 3 for the red tint and 10 without it. */
	public static int empaquetar(float blanco, boolean rojo) {
		return (int) (blanco * 15) | (rojo ? 3 : 10) << 16;
	}
}
