// Stand-in for the host's Options: the client's settings the mod reads or sets (field of view 70, pausing on
// lost focus, the camera type).
package net.minecraft.client;

public class Options {
	public boolean pauseOnLostFocus = true;
	private final OptionInstance<Integer> fov = new OptionInstance<>(70);
	private CameraType camara = CameraType.FIRST_PERSON;

	public OptionInstance<Integer> fov() { return fov; }

	public CameraType getCameraType() { return camara; }

	public void setCameraType(CameraType tipo) { this.camara = tipo; }
}
