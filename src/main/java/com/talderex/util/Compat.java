package com.talderex.util;

import com.talderex.Talderex;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

/**
 * Punto único de las llamadas a la API de Minecraft que dependen de la versión,
 * detrás de firmas estables.
 */
public final class Compat {

    private Compat() {}

    /** Registra un tipo de entidad con el identificador del mod. */
    public static <T extends Entity> EntityType<T> registrarEntidad(String nombre,
            EntityType.Builder<T> constructor) {
        Identifier id = Talderex.id(nombre);
        // The entity type is built with its own registry key before registering, and the same id
        // is used for both.
        EntityType<T> tipo = constructor.build(ResourceKey.create(Registries.ENTITY_TYPE, id));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, tipo);
    }

    /** Registra el huevo de generación del tipo dado. */
    public static Item registrarHuevo(String nombre, EntityType<? extends Mob> tipo) {
        Identifier id = Talderex.id(nombre);
        // The egg item carries the same id as the entity name passed in; registering an id twice
        // fails.
        Item huevo = new SpawnEggItem(new Item.Properties()
                .spawnEgg(tipo)
                .setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, huevo);
    }

    /** Registra un ítem con tamaño de pila [pila]. */
    public static Item registrarItem(String nombre,
            java.util.function.Function<Item.Properties, Item> fabrica, int pila) {
        Identifier id = Talderex.id(nombre);
        // The stack size is set before the factory runs, so the factory gets properties that
        // already limit the stack.
        Item item = fabrica.apply(new Item.Properties().stacksTo(pila)
                .setId(ResourceKey.create(Registries.ITEM, id)));
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }

    /** Lee un entero de un CompoundTag; 0 si falta. */
    public static int leerInt(CompoundTag datos, String clave) {
        // A missing key gives 0, so callers cannot tell a stored 0 from an absent value.
        return datos.getIntOr(clave, 0);
    }

    /** Lee un long de un CompoundTag; 0 si falta. */
    public static long leerLong(CompoundTag datos, String clave) {
        return datos.getLongOr(clave, 0L);
    }

    /** Añade el alcance de tentación a los atributos. */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder atributosExtra(
            net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder base) {
        // Ten blocks of temptation range are added on top of whatever the base builder already
        // holds.
        return base.add(Attributes.TEMPT_RANGE, 10.0D);
    }

    /**
     * Registra un bloque propio y su ítem; [doble] usa un ítem de bloque de dos
     * alturas.
     */
    public static net.minecraft.world.level.block.Block registrarBloque(
            String nombre, java.util.function.Function<net.minecraft.world.level.block.state.BlockBehaviour.Properties,
                    net.minecraft.world.level.block.Block> fabrica, net.minecraft.world.level.block.state.BlockBehaviour.Properties propiedades,
            boolean doble) {
        Identifier id = Talderex.id(nombre);
        // The block and its item share one id; useBlockDescriptionPrefix makes the item take the
        // block's translation key.
        net.minecraft.world.level.block.Block bloque =
                Registry.register(BuiltInRegistries.BLOCK, id,
                        fabrica.apply(propiedades.setId(ResourceKey.create(Registries.BLOCK, id))));
        Item.Properties pi = new Item.Properties()
                .setId(ResourceKey.create(Registries.ITEM, id))
                .useBlockDescriptionPrefix();
        Registry.register(BuiltInRegistries.ITEM, id,
                doble ? new net.minecraft.world.item.DoubleHighBlockItem(bloque, pi)
                        : new net.minecraft.world.item.BlockItem(bloque, pi));
        return bloque;
    }

    /** Un efecto vanilla por su ruta; lanza si no existe. */
    @SuppressWarnings("unchecked")
    public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> efecto(String nombre) {
        // The double cast through Holder<?> bridges the registry's return type; orElseThrow throws
        // when the path is not a registered effect.
        return (net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>)
                (net.minecraft.core.Holder<?>) BuiltInRegistries.MOB_EFFECT
                        .get(Identifier.withDefaultNamespace(nombre)).orElseThrow();
    }

    /** Crea una entidad nueva del tipo dado en [nivel]. */
    public static <T extends Entity> T crear(EntityType<T> tipo, ServerLevel nivel) {
        // Always uses the STRUCTURE spawn reason; create may return null.
        return tipo.create(nivel, EntitySpawnReason.STRUCTURE);
    }

    /** Coloca una entidad en (x,y,z) con el rumbo dado. */
    public static void colocar(Entity e, double x, double y, double z, float yaw) {
        // Pitch is always set to 0.
        e.snapTo(x, y, z, yaw, 0.0f);
    }

    /** Daña una entidad en el servidor. */
    public static void danar(Entity e, ServerLevel nivel, DamageSource fuente, float cantidad) {
        e.hurtServer(nivel, fuente, cantidad);
    }

    /** Partícula de polvo del color y tamaño dados. */
    public static ParticleOptions polvo(int color, float tamano) {
        return new DustParticleOptions(color, tamano);
    }
}
