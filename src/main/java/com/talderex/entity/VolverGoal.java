package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Volver a casa: si se aleja mas de 20 bloques de su casita, el Bolsillin vuelve hasta
 * quedar a menos de 8.
 */
public class VolverGoal extends Goal {

    private final Bolsillin b;

    public VolverGoal(Bolsillin b) {
        this.b = b;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Only while a house exists and the Bolsillin is more than 20 blocks from its centre.
        BlockPos casa = b.getCasa();
        return casa != null
                && casa.distToCenterSqr(b.position()) > 20 * 20
                && !b.isTrading();
    }

    @Override
    public boolean canContinueToUse() {
        BlockPos casa = b.getCasa();
        // Also stops when navigation ends without reaching 8 blocks, so an unreachable house
        // doesn't hold the goal forever.
        return casa != null && !b.getNavigation().isDone()
                && casa.distToCenterSqr(b.position()) > 8 * 8;
    }

    @Override
    public void start() {
        BlockPos casa = b.getCasa();
        b.getNavigation().moveTo(casa.getX() + 0.5, casa.getY(), casa.getZ() + 0.5, 0.55);
    }
}
