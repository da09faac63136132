// Stand-in for the host's EnumProperty: a property over some constants of an enum, written in lower case.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> valores;

	private EnumProperty(String nombre, Class<T> clase, List<T> valores) {
		super(nombre, clase);
		if (valores.isEmpty()) throw new IllegalArgumentException("No values for " + nombre);
		this.valores = List.copyOf(valores);
	}

	/** Every constant of the enum, in declaration order. */
	public static <T extends Enum<T>> EnumProperty<T> create(String nombre, Class<T> clase) {
		return new EnumProperty<>(nombre, clase, Arrays.asList(clase.getEnumConstants()));
	}

	/** Only the given constants, in the given order. */
	@SafeVarargs
	public static <T extends Enum<T>> EnumProperty<T> create(String nombre, Class<T> clase, T... valores) {
		return new EnumProperty<>(nombre, clase, Arrays.asList(valores));
	}

	@Override
	public List<T> getPossibleValues() { return valores; }

	/**
	 * Lower-cased constant name; the game asks the enum's serialized name instead.
	 */
	@Override
	public String getName(T valor) { return valor.name().toLowerCase(Locale.ROOT); }
}
