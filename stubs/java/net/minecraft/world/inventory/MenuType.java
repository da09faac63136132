// Stand-in for the host's MenuType: the kind of window a menu is shown in.
package net.minecraft.world.inventory;

import net.minecraft.resources.Identifier;

public final class MenuType<T extends AbstractContainerMenu> {
	/**
	 * Only this one type exists here; the game registers many more.
	 */
	public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>("generic_9x3");

	private final Identifier id;

	private MenuType(String nombre) { this.id = Identifier.withDefaultNamespace(nombre); }

	@Override
	public String toString() { return id.toString(); }
}
