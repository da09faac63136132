// Stand-in for the host's ItemEntity: a stack lying in the world; it falls and slides, players near pick it up after its delay, and it goes away after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	/** Ticks an item lies before it goes away. */
	private static final int VIDA = 6000;

	private ItemStack objeto = ItemStack.EMPTY;
	private int edad;
	private int esperaRecoger;
	private float salud = 5.0f;

	public ItemEntity(EntityType<? extends ItemEntity> tipo, Level nivel) { super(tipo, nivel); }

	/** A stack at (x, y, z) with a small random push, as blocks drop them. */
	public ItemEntity(Level nivel, double x, double y, double z, ItemStack objeto) {
		this(EntityTypes.ITEM, nivel);
		setPos(x, y, z);
		setYRot(random.nextFloat() * 360f);
		setDeltaMovement(random.nextDouble() * 0.2 - 0.1, 0.2, random.nextDouble() * 0.2 - 0.1);
		setItem(objeto);
	}

	public ItemStack getItem() { return objeto; }

	public void setItem(ItemStack objeto) { this.objeto = objeto == null ? ItemStack.EMPTY : objeto; }

	public void setPickUpDelay(int ticks) { this.esperaRecoger = ticks; }

	/** Nothing here reads who threw an item: the call has no effect to keep. */
	public void setThrower(Entity quien) {}

	@Override
	public void tick() {
		super.tick();
		if (objeto.isEmpty()) {
			discard();
			return;
		}
		if (esperaRecoger > 0) esperaRecoger--;
		// Nearby stacks of the same item never merge here, unlike the real item.
		moverConGravedad(0.04, 0.6 * 0.98);
		if (level() == null || level().isClientSide()) return;
		// An Age of -32768 gives no endless life here, unlike the real item.
		if (++edad >= VIDA) {
			discard();
			return;
		}
		if (esperaRecoger == 0) recoger();
	}

	/** A live player whose box, widened by 1 across and 0.5 up and down, touches the item takes what fits. */
	private void recoger() {
		for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
			if (!p.isAlive() || p.isSpectator()) continue;
			p.getInventory().add(objeto);
			if (objeto.isEmpty()) {
				discard();
				return;
			}
		}
	}

	@Override
	public boolean hurtServer(ServerLevel nivel, DamageSource fuente, float cantidad) {
		if (isInvulnerableTo(nivel, fuente)) return false;
		salud -= cantidad;
		if (salud <= 0) discard();
		return true;
	}

	/** Reads Age, PickupDelay and Item ({id, count}). */
	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		edad = entero(datos, "Age", edad);
		esperaRecoger = entero(datos, "PickupDelay", esperaRecoger);
		if (datos.get("Item") instanceof CompoundTag c) setItem(pilaDe(c));
	}

	/** A stack from its saved form {id:"ns:path", count:n}; empty when the item is unknown. */
	public static ItemStack pilaDe(CompoundTag c) {
		if (!(c.get("id") instanceof String id)) return ItemStack.EMPTY;
		Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
		if (item == null) return ItemStack.EMPTY;
		int n = c.get("count") instanceof Number k ? k.intValue() : c.get("Count") instanceof Number k2 ? k2.intValue() : 1;
		return new ItemStack(item, n);
	}
}
