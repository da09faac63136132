package com.talderex.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.level.Level;

/** Base de comerciante: los tratos se rellenan con {@link #llenarTratos()}. */
public abstract class CompatTrader extends AbstractVillager {
    protected CompatTrader(EntityType<? extends AbstractVillager> tipo, Level nivel) {
        super(tipo, nivel);
    }
    @Override
    protected void updateTrades(ServerLevel nivel) {
        // Trades are rebuilt from llenarTratos every time the game asks for an update.
        llenarTratos();
    }

    /** Rellena los tratos del comerciante. */
    protected abstract void llenarTratos();
}
