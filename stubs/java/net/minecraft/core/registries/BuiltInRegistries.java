// Stand-in for the host's BuiltInRegistries: the built-in registries, filled as their classes load.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Only ten registries exist in this stub, unlike the game's BuiltInRegistries, which holds many
 * more and is filled through Bootstrap rather than by a static block of its own.
 */
public class BuiltInRegistries {
	public static final Registry<Block> BLOCK = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block")));
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab")));
	public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("entity_type")));
	public static final Registry<MapCodec<? extends Feature<?>>> FEATURE_TYPE = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("feature_type")));
	public static final Registry<Item> ITEM = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("item")));
	public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("mob_effect")));
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("particle_type")));
	public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("sound_event")));
	public static final Registry<StructurePieceType> STRUCTURE_PIECE = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("structure_piece")));
	public static final Registry<StructureType<?>> STRUCTURE_TYPE = new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("structure_type")));

	static {
		// The vanilla effects, entity and particle types and items are registered by their own classes, loaded here with the registries.
		net.minecraft.world.effect.MobEffects.bootstrap();
		net.minecraft.core.particles.ParticleTypes.bootstrap();
		net.minecraft.world.entity.EntityTypes.bootstrap();
		net.minecraft.world.item.Items.bootstrap();
	}
}
