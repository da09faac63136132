// Stand-in for the host's Brigadier CommandContext.
package com.mojang.brigadier.context;

/**
 * Holds only the source; Brigadier's also holds parsed arguments.
 */
public class CommandContext<S> {
	private final S fuente;

	public CommandContext(S fuente) { this.fuente = fuente; }

	public S getSource() { return fuente; }
}
