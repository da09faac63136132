// Stand-in for Fabric API's EntityRendererRegistry: the renderer provider of each entity type, built by the dispatcher when the client starts.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
	private EntityRendererRegistry() {}

	public static final Map<EntityType<?>, EntityRendererProvider<?>> proveedores = new LinkedHashMap<>();

	public static <E extends Entity> void register(EntityType<? extends E> tipo, EntityRendererProvider<E> proveedor) {
		proveedores.put(tipo, proveedor);
	}
}
