// Stand-in for the host's vanilla commands: the lines that the mod sends, parsed in the forms it writes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

final class ComandosVanilla {
	private ComandosVanilla() {}

	static int ejecutar(CommandSourceStack fuente, String linea) throws CommandSyntaxException {
		throw new CommandSyntaxException("Unknown or incomplete command: " + linea);
	}
}
