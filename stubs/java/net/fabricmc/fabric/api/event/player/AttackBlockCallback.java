// Stand-in for the host's AttackBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import java.util.*;
import java.util.function.*;

public interface AttackBlockCallback {
	Event<AttackBlockCallback> EVENT = new Event<>(l -> (p, w, h, pos, d) -> { for (var o : l) { InteractionResult r = o.interact(p, w, h, pos, d); if (r != InteractionResult.PASS) return r; } return InteractionResult.PASS; });
	InteractionResult interact(Player a0, Level a1, InteractionHand a2, BlockPos a3, Direction a4);
}
