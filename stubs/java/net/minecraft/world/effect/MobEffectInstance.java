// Stand-in for the host's MobEffectInstance: an effect on an entity, with its remaining ticks and level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
	/** Duration of an effect that never runs out. */
	public static final int INFINITE_DURATION = -1;

	private final Holder<MobEffect> efecto;
	private int duracion;
	private int amplificador;
	private boolean ambiente;
	private boolean visible;
	private boolean icono;

	public MobEffectInstance(Holder<MobEffect> efecto, int duracion, int amplificador) {
		this(efecto, duracion, amplificador, false, true);
	}

	public MobEffectInstance(Holder<MobEffect> efecto, int duracion, int amplificador, boolean ambiente, boolean visible) {
		this(efecto, duracion, amplificador, ambiente, visible, visible);
	}

	public MobEffectInstance(Holder<MobEffect> efecto, int duracion, int amplificador, boolean ambiente, boolean visible, boolean icono) {
		this.efecto = efecto;
		this.duracion = duracion;
		this.amplificador = Math.max(0, Math.min(255, amplificador));
		this.ambiente = ambiente;
		this.visible = visible;
		this.icono = icono;
	}

	public MobEffectInstance(MobEffectInstance otra) {
		this(otra.efecto, otra.duracion, otra.amplificador, otra.ambiente, otra.visible, otra.icono);
	}

	public Holder<MobEffect> getEffect() { return efecto; }

	public int getDuration() { return duracion; }

	public int getAmplifier() { return amplificador; }

	/**
	 * Takes over another instance of the same effect when it is stronger, or as strong and longer.
	 * True when something changed.
	 */
	public boolean update(MobEffectInstance otra) {
		boolean cambio = false;
		// The game keeps a weaker but longer instance hidden, to resume when the stronger one
		// ends; this replaces it outright.
		if (otra.amplificador > amplificador) {
			amplificador = otra.amplificador;
			duracion = otra.duracion;
			cambio = true;
		} else if (otra.amplificador == amplificador && masLarga(otra.duracion, duracion)) {
			duracion = otra.duracion;
			cambio = true;
		}
		if (otra.ambiente != ambiente || otra.visible != visible || otra.icono != icono) {
			ambiente = otra.ambiente;
			visible = otra.visible;
			icono = otra.icono;
			cambio = true;
		}
		return cambio;
	}

	private static boolean masLarga(int a, int b) {
		if (b == INFINITE_DURATION) return false;
		return a == INFINITE_DURATION || a > b;
	}

	/** One tick on the entity: applies the effect's action when due and counts down. False when it has run out. */
	public boolean tick(net.minecraft.world.entity.LivingEntity entidad) {
		if (duracion == 0) return false;
		if (efecto.value().shouldApplyEffectTickThisTick(duracion, amplificador)) efecto.value().applyEffectTick(entidad, amplificador);
		if (duracion != INFINITE_DURATION) duracion--;
		return duracion != 0;
	}

	@Override
	public String toString() {
		return efecto.unwrapKey().map(k -> k.identifier().toString()).orElse("?") + " x " + (amplificador + 1) + ", Duration: " + duracion;
	}
}
