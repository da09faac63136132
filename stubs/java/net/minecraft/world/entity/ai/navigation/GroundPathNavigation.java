// Stand-in for the host's GroundPathNavigation: the navigation of a mob that walks on the ground.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
	private boolean abrePuertas;

	public GroundPathNavigation(Mob mob, Level nivel) { super(mob, nivel); }

	/** Whether its way may go through doors (the mob opens them with its OpenDoorGoal). */
	public void setCanOpenDoors(boolean abre) { this.abrePuertas = abre; }

	public boolean canOpenDoors() { return abrePuertas; }
}
