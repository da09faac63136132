// Stand-in for the host's Brigadier LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String nombre;

	protected LiteralArgumentBuilder(String nombre) { this.nombre = nombre; }

	public static <S> LiteralArgumentBuilder<S> literal(String nombre) { return new LiteralArgumentBuilder<>(nombre); }

	@Override
	protected LiteralArgumentBuilder<S> getThis() { return this; }

	@Override
	public LiteralCommandNode<S> build() {
		LiteralCommandNode<S> nodo = new LiteralCommandNode<>(nombre, comando, requisito, destino);
		for (CommandNode<S> h : hijos) nodo.addChild(h);
		return nodo;
	}
}
