// Stand-in for the host's CommandRegistrationCallback.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = new Event<>(l -> (d, c, s) -> { for (var o : l) o.register(d, c, s); });
	void register(CommandDispatcher<CommandSourceStack> despachador, CommandBuildContext contexto, Commands.CommandSelection entorno);
}
