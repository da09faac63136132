// Stand-in for the host's GroundPathNavigation: the navigation of a mob that walks on the ground.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
	public GroundPathNavigation(Mob mob, Level nivel) { super(mob, nivel); }

	/** Does nothing here: the straight-line navigation plans no way through doors (see OpenDoorGoal). */
	public void setCanOpenDoors(boolean abre) {}
}
