// Stand-in for DataFixerUpper's Codec: decodes a value from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
	Codec<Boolean> BOOL = JsonElement::getAsBoolean;

	/**
	 * Reads JSON directly; DataFixerUpper's decode takes DynamicOps and returns DataResult.
	 */
	A decode(JsonElement json);

	default MapCodec<A> optionalFieldOf(String nombre, A porDefecto) {
		return json -> json.has(nombre) ? decode(json.get(nombre)) : porDefecto;
	}
}
