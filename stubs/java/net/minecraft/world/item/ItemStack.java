// Stand-in for the host's ItemStack: an item, a count, damage and data components; EMPTY (or a count of 0) is no stack.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack();

	private final Item item;
	private int count;
	private int damage;
	private final Map<DataComponentType<?>, Object> componentes = new LinkedHashMap<>();

	private ItemStack() {
		this.item = null;
		this.count = 0;
	}

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item.asItem();
		this.count = count;
	}

	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

	/** Air for an empty stack. */
	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public boolean is(Item otro) { return getItem() == otro; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) {
		if (this != EMPTY) this.count = count;
	}

	public void grow(int n) { setCount(count + n); }

	public void shrink(int n) { grow(-n); }

	/** Caps the count at the given size. */
	public void limitSize(int max) {
		if (!isEmpty() && count > max) setCount(max);
	}

	/**
	 * Only the item's default counts here; the game reads the stack's own max stack size
	 * component, so a stack cannot be given another size through set().
	 */
	public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

	public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

	/** Takes up to n items off this stack into a new one. */
	public ItemStack split(int n) {
		int i = Math.min(n, getCount());
		ItemStack parte = copyWithCount(i);
		shrink(i);
		return parte;
	}

	public ItemStack copy() { return copyWithCount(getCount()); }

	public ItemStack copyWithCount(int n) {
		if (isEmpty() || n <= 0) return EMPTY;
		ItemStack c = new ItemStack(item, n);
		c.damage = damage;
		c.componentes.putAll(componentes);
		return c;
	}

	// ---- damage ----

	public boolean isDamageableItem() { return !isEmpty() && getItem().getMaxDamage() > 0; }

	public boolean isDamaged() { return isDamageableItem() && damage > 0; }

	public int getDamageValue() { return damage; }

	public void setDamageValue(int valor) {
		if (this != EMPTY) damage = Math.max(0, Math.min(valor, getMaxDamage()));
	}

	public int getMaxDamage() { return getItem().getMaxDamage(); }

	// ---- data components ----

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> tipo) { return (T) componentes.get(tipo); }

	public <T> T getOrDefault(DataComponentType<? extends T> tipo, T porDefecto) {
		T v = get(tipo);
		return v != null ? v : porDefecto;
	}

	/** Sets the component (null removes it); returns the previous value. */
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> tipo, T valor) {
		if (this == EMPTY) return null;
		return (T) (valor == null ? componentes.remove(tipo) : componentes.put(tipo, valor));
	}

	// ---- names and comparisons ----

	public Component getHoverName() { return getItem().getName(this); }

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

	/** Same item, damage and components: they can share a slot. */
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!isSameItem(a, b)) return false;
		if (a.isEmpty() && b.isEmpty()) return true;
		return a.damage == b.damage && a.componentes.equals(b.componentes);
	}

	/** Same item, count, damage and components. */
	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	@Override
	public String toString() { return getCount() + " " + getItem(); }
}
