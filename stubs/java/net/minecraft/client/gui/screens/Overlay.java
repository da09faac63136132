// Stand-in for the host's Overlay: something drawn over everything while it lasts (the loading overlay).
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
