// Stand-in for the host's ServerLifecycleEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import java.util.*;
import java.util.function.*;

public class ServerLifecycleEvents {
	public static final Event<ServerLifecycleEvents.ServerStarted> SERVER_STARTED = new Event<>(l -> (s) -> { for (var o : l) o.onServerStarted(s); });
	public static final Event<ServerLifecycleEvents.ServerStopping> SERVER_STOPPING = new Event<>(l -> (s) -> { for (var o : l) o.onServerStopping(s); });
	public static interface ServerStarted {
		void onServerStarted(MinecraftServer a0);
	}
	public static interface ServerStopping {
		void onServerStopping(MinecraftServer a0);
	}
}
