// Stand-in for the host's Minecraft: the client. It starts at the title screen; a world opens with its own
// integrated server and one local player connected in-process. Each client tick (20 a second in the launcher;
// tests call tick themselves) the integrated server ticks, the client handles what arrived, mirrors the server's
// entities into its level, ticks the level, gives the blocks around the player their display tick, ticks the
// particles, fires END_CLIENT_TICK, and draws a frame (recorded).
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;

import java.io.File;

public class Minecraft {
	/** The window's size in pixels (the game's default window). */
	public static final int ANCHO = 854, ALTO = 480;
	private static Minecraft instancia;

	public final File gameDirectory;
	/** The player's name. */
	public final String usuario;
	public final Options options = new Options();
	public final Font font = new Font();
	public final Gui gui = new Gui(this);
	public final GameRenderer gameRenderer = new GameRenderer(this);
	public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	public final ParticleEngine particleEngine;
	public ClientLevel level;
	public LocalPlayer player;
	public MultiPlayerGameMode gameMode;
	private IntegratedServer servidor;
	private ClientPacketListener conexion;
	private volatile boolean enMarcha = true;

	/** The client, once the mod's entrypoints have run: builds the renderers and the particle providers and shows the title screen. */
	public Minecraft(File directorio, String usuario) {
		instancia = this;
		this.gameDirectory = directorio;
		this.usuario = usuario;
		entityRenderDispatcher.construir();
		particleEngine = new ParticleEngine();
		gui.setScreen(new TitleScreen());
	}

	public static Minecraft getInstance() { return instancia; }

	public IntegratedServer getSingleplayerServer() { return servidor; }

	public ClientPacketListener getConnection() { return conexion; }

	public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(this); }

	/** Asks the client to stop at the end of this tick. */
	public void stop() { enMarcha = false; }

	public boolean isRunning() { return enMarcha; }

	/** The GUI's scale: the largest that leaves at least 320×240 GUI pixels, as the automatic setting picks. */
	public static int escalaGui() {
		int i = 1;
		while (ANCHO / (i + 1) >= 320 && ALTO / (i + 1) >= 240) i++;
		return i;
	}

	/** Starts the integrated server on that world's seed and joins it as the local player. */
	public void entrar(long semilla) {
		servidor = new IntegratedServer(semilla);
		servidor.iniciar();
		conexion = new ClientPacketListener(this, servidor);
		conexion.jugador = servidor.conectar(usuario, conexion::recibir, ClientPlayNetworking.canales());
		level = new ClientLevel(servidor.overworld());
		player = new LocalPlayer(level, usuario, conexion);
		gameMode = new MultiPlayerGameMode(conexion);
		level.sincronizar(player, conexion.jugador);
		gui.setScreen(null);
	}

	/** One client tick, then its frame. */
	public void tick() {
		if (servidor != null) servidor.tickServer();
		if (conexion != null) conexion.procesar();
		if (level != null) {
			level.sincronizar(player, conexion.jugador);
			level.tick();
			BlockPos pos = player.blockPosition();
			level.animateTick(pos.getX(), pos.getY(), pos.getZ());
			particleEngine.tick();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		// Unlike the game, which draws frames apart from ticks, each tick here draws exactly one
		// frame, always at the end of the tick.
		gameRenderer.render(new DeltaTracker(1.0F));
	}

	/** Leaves the world: DISCONNECT, the integrated server stops, back to the title screen. */
	public void disconnect() {
		if (conexion == null) return;
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(conexion, this);
		servidor.stop();
		servidor = null;
		conexion = null;
		level = null;
		player = null;
		gameMode = null;
		particleEngine.clearParticles();
		gui.setScreen(new TitleScreen());
	}
}
