// Stand-in for the host's ClientTickEvents: fired by Minecraft.tick at the end of each client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public class ClientTickEvents {
	public static final Event<ClientTickEvents.EndTick> END_CLIENT_TICK = new Event<>(l -> (c) -> { for (var o : l) o.onEndTick(c); });
	public interface EndTick {
		void onEndTick(Minecraft cliente);
	}
}
