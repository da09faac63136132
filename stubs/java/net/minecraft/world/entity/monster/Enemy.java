// Stand-in for the host's Enemy: marks the hostile creatures.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
