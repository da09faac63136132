// Stand-in for the host's SoundEvent: a sound's id, and a fixed hearing range if it has one (else it grows with volume).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

import java.util.Optional;

public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
	public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id, Optional.empty()); }
}
