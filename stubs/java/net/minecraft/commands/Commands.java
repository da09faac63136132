// Stand-in for the host's Commands: the server's dispatcher, with the mod's trees and the vanilla lines it sends.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

import java.util.function.Predicate;

public class Commands {
	public static final int LEVEL_GAMEMASTERS = 2;

	private final CommandDispatcher<CommandSourceStack> despachador = new CommandDispatcher<>();

	public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

	public Commands(CommandSelection entorno) {
		// Unlike the game's Commands, this dispatcher holds only what the callback registers; no
		// vanilla command is added to it.
		CommandRegistrationCallback.EVENT.invoker().register(despachador, new CommandBuildContext(), entorno);
	}

	public static Predicate<CommandSourceStack> hasPermission(int nivel) {
		return fuente -> fuente.hasPermission(nivel);
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String nombre) {
		return LiteralArgumentBuilder.literal(nombre);
	}

	/** Runs one line (without its slash): the mod's trees first, then the vanilla lines. */
	public int ejecutarOFallar(CommandSourceStack fuente, String comando) throws CommandSyntaxException {
		String primera = comando.trim().split("\\s+")[0];
		if (despachador.getRoot().getChild(primera) != null) return despachador.execute(comando, fuente);
		return ComandosVanilla.ejecutar(fuente, comando.trim());
	}

	/** Runs one line, with or without its slash; errors reach the source as failures. */
	public int performPrefixedCommand(CommandSourceStack fuente, String linea) {
		try {
			return ejecutarOFallar(fuente, linea.startsWith("/") ? linea.substring(1) : linea);
		} catch (CommandSyntaxException e) {
			fuente.sendFailure(Component.literal(e.getMessage()));
		} catch (RuntimeException e) {
			fuente.sendFailure(Component.literal("Error al ejecutar el comando: " + e));
		}
		return 0;
	}
}
