// Stand-in for the host's Hud: the in-game HUD over the world, which the player can hide (F1). Shown, it draws
// the hotbar; the mod draws its cinema layer after it.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class Hud {
	private boolean oculto;

	public boolean isHidden() { return oculto; }

	public void toggle() { oculto = !oculto; }

	/** The hotbar, 182×22 at the bottom centre, unless hidden. */
	public void render(GuiGraphicsExtractor g, DeltaTracker tiempo) {
		if (!oculto) {
			int x = g.guiWidth() / 2 - 91;
			g.fill(x, g.guiHeight() - 22, x + 182, g.guiHeight(), 0x80000000);
		}
	}
}
