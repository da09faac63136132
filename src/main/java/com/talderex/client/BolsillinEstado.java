/*
 * Render state that adds the pose input (entrada) and the tema index to each Bolsillin.
 */
package com.talderex.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class BolsillinEstado extends LivingEntityRenderState {
    public Entrada entrada = Entrada.VACIA;
    public int tema;
}
