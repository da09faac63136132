// Stand-in for the host's HumanoidArm: a body's left or right arm.
package net.minecraft.world.entity;

public enum HumanoidArm {
	LEFT, RIGHT;
}
