// Stand-in for the host's Player: a named living entity with an inventory, abilities, food, the open menu or trade screen, and the messages it has been shown.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class Player extends LivingEntity {
	/** A message shown to the player: in the chat, or over the hotbar. */
	public record Mensaje(Component texto, boolean encima) {}

	private final String nombre;
	private final Inventory inventario = new Inventory(this);
	private final Abilities habilidades = new Abilities();
	private final FoodData comida = new FoodData();
	/** The open menu (a chest, a backpack), or null. */
	public AbstractContainerMenu containerMenu;
	private int contadorMenus;
	private Merchant comercio;
	/** Experience points taken from orbs, in total. */
	public int totalExperience;
	/** Every message shown to this player, in order. */
	public final List<Mensaje> mensajes = new ArrayList<>();

	protected Player(Level nivel, String nombre) {
		super(EntityTypes.PLAYER, nivel);
		this.nombre = nombre;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes()
			.add(Attributes.ATTACK_DAMAGE, 1.0)
			.add(Attributes.MOVEMENT_SPEED, 0.1);
	}

	@Override
	public Component getName() { return Component.literal(nombre); }

	public abstract boolean isSpectator();

	public abstract boolean isCreative();

	/** Whether items are not used up (creative). */
	public boolean hasInfiniteMaterials() { return habilidades.instabuild; }

	public Abilities getAbilities() { return habilidades; }

	public Inventory getInventory() { return inventario; }

	public FoodData getFoodData() { return comida; }

	/** Whether it can eat now: when hungry, when told to ignore hunger, or when invulnerable. */
	public boolean canEat(boolean aunSinHambre) {
		return habilidades.invulnerable || aunSinHambre || comida.needsFood();
	}

	@Override
	public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

	// ---- Hands and equipment live in the inventory ---------------------------------------

	@Override
	public ItemStack getItemBySlot(EquipmentSlot hueco) {
		return hueco == EquipmentSlot.MAINHAND ? inventario.getSelectedItem() : inventario.getItem(Inventory.huecoDe(hueco));
	}

	@Override
	public void setItemSlot(EquipmentSlot hueco, ItemStack objeto) {
		if (hueco == EquipmentSlot.MAINHAND) inventario.setSelectedItem(objeto);
		else inventario.setItem(Inventory.huecoDe(hueco), objeto);
	}

	// ---- Damage -------------------------------------------------------------------------

	@Override
	public boolean isInvulnerableTo(ServerLevel nivel, DamageSource fuente) {
		if (super.isInvulnerableTo(nivel, fuente)) return true;
		return habilidades.invulnerable && !fuente.ignoraInvulnerabilidad();
	}

	/** A dead player stays until it respawns. */
	@Override
	protected boolean quitarAlMorir() { return false; }

	/** Hits an entity with the attack damage (the hit itself pushes it back). */
	public void attack(Entity victima) {
		if (!(level() instanceof ServerLevel nivel)) return;
		// No crit, sweep, enchantment or attack cooldown here, unlike the real attack.
		victima.hurtServer(nivel, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	// ---- Movement ---------------------------------------------------------------------------

	@Override
	protected boolean cae() { return super.cae() && !habilidades.flying; }

	/** Also closes the open menu or trade screen when it is no longer valid (the merchant gone, or more than 8 blocks away). */
	@Override
	public void tick() {
		super.tick();
		yHeadRot = getYRot();
		if (level() == null || level().isClientSide()) return;
		if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
		if (comercio != null && (comercio.getTradingPlayer() != this
				|| comercio instanceof Entity e && (!e.isAlive() || e.distanceToSqr(this) > 64.0))) closeContainer();
	}

	/** A fed player (food 18 or more) heals 1 every 80 ticks. */
	@Override
	public void aiStep() {
		super.aiStep();
		// Saturation, fast healing and the naturalRegeneration game rule play no part here, unlike
		// the real food data.
		if (level() != null && !level().isClientSide() && isAlive() && comida.getFoodLevel() >= 18
				&& getHealth() < getMaxHealth() && tickCount % 80 == 0) {
			heal(1.0f);
		}
	}

	@Override
	public Vec3 getLookAngle() { return vista(getXRot(), getYRot()); }

	/**
	 * Only the total rises here; the real player also updates its level and progress.
	 */
	public void giveExperiencePoints(int puntos) { totalExperience += puntos; }

	// ---- Items out ----------------------------------------------------------------------

	public ItemEntity drop(ItemStack objeto, boolean alAzar) {
		return drop(objeto, alAzar, Prediction.SERVER_ONLY);
	}

	/** Throws the stack out from the eyes: ahead, or in a random direction; null for an empty stack. */
	public ItemEntity drop(ItemStack objeto, boolean alAzar, Prediction prediccion) {
		if (objeto == null || objeto.isEmpty() || level() == null) return null;
		ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), objeto.copy());
		e.setPickUpDelay(40);
		e.setThrower(this);
		if (alAzar) {
			double f = random.nextFloat() * 0.5, a = random.nextFloat() * Math.PI * 2;
			e.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
		} else {
			Vec3 v = getLookAngle().scale(0.3);
			e.setDeltaMovement(v.x, v.y + 0.1, v.z);
		}
		objeto.setCount(0);
		level().addFreshEntity(e);
		return e;
	}

	// ---- Screens and messages -------------------------------------------------------------

	/** Opens a menu (a chest, a backpack); its window id, or empty when the provider made none. */
	public OptionalInt openMenu(MenuProvider proveedor) {
		if (proveedor == null) return OptionalInt.empty();
		if (containerMenu != null || comercio != null) closeContainer();
		contadorMenus = contadorMenus % 100 + 1;
		AbstractContainerMenu menu = proveedor.createMenu(contadorMenus, inventario, this);
		if (menu == null) return OptionalInt.empty();
		containerMenu = menu;
		return OptionalInt.of(contadorMenus);
	}

	/** The trade screen opens: the player holds the merchant (its title and level are not kept: nothing reads them). */
	public void abrirComercio(Merchant comerciante, Component titulo, int nivel) {
		if (containerMenu != null) closeContainer();
		this.comercio = comerciante;
	}

	/** The merchant whose trade screen is open, or null. */
	public Merchant getComercio() { return comercio; }

	/** Closes the open menu or trade screen (the merchant stops trading with it). */
	public void closeContainer() {
		if (containerMenu != null) {
			containerMenu.removed(this);
			containerMenu = null;
		}
		if (comercio != null) {
			Merchant m = comercio;
			comercio = null;
			if (m.getTradingPlayer() == this) m.setTradingPlayer(null);
		}
	}

	/** A message in the chat, or over the hotbar. */
	public void displayClientMessage(Component texto, boolean encima) {
		// Only kept in the list here; the real server player sends the text to its client.
		mensajes.add(new Mensaje(texto, encima));
	}

	public void sendOverlayMessage(Component texto) { displayClientMessage(texto, true); }
}
