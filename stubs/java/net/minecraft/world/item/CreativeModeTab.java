// Stand-in for the host's CreativeModeTab: a titled tab whose items a generator lists when the tab is built.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
	private final Component titulo;
	private final Supplier<ItemStack> icono;
	private final DisplayItemsGenerator generador;
	private ItemStack iconoHecho;
	private List<ItemStack> contenido = List.of();

	private CreativeModeTab(Component titulo, Supplier<ItemStack> icono, DisplayItemsGenerator generador) {
		this.titulo = titulo;
		this.icono = icono;
		this.generador = generador;
	}

	public Component getDisplayName() { return titulo; }

	/** The icon, made on first use. */
	public ItemStack getIconItem() {
		if (iconoHecho == null) iconoHecho = icono.get();
		return iconoHecho;
	}

	/**
	 * Runs the generator and keeps what it lists. As in the game, each entry must be a single item and no
	 * stack may be listed twice.
	 */
	public void buildContents(ItemDisplayParameters parametros) {
		List<ItemStack> lista = new ArrayList<>();
		generador.accept(parametros, objeto -> {
			if (objeto.getCount() != 1) throw new IllegalArgumentException("The stack count must be 1");
			for (ItemStack ya : lista) {
				if (ItemStack.isSameItemSameComponents(ya, objeto)) {
					throw new IllegalStateException("Accidentally adding the same item stack twice " + objeto
						+ " to a Creative Mode Tab: " + titulo.getString());
				}
			}
			lista.add(objeto);
		});
		contenido = Collections.unmodifiableList(lista);
	}

	/** What the last buildContents listed, in order. */
	public List<ItemStack> getDisplayItems() { return contenido; }

	public static class Builder {
		private Component titulo = Component.literal("");
		private Supplier<ItemStack> icono = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator generador = (parametros, salida) -> {};

		public Builder() {}

		public CreativeModeTab.Builder title(Component titulo) {
			this.titulo = titulo;
			return this;
		}

		public CreativeModeTab.Builder icon(Supplier<ItemStack> icono) {
			this.icono = icono;
			return this;
		}

		public CreativeModeTab.Builder displayItems(CreativeModeTab.DisplayItemsGenerator generador) {
			this.generador = generador;
			return this;
		}

		public CreativeModeTab build() { return new CreativeModeTab(titulo, icono, generador); }
	}

	public interface DisplayItemsGenerator {
		void accept(CreativeModeTab.ItemDisplayParameters parametros, CreativeModeTab.Output salida);
	}

	/** What the tab is built for: whether the viewer may see operator items. */
	public record ItemDisplayParameters(boolean hasPermissions) {}

	public interface Output {
		void accept(ItemStack objeto);

		default void accept(ItemLike objeto) { accept(new ItemStack(objeto)); }
	}
}
