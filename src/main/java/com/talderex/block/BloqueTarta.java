package com.talderex.block;

import com.talderex.util.Compat;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * La tarta de cumpleaños: una tarta normal (se come igual), pero quien la
 * prueba recibe un efecto al azar durante 45 segundos, con un tintineo.
 */
public class BloqueTarta extends CakeBlock {

    /** Los efectos posibles y, en el mismo orden, el color de las partículas de cada uno. */
    private static final String[] EFECTOS = {
            "speed", "jump_boost", "regeneration", "night_vision",
            "haste", "luck", "resistance", "fire_resistance",
    };
    /**
     * Each colour goes with the effect at the same index. Both arrays must keep the same length
     * and order.
     */
    private static final int[] COLORES = {
            0x7CAFC6, 0x22FF4C, 0xCD5CAB, 0x1F1FA1,
            0xD9C043, 0x59C106, 0x9146F0, 0xE49A3A,
    };

    public BloqueTarta(BlockBehaviour.Properties propiedades) {
        super(propiedades);
    }

    /** La tarta conserva el uso normal del bloque; aquí sólo se añaden el efecto y el sonido. */
    public static void iniciar() {
        UseBlockCallback.EVENT.register((j, nivel, mano, golpe) -> {
            // Runs only on the server and for the main hand, so one bite gives only one effect.
            if (nivel.isClientSide() || mano != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
            // Compares by block instance. Only this cake triggers the effect; vanilla cakes do
            // not.
            if (nivel.getBlockState(golpe.getBlockPos()).getBlock() != Bloques.TARTA) return InteractionResult.PASS;
            // A full player cannot eat the cake, so no effect is given either.
            if (!j.canEat(false)) return InteractionResult.PASS; // saciado: no hay efecto
            // A single index picks both the effect and its particle colour.
            int i = j.getRandom().nextInt(EFECTOS.length);
            // 900 ticks at 20 per second is 45 seconds. Amplifier 0 means level I.
            j.addEffect(new MobEffectInstance(Compat.efecto(EFECTOS[i]), 900, 0));
            ((ServerLevel) nivel).sendParticles(Compat.polvo(COLORES[i], 1.2F),
                    j.getX(), j.getY() + 1.0, j.getZ(), 16, 0.4, 0.5, 0.4, 0);
            nivel.playSound(null, golpe.getBlockPos(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS, 0.8F, 1.4F);
            // PASS lets the normal cake use go ahead, so a slice is still eaten.
            return InteractionResult.PASS; // y se deja comer la tarta de verdad
        });
    }
}
