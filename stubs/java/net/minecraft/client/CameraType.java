// Stand-in for the host's CameraType: first person, or the camera in front of the player looking back at it.
package net.minecraft.client;

/**
 * Only two of the game's three camera types; the view from behind the player is absent.
 */
public enum CameraType {
	FIRST_PERSON(true, false), THIRD_PERSON_FRONT(false, true);

	private final boolean primera, espejo;

	CameraType(boolean primera, boolean espejo) {
		this.primera = primera;
		this.espejo = espejo;
	}

	public boolean isFirstPerson() { return primera; }

	public boolean isMirrored() { return espejo; }
}
