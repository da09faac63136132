// Stand-in for the host's OpenDoorGoal: does nothing here (the straight-line navigation plans no way through doors, and no job of the mod depends on it).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
	public OpenDoorGoal(Mob mob, boolean cierra) {}

	@Override
	public boolean canUse() { return false; }
}
