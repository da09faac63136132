// Stand-in for the host's TradeWithPlayerGoal: a trader stands still while a near player trades with it, and stops trading when the player walks away.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;

public class TradeWithPlayerGoal extends Goal {
	private final AbstractVillager mob;

	public TradeWithPlayerGoal(AbstractVillager mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		// No on-ground check here, unlike the real goal.
		if (!mob.isAlive() || mob.isInWater()) return false;
		Player p = mob.getTradingPlayer();
		return p != null && mob.distanceToSqr(p) <= 16.0;
	}

	@Override
	public void start() { mob.getNavigation().stop(); }

	@Override
	public void stop() { mob.setTradingPlayer(null); }
}
