// Stand-in for the host's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class ServerTickEvents {
	public static final Event<ServerTickEvents.EndWorldTick> END_LEVEL_TICK = new Event<>(l -> (w) -> { for (var o : l) o.onEndTick(w); });
	public static final Event<ServerTickEvents.EndTick> END_SERVER_TICK = new Event<>(l -> (s) -> { for (var o : l) o.onEndTick(s); });
	public interface EndTick {
		void onEndTick(MinecraftServer servidor);
	}
	public interface EndWorldTick {
		void onEndTick(ServerLevel nivel);
	}
}
