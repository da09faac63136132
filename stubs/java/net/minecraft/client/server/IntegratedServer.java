// Stand-in for the host's IntegratedServer: the client's own server for a single-player world, ticked by the
// client in the same thread; its one player joins over an in-process connection.
package net.minecraft.client.server;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;

import java.util.function.Consumer;

public class IntegratedServer extends MinecraftServer {
	public IntegratedServer(long semilla) {
		super(semilla);
	}

	/** The local player joins at the world spawn; what the server sends it goes to its client end. */
	public ServerPlayer conectar(String nombre, Consumer<Packet<?>> cliente, Identifier... canales) {
		ServerLevel mundo = overworld();
		ServerPlayer jugador = new ServerPlayer(this, mundo, nombre);
		jugador.snapTo(0.5, mundo.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5, 0f, 0f);
		return getPlayerList().unir(jugador, cliente, canales);
	}
}
