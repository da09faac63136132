// Stand-in for the host's Brigadier CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
	private final String nombre;
	private final Map<String, CommandNode<S>> hijos = new LinkedHashMap<>();
	private final Command<S> comando;
	private final Predicate<S> requisito;
	private final CommandNode<S> destino;

	public CommandNode(String nombre) { this(nombre, null, s -> true, null); }

	public CommandNode(String nombre, Command<S> comando, Predicate<S> requisito, CommandNode<S> destino) {
		this.nombre = nombre;
		this.comando = comando;
		this.requisito = requisito;
		this.destino = destino;
	}

	public String getName() { return nombre; }

	public Command<S> getCommand() { return comando; }

	public CommandNode<S> getRedirect() { return destino; }

	public boolean canUse(S fuente) { return requisito.test(fuente); }

	public CommandNode<S> getChild(String nombre) { return hijos.get(nombre); }

	/**
	 * A same-named child replaces the old one here; Brigadier merges its command and children into
	 * it.
	 */
	public void addChild(CommandNode<S> hijo) { hijos.put(hijo.getName(), hijo); }
}
