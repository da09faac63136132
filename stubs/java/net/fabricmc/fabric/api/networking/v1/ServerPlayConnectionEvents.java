// Stand-in for the host's ServerPlayConnectionEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayConnectionEvents {
	public static final Event<ServerPlayConnectionEvents.Disconnect> DISCONNECT = new Event<>(l -> (h, s) -> { for (var o : l) o.onPlayDisconnect(h, s); });
	public static final Event<ServerPlayConnectionEvents.Join> JOIN = new Event<>(l -> (h, ps, s) -> { for (var o : l) o.onPlayReady(h, ps, s); });
	public interface Disconnect {
		void onPlayDisconnect(ServerGamePacketListenerImpl conexion, MinecraftServer servidor);
	}
	public interface Join {
		void onPlayReady(ServerGamePacketListenerImpl conexion, PacketSender envio, MinecraftServer servidor);
	}
}
