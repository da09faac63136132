// Stand-in for the host's Mob: goals by priority, navigation and move/look controls, a target, persistence, NoAI, ambient sounds and despawning.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	/** A player farther than this makes a mob that may despawn go away. */
	private static final double DESPAWN = 128.0;

	protected final GoalSelector goalSelector = new GoalSelector();
	protected final GoalSelector targetSelector = new GoalSelector();
	protected LookControl lookControl;
	protected MoveControl moveControl;
	protected PathNavigation navigation;
	private LivingEntity objetivo;
	private boolean persistente;
	private boolean sinIa;
	private int ambienteCuenta;
	private Entity atadoA;

	protected Mob(EntityType<? extends Mob> tipo, Level nivel) {
		super(tipo, nivel);
		this.lookControl = new LookControl(this);
		this.moveControl = new MoveControl(this);
		this.navigation = createNavigation(nivel);
		if (nivel != null && !nivel.isClientSide()) registerGoals();
	}

	/** The attributes of every mob: a living entity's plus the follow range. */
	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	protected PathNavigation createNavigation(Level nivel) {
		return new GroundPathNavigation(this, nivel);
	}

	/** Adds the mob's goals; the constructor calls it once on the server. */
	protected void registerGoals() {}

	public LookControl getLookControl() { return lookControl; }

	public MoveControl getMoveControl() { return moveControl; }

	public PathNavigation getNavigation() { return navigation; }

	public LivingEntity getTarget() { return objetivo; }

	public void setTarget(LivingEntity objetivo) { this.objetivo = objetivo; }

	/** Head turn per tick when looking at something. */
	public int getHeadRotSpeed() { return 10; }

	public int getMaxHeadXRot() { return 40; }

	// ---- AI -------------------------------------------------------------------------------

	public boolean isNoAi() { return sinIa; }

	/** With NoAI a mob neither thinks nor moves. */
	public void setNoAi(boolean sinIa) { this.sinIa = sinIa; }

	@Override
	protected boolean isEffectiveAi() { return super.isEffectiveAi() && !sinIa; }

	/**
	 * Goals are chosen on every other tick (those that ask for it still tick each tick), then the
	 * navigation, the move control and the look control run.
	 */
	@Override
	protected void serverAiStep() {
		boolean completo = (tickCount + getId()) % 2 == 0 || tickCount <= 1;
		if (completo) {
			targetSelector.tick();
			goalSelector.tick();
		} else {
			targetSelector.tickRunningGoals(false);
			goalSelector.tickRunningGoals(false);
		}
		navigation.tick();
		moveControl.tick();
		lookControl.tick();
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (level() == null || level().isClientSide()) return;
		if (isAlive() && random.nextInt(1000) < ambienteCuenta++) {
			reiniciarSonidoAmbiente();
			playAmbientSound();
		}
		if (tickCount % 20 == 0) checkDespawn();
	}

	// ---- Sounds -------------------------------------------------------------------------

	public int getAmbientSoundInterval() { return 80; }

	/** Puts the ambient sound timer back to the start of its wait. */
	protected void reiniciarSonidoAmbiente() { ambienteCuenta = -getAmbientSoundInterval(); }

	/** The idle sound; the stand-in's vanilla creatures have no voice of their own. */
	protected SoundEvent getAmbientSound() { return null; }

	public void playAmbientSound() {
		playSound(getAmbientSound(), getSoundVolume(), getVoicePitch());
	}

	// ---- Persistence --------------------------------------------------------------------

	public void setPersistenceRequired() { this.persistente = true; }

	public boolean isPersistenceRequired() { return persistente; }

	/** Whether the mob may go away when no player is within {@code distanciaSqr}. */
	public boolean removeWhenFarAway(double distanciaSqr) { return true; }

	/** A mob that is neither persistent nor of a staying category goes away when every player is far. */
	public void checkDespawn() {
		if (persistente || getType().getCategory().isPersistent() || !(level() instanceof ServerLevel sl)) return;
		double mejor = Double.MAX_VALUE;
		boolean hay = false;
		for (ServerPlayer p : sl.players()) {
			if (p.isSpectator()) continue;
			hay = true;
			mejor = Math.min(mejor, distanceToSqr(p));
		}
		// Vanilla also despawns idle mobs 32 to 128 blocks away at random; here a mob goes only
		// beyond 128 blocks.
		if (hay && mejor > DESPAWN * DESPAWN && removeWhenFarAway(mejor)) discard();
	}

	// ---- Interaction and combat ---------------------------------------------------------

	/** A player right-clicks the mob: the mob's own answer. */
	@Override
	public InteractionResult interact(Player jugador, InteractionHand mano) {
		if (!isAlive()) return InteractionResult.PASS;
		// Vanilla first handles leads and name tags; this stub passes straight to the mob's own
		// answer.
		return mobInteract(jugador, mano);
	}

	protected InteractionResult mobInteract(Player jugador, InteractionHand mano) {
		return InteractionResult.PASS;
	}

	/** A melee hit: the attack damage, dealt as this mob's attack. True when it hurt. */
	public boolean doHurtTarget(ServerLevel nivel, Entity victima) {
		// Vanilla also adds weapon enchantment damage, attack knockback and Fire Aspect here; this
		// stub deals only the attribute damage.
		float dano = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		return victima.hurtServer(nivel, damageSources().mobAttack(this), dano);
	}

	/** Whether the target is within arm's reach. */
	public boolean isWithinMeleeAttackRange(LivingEntity victima) {
		return alcanceDeAtaque().intersects(victima.getBoundingBox());
	}

	public boolean isLeashed() { return atadoA != null; }

	public void removeLeash() { this.atadoA = null; }

	// ---- Saved data -----------------------------------------------------------------------

	@Override
	protected void readAdditionalSaveData(CompoundTag datos) {
		super.readAdditionalSaveData(datos);
		persistente = verdad(datos, "PersistenceRequired", persistente);
		sinIa = verdad(datos, "NoAI", sinIa);
	}
}
