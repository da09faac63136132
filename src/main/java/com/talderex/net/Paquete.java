package com.talderex.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

/**
 * Contrato para un paquete de la aplicación.
 */
public interface Paquete {

	/** Identificador del canal del mensaje. */
	Identifier id();

	/** Escribe el contenido del paquete en el buffer. */
	void escribir(FriendlyByteBuf buf);
}
