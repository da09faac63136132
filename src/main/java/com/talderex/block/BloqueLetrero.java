package com.talderex.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Letrero colgante de la cantina: mira hacia un lado, como el mobiliario
 * orientado, para que el poste lo coloque de frente a la calle.
 */
public class BloqueLetrero extends BloqueOrientado {

    /**
     * Adds no behaviour of its own; everything comes from BloqueOrientado.
     */
    public BloqueLetrero(BlockBehaviour.Properties propiedades) {
        super(propiedades);
    }
}
