package com.talderex.mixin.mundo;

import com.talderex.world.Claro;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cancela la colocación de las features que {@link Claro#prohibido} rechaza
 * durante la generación del mundo.
 */
@Mixin(PlacedFeature.class)
public abstract class FeatureMixin {

    /**
     * Runs at HEAD so a rejected feature is never placed; returning false reports the placement as
     * not done.
     */
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void talderex$sinArboles(WorldGenLevel nivel, ChunkGenerator generador,
            RandomSource azar, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Solo se filtra dentro de una región de generación de chunks.
        if (!(nivel instanceof WorldGenRegion)) {
            return;
        }
        // The cast through Object is needed because the mixin class is not itself a PlacedFeature
        // at compile time.
        Feature<?> feature = ((PlacedFeature) (Object) this).feature().value();
        if (Claro.prohibido(feature, nivel, pos)) {
            // Setting a return value on a cancellable injection also cancels the rest of the
            // original method.
            cir.setReturnValue(false);
        }
    }
}
