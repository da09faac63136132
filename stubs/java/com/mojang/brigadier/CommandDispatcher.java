// Stand-in for the host's Brigadier CommandDispatcher: literal trees, one line parsed and run.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> raiz = new CommandNode<>("");

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> comando) {
		LiteralCommandNode<S> nodo = comando.build();
		raiz.addChild(nodo);
		return nodo;
	}

	public CommandNode<S> getRoot() { return raiz; }

	/** Runs one command line (without the slash) as the given source. */
	public int execute(String linea, S fuente) throws CommandSyntaxException {
		// Matches each whitespace-separated word only against literal child names, unlike real
		// Brigadier, which also parses typed arguments into the context.
		String[] partes = linea.trim().split("\\s+");
		CommandNode<S> nodo = raiz;
		for (String parte : partes) {
			CommandNode<S> hijo = nodo.getRedirect() != null ? nodo.getRedirect().getChild(parte) : nodo.getChild(parte);
			if (hijo == null || !hijo.canUse(fuente)) {
				throw new CommandSyntaxException(nodo == raiz ? "Unknown command: " + linea
					: "Incorrect argument for command: " + linea);
			}
			nodo = hijo;
		}
		if (nodo.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + linea);
		return nodo.getCommand().run(new CommandContext<>(fuente));
	}
}
