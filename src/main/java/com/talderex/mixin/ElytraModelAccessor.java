package com.talderex.mixin;

import net.minecraft.class_563;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Acceso a las dos alas del modelo de elytra. */
@Mixin(class_563.class)
public interface ElytraModelAccessor {

    /**
     * The first is passed as the left wing and the second as the right.
     */
    @Accessor("field_3365")
    class_630 talderex$izq();

    @Accessor("field_27412")
    class_630 talderex$der();
}
