/*
 * Model that keeps its parts wrapped in Partes and, on every setupAnim, hands them to Pose.aplicar
 * along with the state's entrada.
 */
package com.talderex.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public class BolsillinModel extends EntityModel<BolsillinEstado> {

    private final Partes partes;

    public BolsillinModel(ModelPart raiz) {
        super(raiz);
        this.partes = new Partes(raiz);
    }

    @Override
    public void setupAnim(BolsillinEstado estado) {
        super.setupAnim(estado);
        Pose.aplicar(partes, estado.entrada);
    }
}
