// Stand-in for the host's Structure: a kind of structure read from JSON, which picks where it goes in a chunk and lays out its pieces.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.Etiquetas;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Optional;
import java.util.function.Consumer;

public abstract class Structure {
	private final StructureSettings ajustes;
	private final Set<TagKey<Structure>> etiquetas = new HashSet<>();

	protected Structure(StructureSettings ajustes) { this.ajustes = ajustes; }

	public StructureSettings ajustes() { return ajustes; }

	/** Puts the structure in a tag (done by whoever loads the structure tags). */
	public void anadirEtiqueta(TagKey<Structure> etiqueta) { etiquetas.add(etiqueta); }

	public boolean enEtiqueta(TagKey<Structure> etiqueta) { return etiquetas.contains(etiqueta); }

	/** The codec field for the settings every structure JSON carries (biomes, step, terrain_adaptation). */
	public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instancia) {
		return new RecordCodecBuilder<>(StructureSettings::leer);
	}

	/** Where the structure goes in the context's chunk, and how its pieces are laid out; empty when it does not go there. */
	protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext contexto);

	public abstract StructureType<?> type();

	/**
	 * The start of this structure in the context's chunk: the generation point, kept only when
	 * the biome there is one of the settings' biomes, and the pieces it lays out. A start
	 * without pieces (isValid false) when there is none.
	 */
	public StructureStart generate(GenerationContext contexto) {
		StructurePiecesBuilder piezas = new StructurePiecesBuilder();
		findGenerationPoint(contexto).filter(punto -> ajustes.admite(contexto.biomeResolver().getNoiseBiome(
				QuartPos.fromBlock(punto.position().getX()), QuartPos.fromBlock(punto.position().getY()),
				QuartPos.fromBlock(punto.position().getZ())))).ifPresent(punto -> punto.generator().accept(piezas));
		return new StructureStart(piezas);
	}

	/** What the structure is given to choose its place. */
	public record GenerationContext(ChunkGenerator chunkGenerator, BiomeResolver biomeResolver, RandomState randomState,
			long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
	}

	/** The chosen place, and what lays out the pieces. */
	public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
	}

	/** The settings from the JSON: which biomes (ids or "#tags"), the generation step and the terrain adaptation. */
	public static class StructureSettings {
		private final List<String> biomas;
		private final String paso;

		/** The terrain adaptation is read but not kept: nothing here adapts the terrain to a structure. */
		public StructureSettings(List<String> biomas, String paso, String adaptacion) {
			this.biomas = List.copyOf(biomas);
			this.paso = paso;
		}

		/** Whether the biome is one of the settings' biomes (an id, or a "#tag"). */
		public boolean admite(Holder<Biome> bioma) {
			Identifier id = bioma.unwrapKey().map(ResourceKey::identifier).orElse(null);
			for (String b : biomas) {
				if (b.startsWith("#") ? Etiquetas.tiene(TagKey.create(Registries.BIOME, Identifier.parse(b.substring(1))), id)
						: Identifier.parse(b).equals(id)) return true;
			}
			return false;
		}

		/** The generation step's place in the game's order of steps (structures of earlier steps are built first). */
		public int orden() {
			// A step name not in this list gives -1 here, while the game's codec rejects an
			// unknown step.
			return List.of("raw_generation", "lakes", "local_modifications", "underground_structures", "surface_structures",
					"strongholds", "underground_ores", "underground_decoration", "fluid_springs", "vegetal_decoration",
					"top_layer_modification").indexOf(paso);
		}

		static StructureSettings leer(JsonObject json) {
			List<String> biomas = new ArrayList<>();
			JsonElement b = json.get("biomes");
			// A JSON without "biomes" gives an empty list here, which admits no biome; in the game
			// the biomes field is required.
			if (b instanceof JsonArray lista) for (JsonElement e : lista) biomas.add(e.getAsString());
			else if (b != null) biomas.add(b.getAsString());
			String paso = json.has("step") ? json.get("step").getAsString() : "surface_structures";
			String adaptacion = json.has("terrain_adaptation") ? json.get("terrain_adaptation").getAsString() : "none";
			return new StructureSettings(biomas, paso, adaptacion);
		}
	}
}
