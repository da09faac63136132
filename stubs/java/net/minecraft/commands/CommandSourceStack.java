// Stand-in for the host's CommandSourceStack: who runs a command, where, facing where, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Carries who runs a command, in which level, position and rotation, at what permission level, and
 * where feedback goes; each with method returns a new copy with one field replaced.
 */
public class CommandSourceStack {
	/** Where feedback goes: the console prints it, a player receives it. */
	public record Salida(Consumer<Component> exito, Consumer<Component> fallo) {
		public static final Salida NINGUNA = new Salida(c -> {}, c -> {});
	}

	private final MinecraftServer servidor;
	private final ServerLevel nivel;
	private final Vec3 posicion;
	private final Vec2 rotacion;
	private final Entity entidad;
	private final int permiso;
	private final Salida salida;

	public CommandSourceStack(MinecraftServer servidor, ServerLevel nivel, Vec3 posicion, Vec2 rotacion,
			Entity entidad, int permiso, Salida salida) {
		this.servidor = servidor;
		this.nivel = nivel;
		this.posicion = posicion;
		this.rotacion = rotacion;
		this.entidad = entidad;
		this.permiso = permiso;
		this.salida = salida;
	}

	public MinecraftServer getServer() { return servidor; }

	public ServerLevel getLevel() { return nivel; }

	public Vec3 getPosition() { return posicion; }

	public Vec2 getRotation() { return rotacion; }

	public Entity getEntity() { return entidad; }

	public boolean hasPermission(int nivel) { return permiso >= nivel; }

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entidad == null) throw new CommandSyntaxException("An entity is required to run this command here");
		return entidad;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (!(entidad instanceof ServerPlayer p)) throw new CommandSyntaxException("A player is required to run this command here");
		return p;
	}

	public void sendFailure(Component mensaje) { salida.fallo().accept(mensaje); }

	/**
	 * Unlike the game, the boolean is ignored, so success messages are never broadcast to
	 * operators.
	 */
	public void sendSuccess(Supplier<Component> mensaje, boolean avisarOps) { salida.exito().accept(mensaje.get()); }

	public CommandSourceStack withLevel(ServerLevel nuevo) {
		return new CommandSourceStack(servidor, nuevo, posicion, rotacion, entidad, permiso, salida);
	}

	public CommandSourceStack withPosition(Vec3 nueva) {
		return new CommandSourceStack(servidor, nivel, nueva, rotacion, entidad, permiso, salida);
	}

	public CommandSourceStack withRotation(Vec2 nueva) {
		return new CommandSourceStack(servidor, nivel, posicion, nueva, entidad, permiso, salida);
	}

	public CommandSourceStack withEntity(Entity nueva) {
		return new CommandSourceStack(servidor, nivel, posicion, rotacion, nueva, permiso, salida);
	}

	public CommandSourceStack withSuppressedOutput() {
		return new CommandSourceStack(servidor, nivel, posicion, rotacion, entidad, permiso, Salida.NINGUNA);
	}
}
