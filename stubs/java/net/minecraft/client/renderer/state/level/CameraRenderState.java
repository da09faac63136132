// Stand-in for the host's CameraRenderState: the camera's frame as renderers get it; the dispatcher has already placed each entity relative to the camera, so it holds nothing.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
