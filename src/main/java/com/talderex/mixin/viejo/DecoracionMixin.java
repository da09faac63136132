/*
 * Hooks chunk decoration so that, once it ends, the level, this generator and the chunk's
 * coordinates go to Aldeas.decorar, which builds the settlement parts falling in that chunk.
 */
package com.talderex.mixin.viejo;

import com.talderex.world.Aldeas;

import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pone los asentamientos de Talderex al final de la decoración de cada chunk.
 */
@Mixin(class_2794.class)
public abstract class DecoracionMixin {

	/**
	 * At TAIL, settlements are built after the normal decoration of the chunk.
	 */
	@Inject(method = "method_12102", at = @At("TAIL"))
	private void talderex$aldeas(class_5281 nivel, class_2791 chunk, class_5138 estructuras,
			CallbackInfo ci) {
		// Passed as cx and cz, which decorar turns into the chunk's 16×16 block column.
		Aldeas.decorar(nivel, (class_2794) (Object) this,
				chunk.method_12004().field_9181, chunk.method_12004().field_9180);
	}
}
