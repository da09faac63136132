// Stand-in for the host's BooleanProperty: a property that is true or false.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
	private static final List<Boolean> VALORES = List.of(true, false);

	private BooleanProperty(String nombre) { super(nombre, Boolean.class); }

	public static BooleanProperty create(String nombre) { return new BooleanProperty(nombre); }

	@Override
	public List<Boolean> getPossibleValues() { return VALORES; }

	@Override
	public String getName(Boolean valor) { return valor.toString(); }
}
