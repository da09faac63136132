// Stand-in's own store of the world-generation data that the game loads from data packs: structures (decoded by their type's codec), structure sets with their random-spread grid, and structure and biome tags.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Recursos;
import net.minecraft.tags.Etiquetas;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Read once, on first use (after the mods have registered their structure types), from
 * data/NS/worldgen/structure/*.json, data/NS/worldgen/structure_set/*.json,
 * data/NS/tags/worldgen/structure/*.json and data/NS/tags/worldgen/biome/*.json. An unknown
 * structure type or a set naming an unknown structure stops the load, as a bad data pack does.
 */
public final class Estructuras {
	private static final Pattern RUTA = Pattern.compile("data/([^/]+)/(worldgen/structure|worldgen/structure_set|tags/worldgen/structure|tags/worldgen/biome)/(.+)\\.json");

	private static Map<Identifier, Structure> estructuras;
	private static List<Conjunto> conjuntos;

	private Estructuras() {}

	/** A structure set: its structures with their weights, and the random-spread grid (in chunks). */
	public record Conjunto(List<Structure> estructuras, List<Integer> pesos, int espacio, int separacion, int sal) {
		/** The region (of espacio x espacio chunks) holding chunk c. */
		public int region(int c) { return Math.floorDiv(c, espacio); }

		/** The one chunk of region rx, rz where the set may start a structure: as the game's random spread. */
		public ChunkPos candidato(long semilla, int rx, int rz) {
			RandomSource azar = RandomSource.create(rx * 341873128712L + rz * 132897987541L + semilla + sal);
			int hueco = espacio - separacion;
			// Only the linear spread: the game also has a triangular one, chosen by spread_type,
			// which is not read here.
			return new ChunkPos(rx * espacio + azar.nextInt(hueco), rz * espacio + azar.nextInt(hueco));
		}

		/** Which of the structures is tried in that chunk (by weight, from the seed and the chunk). */
		public Structure elegir(long semilla, ChunkPos c) {
			if (estructuras.size() == 1) return estructuras.get(0);
			int total = 0;
			for (int p : pesos) total += p;
			int n = RandomSource.create(semilla ^ c.pack()).nextInt(total);
			for (int i = 0; ; i++) if ((n -= pesos.get(i)) < 0) return estructuras.get(i);
		}
	}

	public static synchronized Structure estructura(Identifier id) {
		cargar();
		return estructuras.get(id);
	}

	public static synchronized List<Conjunto> conjuntos() {
		cargar();
		return conjuntos;
	}

	private static void cargar() {
		if (conjuntos != null) return;
		Map<Identifier, Structure> leidas = new LinkedHashMap<>();
		Map<String, Map<Identifier, JsonObject>> datos = new LinkedHashMap<>();
		for (String ruta : Recursos.listar("data/")) {
			Matcher m = RUTA.matcher(ruta);
			if (m.matches()) datos.computeIfAbsent(m.group(2), k -> new LinkedHashMap<>())
				.put(Identifier.fromNamespaceAndPath(m.group(1), m.group(3)), Recursos.json(ruta).getAsJsonObject());
		}
		datos.getOrDefault("worldgen/structure", Map.of()).forEach((id, json) -> {
			StructureType<?> tipo = BuiltInRegistries.STRUCTURE_TYPE.getValue(Identifier.parse(json.get("type").getAsString()));
			if (tipo == null) throw new IllegalStateException("Tipo de estructura desconocido en " + id + ": " + json.get("type"));
			leidas.put(id, tipo.codec().decode(json));
		});
		List<Conjunto> sets = new ArrayList<>();
		datos.getOrDefault("worldgen/structure_set", Map.of()).forEach((id, json) -> {
			List<Structure> lista = new ArrayList<>();
			List<Integer> pesos = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray("structures")) {
				JsonObject o = e.getAsJsonObject();
				Structure s = leidas.get(Identifier.parse(o.get("structure").getAsString()));
				if (s == null) throw new IllegalStateException("Estructura desconocida en el conjunto " + id + ": " + o.get("structure"));
				lista.add(s);
				pesos.add(o.has("weight") ? o.get("weight").getAsInt() : 1);
			}
			// Only spacing, separation and salt are read; the game also applies frequency,
			// exclusion_zone and locate_offset.
			JsonObject p = json.getAsJsonObject("placement");
			sets.add(new Conjunto(List.copyOf(lista), List.copyOf(pesos), p.get("spacing").getAsInt(),
				p.get("separation").getAsInt(), p.get("salt").getAsInt()));
		});
		datos.getOrDefault("tags/worldgen/structure", Map.of()).forEach((id, json) -> {
			TagKey<Structure> etiqueta = TagKey.create(Registries.STRUCTURE, id);
			// Values are read as plain ids; the game also takes "#" tag references and objects
			// with id and required.
			for (JsonElement e : json.getAsJsonArray("values")) {
				Structure s = leidas.get(Identifier.parse(e.getAsString()));
				if (s != null) s.anadirEtiqueta(etiqueta);
			}
		});
		datos.getOrDefault("tags/worldgen/biome", Map.of()).forEach((id, json) -> {
			List<Identifier> ids = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray("values")) ids.add(Identifier.parse(e.getAsString()));
			Etiquetas.poner(TagKey.create(Registries.BIOME, id), ids);
		});
		estructuras = leidas;
		conjuntos = List.copyOf(sets);
	}
}
