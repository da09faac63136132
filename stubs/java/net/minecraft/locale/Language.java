// Stand-in for the host's Language: the strings of every assets/*/lang/es_es.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Language {
	private static final Pattern HUECO = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
	private static Language instancia;
	private final Map<String, String> textos = new HashMap<>();

	public static synchronized Language getInstance() {
		if (instancia == null) instancia = new Language();
		return instancia;
	}

	private Language() {
		try {
			// Reads only es_es.json of these two namespaces from the class path, later files
			// overwriting earlier keys; the game's Language holds the selected language loaded
			// from resource packs, with en_us beneath it.
			for (String mod : new String[] {"talderex", "minecraft"}) {
				Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + mod + "/lang/es_es.json");
				while (urls.hasMoreElements()) {
					try (var r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
						JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
						for (Map.Entry<String, JsonElement> e : o.entrySet()) textos.put(e.getKey(), e.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("No se pudo leer el idioma", e);
		}
	}

	public boolean has(String clave) { return textos.containsKey(clave); }

	/** The key's text, or the key itself when unknown. */
	public String getOrDefault(String clave) { return textos.getOrDefault(clave, clave); }

	/** The key's text with its %s, %d and %n$s filled in; the key itself when unknown. */
	public String format(String clave, Object[] args) {
		String patron = textos.getOrDefault(clave, clave);
		Matcher m = HUECO.matcher(patron);
		StringBuilder sb = new StringBuilder();
		int siguiente = 0;
		while (m.find()) {
			String valor;
			if ("%".equals(m.group(2))) valor = "%";
			else {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : siguiente++;
				valor = i < args.length ? String.valueOf(args[i]) : "";
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(valor));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
