// Stand-in for the host's ClientPacketListener: the client's end of the in-process connection. What the server
// sends is queued and handled on the client thread at the start of each client tick (mod payloads decoded with
// their channel's codec and handed to their receiver, particles made by the particle engine); what the client
// asks (commands, using an item, respawning) is done by the server for its player.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ClientPacketListener {
	private static final ClientPlayNetworking.Context CONTEXTO = new ClientPlayNetworking.Context() {};
	private final Minecraft mc;
	private final MinecraftServer servidor;
	/** The player this client plays, on the server's side. */
	public ServerPlayer jugador;
	private final Queue<Packet<?>> entrantes = new ConcurrentLinkedQueue<>();

	public ClientPacketListener(Minecraft mc, MinecraftServer servidor) {
		this.mc = mc;
		this.servidor = servidor;
	}

	/** A packet from the server: kept for the client thread. */
	public void recibir(Packet<?> paquete) { entrantes.add(paquete); }

	/** Handles what arrived, in order. */
	public void procesar() {
		for (Packet<?> p; (p = entrantes.poll()) != null; ) {
			if (p instanceof ClientboundCustomPayloadPacket c) {
				ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> r = ClientPlayNetworking.receptor(c.canal());
				if (r != null) r.receive(PayloadTypeRegistry.clientboundPlay().<CustomPacketPayload>codec(c.canal())
					.decode(new RegistryFriendlyByteBuf(c.datos(), c.datos().length)), CONTEXTO);
			} else if (p instanceof ClientboundLevelParticlesPacket q && mc.level != null) {
				mc.particleEngine.crear(mc.level, q);
			}
		}
	}

	/** A chat command (without its slash), run by the server as the player, where it stands; feedback to the console. */
	public void comando(String linea) {
		servidor.execute(() -> {
			ServerPlayer j = jugador;
			// The server's own source with the player attached, so the command runs with the
			// server's permission, not the player's.
			servidor.getCommands().performPrefixedCommand(servidor.createCommandSourceStack().withEntity(j)
				.withPosition(j.position()).withRotation(new Vec2(j.getXRot(), j.getYRot())), linea);
		});
	}

	/** Uses the item in that hand with that hotbar slot selected, as the server does for the use packet. */
	public InteractionResult usarObjeto(InteractionHand mano, int hueco) {
		jugador.getInventory().setSelectedSlot(hueco);
		return jugador.usarObjeto(mano);
	}

	/** Asks the server to bring the dead player back, at the world spawn. */
	public void reaparecer() {
		servidor.execute(() -> {
			if (jugador.isAlive()) return;
			var mundo = servidor.overworld();
			// Always column 0, 0 of the overworld; the game uses the player's respawn point, else
			// the world spawn.
			jugador.respawn(mundo, new Vec3(0.5, mundo.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5), 0f);
		});
	}
}
