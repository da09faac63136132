// Stand-in for the host's TagParser: reads the SNBT that command lines carry ({a:1,b:"x",c:[1.0f,2.0f],d:[I;1,2]}).
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Values land in the CompoundTag as plain Java objects (Integer, Float, String, List, int[])
 * rather than as the game's Tag classes.
 */
public final class TagParser {
	private final String texto;
	private int i;

	private TagParser(String texto) { this.texto = texto; }

	/** Parses a compound at the start of the text and returns how many characters it took. */
	public static int leerCompuesto(String texto, CompoundTag destino) throws CommandSyntaxException {
		TagParser p = new TagParser(texto);
		CompoundTag c = p.compuesto();
		for (String k : c.keySet()) destino.put(k, c.get(k));
		return p.i;
	}

	private CommandSyntaxException error(String que) {
		return new CommandSyntaxException(que + " en SNBT, posición " + i + ": " + texto);
	}

	private void blancos() {
		while (i < texto.length() && Character.isWhitespace(texto.charAt(i))) i++;
	}

	private void espera(char c) throws CommandSyntaxException {
		blancos();
		if (i >= texto.length() || texto.charAt(i) != c) throw error("Se esperaba '" + c + "'");
		i++;
	}

	private boolean mira(char c) {
		blancos();
		return i < texto.length() && texto.charAt(i) == c;
	}

	private CompoundTag compuesto() throws CommandSyntaxException {
		espera('{');
		CompoundTag c = new CompoundTag();
		if (mira('}')) { i++; return c; }
		do {
			blancos();
			String clave = mira('"') || mira('\'') ? cadena() : palabra();
			espera(':');
			c.put(clave, valor());
		} while (coma());
		espera('}');
		return c;
	}

	private boolean coma() {
		if (mira(',')) { i++; return true; }
		return false;
	}

	private Object valor() throws CommandSyntaxException {
		blancos();
		if (mira('{')) return compuesto();
		if (mira('[')) return lista();
		if (mira('"') || mira('\'')) return cadena();
		return numeroOPalabra(palabra());
	}

	private Object lista() throws CommandSyntaxException {
		espera('[');
		if (texto.startsWith("I;", i) || texto.startsWith("L;", i) || texto.startsWith("B;", i)) {
			char tipo = texto.charAt(i);
			i += 2;
			List<Long> v = new ArrayList<>();
			if (!mira(']')) do { v.add(((Number) numeroOPalabra(palabra())).longValue()); } while (coma());
			espera(']');
			// A B; array comes out as long[] here, unlike the game, which makes a byte array tag.
			if (tipo == 'I') return v.stream().mapToInt(Long::intValue).toArray();
			return v.stream().mapToLong(Long::longValue).toArray();
		}
		List<Object> v = new ArrayList<>();
		if (!mira(']')) do { v.add(valor()); } while (coma());
		espera(']');
		return v;
	}

	private String cadena() throws CommandSyntaxException {
		char q = texto.charAt(i++);
		StringBuilder sb = new StringBuilder();
		while (i < texto.length() && texto.charAt(i) != q) {
			char c = texto.charAt(i++);
			if (c == '\\' && i < texto.length()) c = texto.charAt(i++);
			sb.append(c);
		}
		if (i >= texto.length()) throw error("Cadena sin cerrar");
		i++;
		return sb.toString();
	}

	private String palabra() throws CommandSyntaxException {
		blancos();
		int ini = i;
		while (i < texto.length() && "{}[],:\"' ".indexOf(texto.charAt(i)) < 0) i++;
		if (ini == i) throw error("Se esperaba un valor");
		return texto.substring(ini, i);
	}

	private static Object numeroOPalabra(String p) {
		if (p.equals("true")) return (byte) 1;
		if (p.equals("false")) return (byte) 0;
		try {
			char s = Character.toLowerCase(p.charAt(p.length() - 1));
			String n = p.substring(0, p.length() - 1);
			switch (s) {
				case 'f': return Float.parseFloat(n);
				case 'd': return Double.parseDouble(n);
				case 'b': return Byte.parseByte(n);
				case 's': return Short.parseShort(n);
				case 'l': return Long.parseLong(n);
				default:
			}
			if (p.contains(".") || p.contains("e") || p.contains("E")) return Double.parseDouble(p);
			return Integer.parseInt(p);
		} catch (NumberFormatException e) {
			return p;
		}
	}
}
