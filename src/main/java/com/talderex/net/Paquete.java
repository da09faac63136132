package com.talderex.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Contrato para un paquete de la aplicación.
 */
public interface Paquete {

	/** Identificador del canal del mensaje. */
	class_2960 id();

	/** Escribe el contenido del paquete en el buffer. */
	void escribir(class_2540 buf);
}
