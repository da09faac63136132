// Stand-in for the host's PlayerModelType: the two arm widths of player skins.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
	SLIM, WIDE;
}
