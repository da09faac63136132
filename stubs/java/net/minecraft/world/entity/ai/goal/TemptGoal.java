// Stand-in for the host's TemptGoal: the mob follows a near player who holds a tempting item, stopping 2.5 blocks from them.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
	private final PathfinderMob mob;
	private final double velocidad;
	private final Predicate<ItemStack> tienta;
	private Player jugador;
	private int espera;

	/**
	 * The last argument is ignored here. In the game, when it is true, a near player who moves or
	 * turns sharply stops the goal.
	 */
	public TemptGoal(PathfinderMob mob, double velocidad, Predicate<ItemStack> tienta, boolean seAsusta) {
		this.mob = mob;
		this.velocidad = velocidad;
		this.tienta = tienta;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (espera > 0) {
			espera--;
			return false;
		}
		double alcance = mob.getAttributeValue(Attributes.TEMPT_RANGE);
		Player p = mob.level().getNearestPlayer(mob, alcance);
		if (p == null || p.isSpectator() || !(tienta.test(p.getMainHandItem()) || tienta.test(p.getOffhandItem()))) return false;
		jugador = p;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		return jugador != null && jugador.isAlive() && !jugador.isSpectator()
			&& mob.distanceToSqr(jugador) <= Math.pow(mob.getAttributeValue(Attributes.TEMPT_RANGE), 2)
			&& (tienta.test(jugador.getMainHandItem()) || tienta.test(jugador.getOffhandItem()));
	}

	@Override
	public void stop() {
		jugador = null;
		mob.getNavigation().stop();
		espera = 100;
	}

	@Override
	public void tick() {
		mob.getLookControl().setLookAt(jugador, mob.getHeadRotSpeed() + 20, mob.getMaxHeadXRot());
		if (mob.distanceToSqr(jugador) < 6.25) mob.getNavigation().stop();
		else mob.getNavigation().moveTo(jugador, velocidad);
	}
}
