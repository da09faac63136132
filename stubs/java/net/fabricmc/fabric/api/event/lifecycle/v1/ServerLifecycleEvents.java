// Stand-in for the host's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleEvents {
	public static final Event<ServerLifecycleEvents.ServerStarted> SERVER_STARTED = new Event<>(l -> (s) -> { for (var o : l) o.onServerStarted(s); });
	public static final Event<ServerLifecycleEvents.ServerStopping> SERVER_STOPPING = new Event<>(l -> (s) -> { for (var o : l) o.onServerStopping(s); });
	public interface ServerStarted {
		void onServerStarted(MinecraftServer servidor);
	}
	public interface ServerStopping {
		void onServerStopping(MinecraftServer servidor);
	}
}
