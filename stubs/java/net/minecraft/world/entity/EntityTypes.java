// Stand-in for the host's EntityTypes: the vanilla entity types that the mod names or summons, registered in BuiltInRegistries.ENTITY_TYPE with their default attributes.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;

/**
 * Registers only these vanilla types, each with its default attributes, when the class loads; the
 * game defines every entity type.
 */
public class EntityTypes {
	public static final EntityType<ArmorStand> ARMOR_STAND = registrar("armor_stand",
		EntityType.Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5f, 1.975f),
		LivingEntity.createLivingAttributes());
	public static final EntityType<Arrow> ARROW = registrar("arrow",
		EntityType.Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5f, 0.5f).eyeHeight(0.13f), null);
	public static final EntityType<Bat> BAT = registrar("bat",
		EntityType.Builder.<Bat>of(Bat::new, MobCategory.AMBIENT).sized(0.5f, 0.9f).eyeHeight(0.45f),
		Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0));
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = registrar("block_display",
		EntityType.Builder.<Display.BlockDisplay>of(Display.BlockDisplay::new, MobCategory.MISC).sized(0f, 0f), null);
	public static final EntityType<Cat> CAT = registrar("cat",
		EntityType.Builder.<Cat>of(Cat::new, MobCategory.CREATURE).sized(0.6f, 0.7f).eyeHeight(0.35f),
		Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 3.0));
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = registrar("experience_orb",
		EntityType.Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC).sized(0.5f, 0.5f), null);
	/**
	 * Husk attributes here lack the zombie armor of 2 and the reinforcement spawn chance that the
	 * game's husk has.
	 */
	public static final EntityType<Husk> HUSK = registrar("husk",
		EntityType.Builder.<Husk>of(Husk::new, MobCategory.MONSTER).sized(0.6f, 1.95f).eyeHeight(1.74f),
		Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0));
	public static final EntityType<ItemEntity> ITEM = registrar("item",
		EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).eyeHeight(0.2125f), null);
	public static final EntityType<Display.ItemDisplay> ITEM_DISPLAY = registrar("item_display",
		EntityType.Builder.<Display.ItemDisplay>of(Display.ItemDisplay::new, MobCategory.MISC).sized(0f, 0f), null);
	/**
	 * Parrot attributes here lack the flying speed that the game's parrot has.
	 */
	public static final EntityType<Parrot> PARROT = registrar("parrot",
		EntityType.Builder.<Parrot>of(Parrot::new, MobCategory.CREATURE).sized(0.5f, 0.9f).eyeHeight(0.54f),
		Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0).add(Attributes.MOVEMENT_SPEED, 0.2));
	public static final EntityType<Player> PLAYER = registrar("player",
		EntityType.Builder.<Player>createNothing(MobCategory.MISC).sized(0.6f, 1.8f).eyeHeight(1.62f),
		Player.createAttributes());
	public static final EntityType<Sheep> SHEEP = registrar("sheep",
		EntityType.Builder.<Sheep>of(Sheep::new, MobCategory.CREATURE).sized(0.9f, 1.3f).eyeHeight(1.235f),
		Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23));
	public static final EntityType<Wolf> WOLF = registrar("wolf",
		EntityType.Builder.<Wolf>of(Wolf::new, MobCategory.CREATURE).sized(0.6f, 0.85f).eyeHeight(0.68f),
		Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.ATTACK_DAMAGE, 4.0));

	private static <T extends Entity> EntityType<T> registrar(String nombre, EntityType.Builder<T> constructor, AttributeSupplier.Builder atributos) {
		Identifier id = Identifier.withDefaultNamespace(nombre);
		EntityType<T> tipo = constructor.build(ResourceKey.create(Registries.ENTITY_TYPE, id));
		Registry.register(BuiltInRegistries.ENTITY_TYPE, id, tipo);
		if (atributos != null) DefaultAttributes.registrar(tipo, atributos.build());
		return tipo;
	}

	/** Loads the class, so that the types are in the registry. */
	public static void bootstrap() {}
}
