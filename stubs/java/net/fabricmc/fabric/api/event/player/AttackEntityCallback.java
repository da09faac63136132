// Stand-in for Fabric API's AttackEntityCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public interface AttackEntityCallback {
	Event<AttackEntityCallback> EVENT = new Event<>(l -> (p, w, h, e, hit) -> {
		for (var o : l) {
			InteractionResult r = o.interact(p, w, h, e, hit);
			if (r != InteractionResult.PASS) return r;
		}
		return InteractionResult.PASS;
	});
	InteractionResult interact(Player jugador, Level nivel, InteractionHand mano, Entity entidad, EntityHitResult golpe);
}
