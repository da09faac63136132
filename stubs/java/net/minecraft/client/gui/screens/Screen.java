// Stand-in for the host's Screen: a screen the client shows over (or instead of) the world.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
