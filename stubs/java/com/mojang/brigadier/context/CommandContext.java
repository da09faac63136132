// Stand-in for the host's Brigadier CommandContext.
package com.mojang.brigadier.context;

public class CommandContext<S> {
	private final S fuente;
	private final String entrada;

	public CommandContext(S fuente, String entrada) {
		this.fuente = fuente;
		this.entrada = entrada;
	}

	public S getSource() { return fuente; }

	public String getInput() { return entrada; }
}
