// Stand-in for the host's DefaultAttributes: the attribute set of each entity type (vanilla ones and those registered through Fabric).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> POR_TIPO = new ConcurrentHashMap<>();

	public static void registrar(EntityType<?> tipo, AttributeSupplier atributos) {
		POR_TIPO.put(tipo, atributos);
	}

	/** The type's attributes, or null when the type has none. */
	public static AttributeSupplier getSupplier(EntityType<?> tipo) {
		return POR_TIPO.get(tipo);
	}
}
