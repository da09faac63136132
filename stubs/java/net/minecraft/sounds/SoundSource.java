// Stand-in for the host's SoundSource: the volume slider a sound belongs to.
package net.minecraft.sounds;

/**
 * The game's SoundSource has more values, such as MASTER and MUSIC.
 */
public enum SoundSource {
	RECORDS, HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
