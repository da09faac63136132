// Stand-in for the host's Brigadier LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	public LiteralCommandNode(String nombre, Command<S> comando, Predicate<S> requisito, CommandNode<S> destino) {
		super(nombre, comando, requisito, destino);
	}
}
