// Stand-in for the host's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public class ServerPlayerEvents {
	public static final Event<ServerPlayerEvents.AfterRespawn> AFTER_RESPAWN = new Event<>(l -> (a, b, c) -> { for (var o : l) o.afterRespawn(a, b, c); });
	public interface AfterRespawn {
		void afterRespawn(ServerPlayer anterior, ServerPlayer nuevo, boolean vivo);
	}
}
