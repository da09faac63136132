// Stand-in for Fabric API's AttackBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface AttackBlockCallback {
	Event<AttackBlockCallback> EVENT = new Event<>(l -> (p, w, h, pos, d) -> {
		for (var o : l) {
			InteractionResult r = o.interact(p, w, h, pos, d);
			if (r != InteractionResult.PASS) return r;
		}
		return InteractionResult.PASS;
	});
	InteractionResult interact(Player jugador, Level nivel, InteractionHand mano, BlockPos pos, Direction cara);
}
