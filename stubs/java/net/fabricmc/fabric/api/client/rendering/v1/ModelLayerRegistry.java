// Stand-in for Fabric API's ModelLayerRegistry: the definition of each model layer, baked when a renderer asks for it.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
	private ModelLayerRegistry() {}

	public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> capas = new HashMap<>();

	public static void registerModelLayer(ModelLayerLocation capa, Supplier<LayerDefinition> definicion) {
		capas.put(capa, definicion);
	}
}
