package com.talderex.mixin.viejo;

import com.talderex.world.Claro;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2975;
import net.minecraft.class_3031;
import net.minecraft.class_3233;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancela la colocación de una feature configurada cuando Claro la prohíbe en esa posición.
 */
@Mixin(class_2975.class)
public abstract class ClaroMixin {

	/**
	 * Antes de colocar nada: durante la generación del mundo, si Claro prohíbe la feature en
	 * este punto, la colocación se da por fallida.
	 */
	@Inject(method = "method_12862", at = @At("HEAD"), cancellable = true)
	private void talderex$sinArboles(class_5281 nivel, class_2794 generador, Random azar,
			class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
		// This is the feature held by this configured feature.
		class_3031<?> f = ((class_2975<?, ?>) (Object) this).comp_332();
		// Only applies when nivel is a class_3233. In every other case the placement goes ahead
		// unchanged.
		if (nivel instanceof class_3233 && Claro.prohibidoViejo(f, nivel, generador, pos)) {
			// A cancellable HEAD injection returns false before the original method runs.
			cir.setReturnValue(false); // nada puesto
		}
	}
}
