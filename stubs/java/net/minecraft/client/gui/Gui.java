// Stand-in for the host's Gui: the HUD, the open screen and the overlay (none: nothing loads after the start).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
	private final Minecraft mc;
	public final Hud hud = new Hud();
	private Screen pantalla;
	private Overlay capa;

	public Gui(Minecraft mc) { this.mc = mc; }

	public Screen screen() { return pantalla; }

	public Overlay overlay() { return capa; }

	/** Opens a screen; closing it outside a world shows the title screen. */
	public void setScreen(Screen s) {
		pantalla = s == null && mc.level == null ? new TitleScreen() : s;
	}
}
