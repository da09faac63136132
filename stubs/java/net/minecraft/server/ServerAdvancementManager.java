// Stand-in for the host's ServerAdvancementManager: the advancements read from data/*/advancement/*.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerAdvancementManager {
	private static final Pattern RUTA = Pattern.compile("data/([^/]+)/advancement/(.+)\\.json");
	private final Map<Identifier, AdvancementHolder> logros = new HashMap<>();

	public ServerAdvancementManager() {
		for (String ruta : Recursos.listar("data/")) {
			Matcher m = RUTA.matcher(ruta);
			if (!m.matches()) continue;
			JsonObject o = Recursos.json(ruta).getAsJsonObject();
			Identifier id = Identifier.fromNamespaceAndPath(m.group(1), m.group(2));
			// Only the criterion names are kept, unlike the game, which parses the whole
			// advancement, including its parent, rewards and requirements.
			logros.put(id, new AdvancementHolder(id, o.getAsJsonObject("criteria").keySet()));
		}
	}

	public AdvancementHolder get(Identifier id) { return logros.get(id); }
}
