// Stand-in for the host's Prediction: whether an action (such as a player's drop) is also predicted on the client.
package net.minecraft.util;

public enum Prediction {
	SERVER_ONLY
}
