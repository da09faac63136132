// Stand-in for the host's ClientPlayConnectionEvents: DISCONNECT fires when the client leaves its world (or stops in it).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class ClientPlayConnectionEvents {
	public static final Event<ClientPlayConnectionEvents.Disconnect> DISCONNECT = new Event<>(l -> (h, c) -> { for (var o : l) o.onPlayDisconnect(h, c); });
	public interface Disconnect {
		void onPlayDisconnect(ClientPacketListener conexion, Minecraft cliente);
	}
}
