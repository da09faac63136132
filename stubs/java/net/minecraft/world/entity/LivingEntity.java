// Stand-in for the host's LivingEntity: health, attributes, effects, damage and death, air, equipment and hands, head and body turn, scale, and walking with gravity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> DATA_VIDA = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	/** Ticks an arm swing lasts. */
	private static final int DURACION_GOLPE = 6;
	/** Ticks of the red flash after a hit. */
	private static final int DURACION_HERIDA = 10;
	/** After this many ticks without being hit, the last attacker is forgotten. */
	private static final int MEMORIA_ATACANTE = 100;

	private Map<Holder<Attribute>, AttributeInstance> atributosVivos;
	private final Map<MobEffect, MobEffectInstance> efectos = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipo = new EnumMap<>(EquipmentSlot.class);
	public int hurtTime;
	public int deathTime;
	public int invulnerableTime;
	private float ultimoDano;
	protected boolean dead;
	public float yBodyRot;
	public float yHeadRot;
	private LivingEntity ultimoAtacante;
	private int ultimoAtacanteMarca;
	protected boolean jumping;
	/** Where the walk of this tick goes (blocks across x and z), set by the move control. */
	private double pasoX, pasoZ;
	public boolean swinging;
	public int swingTime;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	/** Where it stood at the end of the last tick, for the walk animation. */
	private double andadoX = Double.NaN, andadoZ;
	private BlockPos dormidoEn;
	private boolean usando;

	protected LivingEntity(EntityType<? extends LivingEntity> tipo, Level nivel) {
		super(tipo, nivel);
		AttributeSupplier s = DefaultAttributes.getSupplier(tipo);
		this.atributosVivos = (s != null ? s : createLivingAttributes().build()).crearInstancias();
		setHealth(getMaxHealth());
		this.yHeadRot = getYRot();
		this.yBodyRot = getYRot();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder datos) {
		super.defineSynchedData(datos);
		datos.define(DATA_VIDA, 1.0f);
	}

	/** The attributes every living entity has. */
	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder()
			.add(Attributes.MAX_HEALTH)
			.add(Attributes.KNOCKBACK_RESISTANCE)
			.add(Attributes.MOVEMENT_SPEED)
			.add(Attributes.SCALE);
	}

	// ---- Attributes -------------------------------------------------------------------------

	/** The entity's instance of the attribute, or null when it does not have it. */
	public AttributeInstance getAttribute(Holder<Attribute> atributo) {
		return atributosVivos == null ? null : atributosVivos.get(atributo);
	}

	public double getAttributeValue(Holder<Attribute> atributo) {
		AttributeInstance a = getAttribute(atributo);
		return a == null ? atributo.value().getDefaultValue() : a.getValue();
	}

	// ---- Health -------------------------------------------------------------------------

	public float getHealth() { return entityData.get(DATA_VIDA); }

	/** Sets the health, kept between 0 and the maximum. */
	public void setHealth(float vida) {
		entityData.set(DATA_VIDA, Math.max(0f, Math.min(getMaxHealth(), vida)));
	}

	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

	public void heal(float cantidad) {
		float vida = getHealth();
		if (vida > 0) setHealth(vida + cantidad);
	}

	public boolean isDeadOrDying() { return getHealth() <= 0; }

	@Override
	public boolean isAlive() { return !isRemoved() && getHealth() > 0; }

	/** Size factor: the scale attribute, halved for babies. */
	public float getScale() {
		AttributeInstance a = getAttribute(Attributes.SCALE);
		float s = a == null ? 1f : (float) a.getValue();
		return isBaby() ? s * 0.5f : s;
	}

	public boolean isBaby() { return false; }

	@Override
	public float getBbWidth() { return super.getBbWidth() * getScale(); }

	@Override
	public float getBbHeight() { return super.getBbHeight() * getScale(); }

	@Override
	public float getEyeHeight() { return super.getEyeHeight() * getScale(); }

	// ---- Rotation -----------------------------------------------------------------------

	public float getYHeadRot() { return yHeadRot; }

	public void setYHeadRot(float giro) { this.yHeadRot = giro; }

	public void setYBodyRot(float giro) { this.yBodyRot = giro; }

	@Override
	public Vec3 getLookAngle() { return vista(getXRot(), yHeadRot); }

	// ---- Effects ------------------------------------------------------------------------

	public boolean addEffect(MobEffectInstance efecto) { return addEffect(efecto, null); }

	/** Adds the effect, or makes the one it already has stronger or longer. True when something changed. */
	public boolean addEffect(MobEffectInstance efecto, Entity fuente) {
		MobEffect tipo = efecto.getEffect().value();
		MobEffectInstance actual = efectos.get(tipo);
		if (actual == null) {
			MobEffectInstance nuevo = new MobEffectInstance(efecto);
			efectos.put(tipo, nuevo);
			tipo.addAttributeModifiers(this, nuevo.getAmplifier());
			return true;
		}
		if (actual.update(efecto)) {
			tipo.removeAttributeModifiers(this);
			tipo.addAttributeModifiers(this, actual.getAmplifier());
			return true;
		}
		return false;
	}

	public boolean hasEffect(Holder<MobEffect> efecto) { return efectos.containsKey(efecto.value()); }

	public MobEffectInstance getEffect(Holder<MobEffect> efecto) { return efectos.get(efecto.value()); }

	public boolean removeEffect(Holder<MobEffect> efecto) {
		MobEffectInstance quitado = efectos.remove(efecto.value());
		if (quitado == null) return false;
		efecto.value().removeAttributeModifiers(this);
		return true;
	}

	public boolean removeAllEffects() {
		if (efectos.isEmpty()) return false;
		for (MobEffect e : new ArrayList<>(efectos.keySet())) e.removeAttributeModifiers(this);
		efectos.clear();
		return true;
	}

	public Collection<MobEffectInstance> getActiveEffects() { return Collections.unmodifiableCollection(efectos.values()); }

	@Override
	public boolean isCurrentlyGlowing() { return super.isCurrentlyGlowing() || hasEffect(MobEffects.GLOWING); }

	private void tickEfectos() {
		for (MobEffectInstance e : new ArrayList<>(efectos.values())) {
			if (!e.tick(this)) {
				MobEffect tipo = e.getEffect().value();
				if (efectos.get(tipo) == e) {
					efectos.remove(tipo);
					tipo.removeAttributeModifiers(this);
				}
			}
		}
	}

	// ---- Damage and death -----------------------------------------------------------------

	@Override
	public boolean isInvulnerableTo(ServerLevel nivel, DamageSource fuente) {
		return super.isInvulnerableTo(nivel, fuente) || isDeadOrDying();
	}

	/**
	 * Takes damage: none while invulnerable to it, less with Resistance, only the excess over the
	 * last hit during the 10 ticks after one; the attacker is remembered and pushes it back, and
	 * at 0 health it dies.
	 */
	@Override
	public boolean hurtServer(ServerLevel nivel, DamageSource fuente, float cantidad) {
		if (isInvulnerableTo(nivel, fuente)) return false;
		if (cantidad <= 0) return false;
		MobEffectInstance resistencia = getEffect(MobEffects.RESISTANCE);
		if (resistencia != null && !fuente.ignoraInvulnerabilidad())
			cantidad = Math.max(0f, cantidad * (1f - 0.2f * (resistencia.getAmplifier() + 1)));
		// Vanilla also lowers damage by armor, enchantments and absorption; this stub applies only
		// Resistance.
		boolean golpeNuevo;
		float aplicado;
		if (invulnerableTime > DURACION_HERIDA && !fuente.ignoraInvulnerabilidad()) {
			if (cantidad <= ultimoDano) return false;
			aplicado = cantidad - ultimoDano;
			ultimoDano = cantidad;
			golpeNuevo = false;
		} else {
			aplicado = cantidad;
			ultimoDano = cantidad;
			invulnerableTime = 20;
			hurtTime = DURACION_HERIDA;
			golpeNuevo = true;
		}
		Entity causante = fuente.getEntity();
		if (causante instanceof LivingEntity atacante) setLastHurtByMob(atacante);
		setHealth(getHealth() - aplicado);
		if (golpeNuevo) {
			nivel.broadcastEntityEvent(this, (byte) 2);
			Entity directa = fuente.getDirectEntity();
			if (directa != null) {
				double dx = directa.getX() - getX(), dz = directa.getZ() - getZ();
				knockback(0.4, dx, dz);
			}
		}
		if (isDeadOrDying()) {
			playSound(getDeathSound(), getSoundVolume(), getVoicePitch());
			die(fuente);
		} else if (golpeNuevo) {
			playSound(getHurtSound(fuente), getSoundVolume(), getVoicePitch());
		}
		return true;
	}

	/** Pushed away from (dx, dz) (the attacker's direction), less with knockback resistance. */
	public void knockback(double fuerza, double dx, double dz) {
		fuerza *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (fuerza <= 0) return;
		double d = Math.sqrt(dx * dx + dz * dz);
		if (d < 1.0E-5) return;
		Vec3 v = getDeltaMovement();
		double kx = dx / d * fuerza, kz = dz / d * fuerza;
		setDeltaMovement(v.x / 2 - kx, onGround() ? Math.min(0.4, v.y / 2 + fuerza) : v.y, v.z / 2 - kz);
	}

	public void setLastHurtByMob(LivingEntity atacante) {
		this.ultimoAtacante = atacante;
		this.ultimoAtacanteMarca = tickCount;
	}

	public LivingEntity getLastHurtByMob() { return ultimoAtacante; }

	public int getLastHurtByMobTimestamp() { return ultimoAtacanteMarca; }

	/** Dies: once, with the death event sent; the body is removed 20 ticks later. */
	public void die(DamageSource fuente) {
		if (isRemoved() || dead) return;
		// Vanilla also drops loot and experience on death; this stub drops nothing.
		dead = true;
		stopUsingItem();
		if (level() != null) level().broadcastEntityEvent(this, (byte) 3);
	}

	protected void tickDeath() {
		deathTime++;
		if (deathTime >= 20 && !isRemoved() && quitarAlMorir()) remove(RemovalReason.KILLED);
	}

	/** Whether the body leaves the level after dying (players stay until they respawn). */
	protected boolean quitarAlMorir() { return true; }

	/** What the kill command does: damage that nothing resists. */
	@Override
	public void kill(ServerLevel nivel) {
		hurtServer(nivel, damageSources().genericKill(), Float.MAX_VALUE);
	}

	@Override
	protected void caer(double distancia) {
		if (hasEffect(MobEffects.SLOW_FALLING)) return;
		// Vanilla reads the safe fall distance attribute and lowers this with Jump Boost and
		// Feather Falling; here the first 3 blocks are always free.
		int dano = (int) Math.ceil(distancia - 3.0);
		if (dano > 0 && level() instanceof ServerLevel sl) hurtServer(sl, damageSources().fall(), dano);
	}

	// ---- Sounds -------------------------------------------------------------------------

	/** The hurt sound; the stand-in's vanilla creatures have no voice of their own. */
	protected SoundEvent getHurtSound(DamageSource fuente) { return null; }

	protected SoundEvent getDeathSound() { return null; }

	protected float getSoundVolume() { return 1.0f; }

	public float getVoicePitch() {
		float r = (random.nextFloat() - random.nextFloat()) * 0.2f;
		return isBaby() ? r + 1.5f : r + 1.0f;
	}

	// ---- Equipment and hands ------------------------------------------------------------

	public ItemStack getItemBySlot(EquipmentSlot hueco) {
		ItemStack s = equipo.get(hueco);
		return s == null ? ItemStack.EMPTY : s;
	}

	public void setItemSlot(EquipmentSlot hueco, ItemStack objeto) {
		equipo.put(hueco, objeto == null ? ItemStack.EMPTY : objeto);
	}

	public ItemStack getItemInHand(InteractionHand mano) {
		return getItemBySlot(mano == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand mano, ItemStack objeto) {
		setItemSlot(mano == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, objeto);
	}

	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

	/** Swings an arm (the swing animation runs for 6 ticks); the event goes to the watchers. */
	public void swing(InteractionHand mano, SwingAnimation animacion, boolean avisarAlPropio) {
		if (!swinging || swingTime >= DURACION_GOLPE / 2 || swingTime < 0) {
			swingTime = -1;
			swinging = true;
			if (level() != null && !level().isClientSide())
				level().broadcastEntityEvent(this, mano == InteractionHand.MAIN_HAND ? (byte) 0 : (byte) 1);
		}
	}

	private void tickGolpe() {
		if (swinging) {
			swingTime++;
			if (swingTime >= DURACION_GOLPE) {
				swingTime = 0;
				swinging = false;
			}
		} else {
			swingTime = 0;
		}
	}

	/** How far the arm swing has gone (0 to 1), up to the partial tick. */
	public float getSwingAnimation(float parcial) {
		return swinging ? Math.max(0, Math.min(1, (swingTime - 1 + parcial) / DURACION_GOLPE)) : 0;
	}

	public boolean isUsingItem() { return usando; }

	public void stopUsingItem() { usando = false; }

	public boolean isSleeping() { return dormidoEn != null; }

	// ---- Sight ----------------------------------------------------------------------------

	/** Whether a straight line from eye to eye crosses no solid block (within 128 blocks). */
	public boolean hasLineOfSight(Entity otra) {
		if (otra.level() != level()) return false;
		Vec3 a = getEyePosition(), b = otra.getEyePosition();
		double d = a.distanceTo(b);
		if (d > 128) return false;
		int pasos = (int) Math.ceil(d / 0.2);
		for (int i = 1; i < pasos; i++) {
			double t = (double) i / pasos;
			double px = a.x + (b.x - a.x) * t, py = a.y + (b.y - a.y) * t, pz = a.z + (b.z - a.z) * t;
			BlockPos p = BlockPos.containing(px, py, pz);
			var s = level().getBlockState(p);
			if (s == null) continue;
			var forma = s.getCollisionShape(level(), p);
			if (forma != null && !forma.isEmpty() && py < p.getY() + forma.max(net.minecraft.core.Direction.Axis.Y)) return false;
		}
		return true;
	}

	// ---- Ticking --------------------------------------------------------------------------

	@Override
	public void tick() {
		super.tick();
		tickGolpe();
		aiStep();
		girarCuerpo();
		if (isDeadOrDying()) tickDeath();
		walkAnimation.actualizar(Double.isNaN(andadoX) ? 0 : Math.hypot(getX() - andadoX, getZ() - andadoZ));
		andadoX = getX();
		andadoZ = getZ();
	}

	/** Age, hurt and invulnerability countdowns, effects and air (drowning and suffocation hurt). */
	@Override
	public void baseTick() {
		super.baseTick();
		if (hurtTime > 0) hurtTime--;
		if (invulnerableTime > 0) invulnerableTime--;
		if (ultimoAtacante != null && (!ultimoAtacante.isAlive() || tickCount - ultimoAtacanteMarca > MEMORIA_ATACANTE))
			ultimoAtacante = null;
		if (level() == null || level().isClientSide()) return;
		tickEfectos();
		if (isAlive() && level() instanceof ServerLevel sl) {
			if (isInWall()) hurtServer(sl, damageSources().inWall(), 1.0f);
			if (isUnderWater() && !canBreatheUnderwater()) {
				setAirSupply(getAirSupply() - 1);
				if (getAirSupply() <= -20) {
					setAirSupply(0);
					hurtServer(sl, damageSources().drown(), 2.0f);
				}
			} else if (getAirSupply() < getMaxAirSupply()) {
				setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
			}
		}
	}

	public boolean canBreatheUnderwater() { return false; }

	/** Whether this side thinks and moves (the server side of a mob with AI). */
	protected boolean isEffectiveAi() { return level() != null && !level().isClientSide(); }

	/** Thinks (mobs run their goals), then moves. */
	public void aiStep() {
		if (isDeadOrDying()) {
			jumping = false;
			pasoX = pasoZ = 0;
		} else if (isEffectiveAi()) {
			serverAiStep();
		}
		if (isEffectiveAi()) travel();
		pasoX = pasoZ = 0;
		jumping = false;
	}

	/** The thinking of one tick (goals, navigation, controls); nothing for a plain living entity. */
	protected void serverAiStep() {}

	public void setJumping(boolean salta) { this.jumping = salta; }

	/** Sets this tick's walk, in blocks across x and z (what the move control decides). */
	public void caminar(double dx, double dz) {
		this.pasoX = dx;
		this.pasoZ = dz;
	}

	/** Whether the entity falls (flying players and NoGravity entities do not). */
	protected boolean cae() { return !isNoGravity(); }

	/**
	 * Moves for one tick: this tick's walk plus the remaining motion, against the blocks; gravity
	 * 0.08 (0.01 falling with Slow Falling); in water it sinks slowly, swims up while jumping and
	 * walks at a third of the speed.
	 */
	protected void travel() {
		Vec3 v = getDeltaMovement();
		double wx = pasoX, wz = pasoZ;
		if (Math.abs(wx) > 1.0E-4 || Math.abs(wz) > 1.0E-4) anduvo = true;
		if (isInWater()) {
			double vy = jumping ? v.y + 0.04 : v.y;
			setDeltaMovement(v.x, vy, v.z);
			move(v.x + wx * 0.35, vy, v.z + wz * 0.35);
			Vec3 n = getDeltaMovement();
			setDeltaMovement(n.x * 0.8, n.y * 0.8 - (cae() ? 0.005 : 0), n.z * 0.8);
			return;
		}
		double gravedad = 0;
		if (cae()) gravedad = (v.y <= 0 && hasEffect(MobEffects.SLOW_FALLING)) ? 0.01 : 0.08;
		if (hasEffect(MobEffects.SLOW_FALLING)) fallDistance = 0;
		double vy = v.y - gravedad;
		setDeltaMovement(v.x, vy, v.z);
		move(v.x + wx, vy, v.z + wz);
		Vec3 n = getDeltaMovement();
		// Vanilla takes the friction of the block underfoot, such as ice; here every ground gives
		// 0.546.
		double roce = onGround() ? 0.546 : 0.91;
		setDeltaMovement(n.x * roce, n.y * 0.98, n.z * roce);
	}

	private boolean anduvo;

	/** The body faces where it walked; standing, it turns after the head when the head is turned far. */
	private void girarCuerpo() {
		if (anduvo) {
			yBodyRot = getYRot();
			anduvo = false;
		} else {
			float d = envolver(yHeadRot - yBodyRot);
			if (d > 75) yBodyRot = yHeadRot - 75;
			else if (d < -75) yBodyRot = yHeadRot + 75;
		}
	}

	/** An angle in degrees into -180..180. */
	public static float envolver(float grados) {
		float g = grados % 360f;
		if (g >= 180f) g -= 360f;
		if (g < -180f) g += 360f;
		return g;
	}

	// ---- Saved data -----------------------------------------------------------------------

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		// Vanilla also restores saved attributes and absorption here; this stub reads only health,
		// timers and effects.
		if (datos.get("Health") instanceof Number n) setHealth(n.floatValue());
		hurtTime = entero(datos, "HurtTime", hurtTime);
		deathTime = entero(datos, "DeathTime", deathTime);
		List<?> lista = lista(datos, "active_effects");
		if (lista != null) {
			for (Object o : lista) {
				if (!(o instanceof CompoundTag c) || !(c.get("id") instanceof String id)) continue;
				var efecto = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.get(net.minecraft.resources.Identifier.parse(id));
				efecto.ifPresent(h -> addEffect(new MobEffectInstance(h, entero(c, "duration", 0), entero(c, "amplifier", 0),
					verdad(c, "ambient", false), verdad(c, "show_particles", true))));
			}
		}
	}

	@Override
	public void load(CompoundTag datos) {
		super.load(datos);
		if (lista(datos, "Rotation") != null) {
			yHeadRot = getYRot();
			yBodyRot = getYRot();
		}
	}

	/** The box a melee attacker reaches: its own box widened by about 0.83 blocks across. */
	public AABB alcanceDeAtaque() {
		return getBoundingBox().inflate(Math.sqrt(2.04) - 0.6, 0, Math.sqrt(2.04) - 0.6);
	}
}
