// Stand-in for the host's SoundEvents: the vanilla sounds the mod plays, registered as minecraft:<dotted.name>.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only the sounds declared below exist in this stub, far fewer than in the game's SoundEvents.
 * Every sound here is registered as a variable-range event.
 */
public class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = registrar("block.amethyst_block.chime");
	public static final SoundEvent AMETHYST_CLUSTER_BREAK = registrar("block.amethyst_cluster.break");
	public static final SoundEvent ANVIL_USE = registrar("block.anvil.use");
	public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = registrarHolder("item.armor.equip_leather");
	public static final SoundEvent ARROW_HIT = registrar("entity.arrow.hit");
	public static final SoundEvent ARROW_SHOOT = registrar("entity.arrow.shoot");
	public static final SoundEvent BEACON_ACTIVATE = registrar("block.beacon.activate");
	public static final SoundEvent BEACON_DEACTIVATE = registrar("block.beacon.deactivate");
	public static final SoundEvent BEACON_POWER_SELECT = registrar("block.beacon.power_select");
	public static final SoundEvent BEEHIVE_WORK = registrar("block.beehive.work");
	public static final SoundEvent BELL_BLOCK = registrar("block.bell.use");
	public static final SoundEvent BOAT_PADDLE_WATER = registrar("entity.boat.paddle_water");
	public static final SoundEvent BONE_MEAL_USE = registrar("item.bone_meal.use");
	public static final SoundEvent BOOK_PAGE_TURN = registrar("item.book.page_turn");
	public static final SoundEvent BOOK_PUT = registrar("item.book.put");
	public static final SoundEvent BOTTLE_EMPTY = registrar("item.bottle.empty");
	public static final SoundEvent BOTTLE_FILL = registrar("item.bottle.fill");
	public static final SoundEvent BREWING_STAND_BREW = registrar("block.brewing_stand.brew");
	public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = registrar("block.bubble_column.bubble_pop");
	public static final SoundEvent BUBBLE_COLUMN_UPWARDS_INSIDE = registrar("block.bubble_column.upwards_inside");
	public static final SoundEvent BUNDLE_INSERT = registrar("item.bundle.insert");
	public static final SoundEvent BUNDLE_REMOVE_ONE = registrar("item.bundle.remove_one");
	public static final Holder<SoundEvent> CAT_PURR_BABY = registrarHolder("entity.baby_cat.purr");
	public static final SoundEvent CHICKEN_EGG = registrar("entity.chicken.egg");
	public static final SoundEvent EVOKER_CAST_SPELL = registrar("entity.evoker.cast_spell");
	public static final SoundEvent EVOKER_PREPARE_SUMMON = registrar("entity.evoker.prepare_summon");
	public static final SoundEvent FIREWORK_ROCKET_BLAST = registrar("entity.firework_rocket.blast");
	public static final SoundEvent FIREWORK_ROCKET_TWINKLE = registrar("entity.firework_rocket.twinkle");
	public static final SoundEvent FISHING_BOBBER_RETRIEVE = registrar("entity.fishing_bobber.retrieve");
	public static final SoundEvent FISHING_BOBBER_SPLASH = registrar("entity.fishing_bobber.splash");
	public static final SoundEvent FISHING_BOBBER_THROW = registrar("entity.fishing_bobber.throw");
	public static final SoundEvent GRAVEL_HIT = registrar("block.gravel.hit");
	public static final Holder<SoundEvent> HOE_TILL = registrarHolder("item.hoe.till");
	public static final SoundEvent IRON_GOLEM_REPAIR = registrar("entity.iron_golem.repair");
	public static final SoundEvent ITEM_PICKUP = registrar("entity.item.pickup");
	public static final SoundEvent LANTERN_PLACE = registrar("block.lantern.place");
	public static final SoundEvent LEAD_BREAK = registrar("item.lead.break");
	public static final SoundEvent LIGHTNING_BOLT_THUNDER = registrar("entity.lightning_bolt.thunder");
	public static final SoundEvent LODESTONE_COMPASS_LOCK = registrar("item.lodestone_compass.lock");
	public static final Holder<SoundEvent> NOTE_BLOCK_BELL = registrarHolder("block.note_block.bell");
	public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = registrarHolder("block.note_block.chime");
	public static final Holder<SoundEvent> NOTE_BLOCK_FLUTE = registrarHolder("block.note_block.flute");
	public static final Holder<SoundEvent> NOTE_BLOCK_GUITAR = registrarHolder("block.note_block.guitar");
	public static final SoundEvent PANDA_EAT = registrar("entity.panda.eat");
	public static final SoundEvent PARROT_AMBIENT = registrar("entity.parrot.ambient");
	public static final SoundEvent PHANTOM_FLAP = registrar("entity.phantom.flap");
	public static final SoundEvent PISTON_EXTEND = registrar("block.piston.extend");
	public static final SoundEvent PLAYER_ATTACK_STRONG = registrar("entity.player.attack.strong");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = registrar("entity.player.attack.sweep");
	public static final SoundEvent PLAYER_BURP = registrar("entity.player.burp");
	public static final SoundEvent PLAYER_HURT = registrar("entity.player.hurt");
	public static final SoundEvent PLAYER_LEVELUP = registrar("entity.player.levelup");
	public static final SoundEvent PUFFER_FISH_BLOW_OUT = registrar("entity.puffer_fish.blow_out");
	public static final SoundEvent PUFFER_FISH_BLOW_UP = registrar("entity.puffer_fish.blow_up");
	public static final SoundEvent SHEEP_AMBIENT = registrar("entity.sheep.ambient");
	public static final SoundEvent SLIME_BLOCK_HIT = registrar("block.slime_block.hit");
	public static final SoundEvent SLIME_JUMP_SMALL = registrar("entity.slime.jump_small");
	public static final SoundEvent SLIME_SQUISH_SMALL = registrar("entity.slime.squish_small");
	public static final SoundEvent SPLASH_POTION_BREAK = registrar("entity.splash_potion.break");
	public static final SoundEvent SPLASH_POTION_THROW = registrar("entity.splash_potion.throw");
	public static final SoundEvent STONE_HIT = registrar("block.stone.hit");
	public static final SoundEvent STONE_PLACE = registrar("block.stone.place");
	public static final SoundEvent TOTEM_USE = registrar("item.totem.use");
	public static final SoundEvent WANDERING_TRADER_YES = registrar("entity.wandering_trader.yes");
	public static final SoundEvent WEEPING_VINES_PLACE = registrar("block.weeping_vines.place");
	public static final SoundEvent WITHER_BREAK_BLOCK = registrar("entity.wither.break_block");
	public static final SoundEvent WITHER_SHOOT = registrar("entity.wither.shoot");
	public static final SoundEvent WOOD_BREAK = registrar("block.wood.break");
	public static final SoundEvent WOOD_HIT = registrar("block.wood.hit");
	public static final SoundEvent WOOD_PLACE = registrar("block.wood.place");
	public static final SoundEvent WOOL_PLACE = registrar("block.wool.place");
	public static final SoundEvent ZOMBIE_VILLAGER_CURE = registrar("entity.zombie_villager.cure");

	private static SoundEvent registrar(String nombre) {
		Identifier id = Identifier.withDefaultNamespace(nombre);
		return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
	}

	private static Holder<SoundEvent> registrarHolder(String nombre) {
		return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(registrar(nombre));
	}
}
