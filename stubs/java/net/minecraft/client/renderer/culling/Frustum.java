// Stand-in for the host's Frustum: the camera's view volume; the dispatcher's distance test stands in for it, so it holds nothing.
package net.minecraft.client.renderer.culling;

public class Frustum {
	public Frustum() {}
}
