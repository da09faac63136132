// Stand-in for the host's MenuProvider: what Player.openMenu opens, a menu maker.
package net.minecraft.world;

import net.minecraft.world.inventory.MenuConstructor;

/**
 * No getDisplayName here, unlike the game's MenuProvider, which gives the menu's title.
 */
public interface MenuProvider extends MenuConstructor {
}
