// Stand-in for the host's Brigadier ArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	protected final List<CommandNode<S>> hijos = new ArrayList<>();
	protected Command<S> comando;
	protected Predicate<S> requisito = s -> true;
	protected CommandNode<S> destino;

	protected abstract T getThis();

	public abstract CommandNode<S> build();

	public T then(ArgumentBuilder<S, ?> hijo) {
		hijos.add(hijo.build());
		return getThis();
	}

	public T executes(Command<S> comando) {
		this.comando = comando;
		return getThis();
	}

	public T requires(Predicate<S> requisito) {
		this.requisito = requisito;
		return getThis();
	}

	/**
	 * Unlike Brigadier, which throws, this stub allows both children and a redirect.
	 */
	public T redirect(CommandNode<S> destino) {
		this.destino = destino;
		return getThis();
	}
}
