// Stand-in for the host's MinecraftServer: one overworld, its players, commands, advancements and a task queue.
// The launcher (net.minecraft.server.Main) runs tickServer 20 times a second; tests call it themselves.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

public class MinecraftServer {
	private static final Logger LOG = LoggerFactory.getLogger("Servidor");
	private final Commands comandos;
	private final ServerAdvancementManager logros = new ServerAdvancementManager();
	private final PlayerList jugadores = new PlayerList(this);
	private final ServerLevel mundo;
	private final Queue<Runnable> tareas = new ConcurrentLinkedQueue<>();
	private int ticks;
	private volatile boolean enMarcha = true;
	/** Where the console's feedback goes. */
	public Consumer<String> consola = LOG::info;

	public MinecraftServer(long semilla) {
		this.mundo = new ServerLevel(this, Level.OVERWORLD, semilla);
		this.comandos = new Commands(Commands.CommandSelection.DEDICATED);
	}

	/** The server has loaded its world: SERVER_STARTED. */
	public void iniciar() {
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** One game tick: queued tasks, the level, then END_SERVER_TICK. */
	public void tickServer() {
		ticks++;
		for (Runnable r; (r = tareas.poll()) != null; ) r.run();
		mundo.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/** Stops the server: SERVER_STOPPING, then players leave. */
	public void stop() {
		enMarcha = false;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (var j : java.util.List.copyOf(jugadores.getPlayers())) jugadores.desconectar(j);
	}

	/**
	 * halt ignores its flag here; the game's halt(true) also waits for the server thread to end.
	 */
	public boolean isRunning() { return enMarcha; }

	/** Asks the tick loop to end. */
	public void halt(boolean esperar) { enMarcha = false; }

	public void execute(Runnable tarea) { tareas.add(tarea); }

	public int getTickCount() { return ticks; }

	public ServerLevel overworld() { return mundo; }

	public Commands getCommands() { return comandos; }

	public PlayerList getPlayerList() { return jugadores; }

	public ServerAdvancementManager getAdvancements() { return logros; }

	/** The console's source: the world spawn, facing south, permission 4, feedback printed. */
	public CommandSourceStack createCommandSourceStack() {
		int y = mundo.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
		return new CommandSourceStack(this, mundo, new Vec3(0.5, y, 0.5), new Vec2(0, 0), null, 4,
			new CommandSourceStack.Salida(c -> consola.accept(c.getString()), c -> consola.accept(c.getString())));
	}

	/** Runs a console line as the server's own source. */
	public int ejecutarConsola(String linea) {
		return comandos.performPrefixedCommand(createCommandSourceStack(), linea);
	}

}
