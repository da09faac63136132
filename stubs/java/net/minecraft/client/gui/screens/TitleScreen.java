// Stand-in for the host's TitleScreen: the screen the client starts at.
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
}
