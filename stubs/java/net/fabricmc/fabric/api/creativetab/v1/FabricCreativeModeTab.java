// Stand-in for Fabric API's FabricCreativeModeTab: a builder for a mod's own creative tab.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

public class FabricCreativeModeTab {
	public static CreativeModeTab.Builder builder() { return new CreativeModeTab.Builder(); }
}
