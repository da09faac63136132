// Stand-in for the host's MutableComponent: a text, or a language key with its arguments, plus appended parts.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
	private final String texto;
	private final Object[] argumentos;
	private final List<Component> partes = new ArrayList<>();

	MutableComponent(String texto, Object[] argumentos) {
		this.texto = texto;
		this.argumentos = argumentos;
	}

	/** The language key, or null for a literal. */
	public String clave() { return argumentos == null ? null : texto; }

	public Object[] argumentos() { return argumentos; }

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder();
		if (argumentos == null) sb.append(texto);
		else {
			Object[] args = new Object[argumentos.length];
			for (int i = 0; i < args.length; i++)
				args[i] = argumentos[i] instanceof Component c ? c.getString() : argumentos[i];
			sb.append(Language.getInstance().format(texto, args));
		}
		for (Component c : partes) sb.append(c.getString());
		return sb.toString();
	}

	@Override
	public String toString() { return getString(); }
}
