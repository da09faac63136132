package com.talderex.entity;

import com.talderex.Talderex;
import com.talderex.util.Compat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Crecimiento temporal de una entidad, hecho solo con modificadores de atributo
 * (escala, daño, resistencia al empuje y, si no es jugador, vida):
 *
 * <ul>
 *   <li>Se hincha con un rebote amortiguado, se mantiene a tamaño completo y al
 *       acabarse el efecto se deshincha con un ciclo más lento, con sonido al
 *       empezar y al terminar.</li>
 *   <li>Si la entidad desaparece o muere, se le quitan los modificadores.</li>
 * </ul>
 *
 * Volver a crecer cuando ya está gigante solo alarga el tiempo a tamaño completo.
 */
public final class Gigante {
	/**
	 * Fixed ids, so every growth on an entity shares one modifier per attribute: adding replaces
	 * it and removal finds it by the same id.
	 */
	private static final Identifier ID_TAMANO = Talderex.id("sandwich_tamano");
	private static final Identifier ID_FUERZA = Talderex.id("sandwich_fuerza");
	private static final Identifier ID_EMPUJE = Talderex.id("sandwich_empuje");
	private static final Identifier ID_VIDA = Talderex.id("sandwich_vida");
	/** Ticks que dura la inflada inicial. */
	private static final int CRECE = 18;
	/** Deshincharse es un ciclo de retorno más lento que la inflada de golpe. */
	private static final int ENCOGE = 24;

	/**
	 * Iterated only on the server tick and at shutdown; an entity appears here at most once
	 * because crecer extends an existing entry instead of adding a second.
	 */
	private static final List<Gigante> ACTIVOS = new ArrayList<>();

	private final LivingEntity e;
	private final float fuerza;
	private float tamano;
	/** Ticks a tamaño completo: el efecto va de CRECE a CRECE + dura. */
	private int dura;
	/**
	 * Ticks since the growth began; the phase is chosen only from this value against CRECE, dura
	 * and ENCOGE.
	 */
	private int t = 0;

	private Gigante(LivingEntity e, float tamano, int dura, float fuerza) {
		this.e = e;
		this.fuerza = fuerza;
		this.tamano = tamano;
		this.dura = dura;
	}

	public static void iniciar() {
		ServerTickEvents.END_SERVER_TICK.register(servidor -> {
			Iterator<Gigante> it = ACTIVOS.iterator();
			while (it.hasNext()) {
				Gigante g = it.next();
				// Removal goes through the iterator, so entries can drop out during the same pass
				// without a concurrent modification error.
				if (!g.avanzar()) {
					g.quitar();
					it.remove();
				}
			}
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(servidor -> {
			// On shutdown every modifier is stripped so none stays on an entity that gets saved.
			for (Gigante g : ACTIVOS) g.quitar();
			ACTIVOS.clear();
		});
	}

	public static boolean es(LivingEntity e) {
		for (Gigante g : ACTIVOS) if (g.e == e) return true;
		return false;
	}

	/** ¿Está todavía en la fase de inflarse? */
	public static boolean creciendo(LivingEntity e) {
		for (Gigante g : ACTIVOS) if (g.e == e) {
			return g.t < CRECE;
		}
		return false;
	}

	/** Crecer con la fuerza por defecto. */
	public static void crecer(LivingEntity e, float tamano, int dura) {
		crecer(e, tamano, dura, 2.5F);
	}

	/** Si ya está gigante le alarga el tiempo (y si ya se deshinchaba, vuelve a
	 *  tamaño completo); si no, lo hincha con la fuerza indicada. Solo en el
	 *  servidor. */
	public static void crecer(LivingEntity e, float tamano, int dura, float fuerza) {
		if (!(e.level() instanceof ServerLevel nivel)) return;
		for (Gigante g : ACTIVOS) if (g.e == e) {
			// If it was already shrinking, it jumps back to the start of full size: with CRECE 18
			// and dura 600, t 630 becomes 18.
			if (g.t >= CRECE + g.dura) g.t = CRECE;
			// Only ever lengthens: 100 ticks into full size (t 118) with dura 600 and a new 300,
			// 118-18+300 = 400 < 600, so dura stays 600.
			g.dura = Math.max(g.dura, g.t - CRECE + dura);
			return;
		}
		Gigante g = new Gigante(e, tamano, dura, fuerza);
		ACTIVOS.add(g);
		// Fuerza: el daño se multiplica por la fuerza, y cuesta más empujarlo.
		modificar(e, Attributes.ATTACK_DAMAGE, ID_FUERZA, fuerza - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
		// Added value: 0.6 more knockback resistance on top of the base.
		modificar(e, Attributes.KNOCKBACK_RESISTANCE, ID_EMPUJE, 0.6, AttributeModifier.Operation.ADD_VALUE);
		// Vida: solo a los que no son jugadores, y se curan hasta el nuevo máximo.
		if (!(e instanceof Player)) {
			// Multiplies base health by fuerza: with 4.0 the modifier is +3.0, so a base of 20
			// becomes 80.
			modificar(e, Attributes.MAX_HEALTH, ID_VIDA, fuerza - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
			// Heals after raising the maximum so the extra health is filled at once.
			e.setHealth(e.getMaxHealth());
		}
		sonido(nivel, e, SoundEvents.PUFFER_FISH_BLOW_UP, 1.4f, 0.5f); // el "arranque" de la inflada
		sonido(nivel, e, SoundEvents.PLAYER_LEVELUP, 0.6f, 0.6f);
		nivel.sendParticles(ColorParticleOption.create(ParticleTypes.FLASH, 0xFFFFFFFF), e.getX(), e.getY() + 0.8, e.getZ(), 1, 0, 0, 0, 0);
		nivel.sendParticles(ParticleTypes.CLOUD, e.getX(), e.getY() + 0.3, e.getZ(), 24, 0.6, 0.2, 0.6, 0.12);
		nivel.sendParticles(ParticleTypes.END_ROD, e.getX(), e.getY() + 0.8, e.getZ(), 20, 0.3, 0.5, 0.3, 0.15);
	}

	private static void modificar(LivingEntity e, Holder<Attribute> atributo, Identifier id, double valor, AttributeModifier.Operation op) {
		AttributeInstance a = e.getAttribute(atributo);
		// Entities without this attribute are left alone instead of failing.
		if (a != null) a.addOrUpdateTransientModifier(new AttributeModifier(id, valor, op));
	}

	private static void quitarMod(LivingEntity e, Holder<Attribute> atributo, Identifier id) {
		AttributeInstance a = e.getAttribute(atributo);
		if (a != null) a.removeModifier(id);
	}

	/** UUID determinista a partir del id. */
	private static UUID uuid(Identifier id) {
		return UUID.nameUUIDFromBytes(id.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void sonido(ServerLevel nivel, LivingEntity e, SoundEvent s, float vol, float tono) {
		nivel.playSound(null, e.getX(), e.getY(), e.getZ(), s, SoundSource.NEUTRAL, vol, tono);
	}

	private void quitar() {
		quitarMod(e, Attributes.SCALE, ID_TAMANO);
		quitarMod(e, Attributes.ATTACK_DAMAGE, ID_FUERZA);
		quitarMod(e, Attributes.KNOCKBACK_RESISTANCE, ID_EMPUJE);
		quitarMod(e, Attributes.MAX_HEALTH, ID_VIDA);
		// al quitar la vida extra no les dejamos vida fantasma por encima del máximo
		if (e.getHealth() > e.getMaxHealth()) e.setHealth(e.getMaxHealth());
	}

	/** Un tick del ciclo; falso cuando se ha acabado y hay que quitarse de en
	 *  medio (o se ha volatilizado la entidad). */
	private boolean avanzar() {
		// A removed or dead entity returns false, and the tick loop strips its modifiers and drops
		// the entry.
		if (e.isRemoved() || !e.isAlive()) return false; // la entidad ya no está
		t++;
		// velocidad mientras dura el efecto
		if (t % 10 == 1) e.addEffect(new MobEffectInstance(Compat.efecto("speed"), 25, 0, false, false));
		// En mitad de la inflada suelta una nube de humo.
		if (t == CRECE - 9) {
			ServerLevel nivel = (ServerLevel) e.level();
			nivel.sendParticles(ParticleTypes.POOF, e.getX(), e.getY() + 1.0, e.getZ(), 16, 0.6, 0.6, 0.6, 0.08);
			sonido(nivel, e, SoundEvents.ZOMBIE_VILLAGER_CURE, 0.4f, 2f);
		}
		final float s;
		final int finGrande = CRECE + dura;
		if (t < CRECE) {
			if (t < 4) {
				// primero encoge un poco antes del estirón: la semilla del rebote
				double k = t / 4.0 * Math.PI * 0.5;
				s = 1f - 0.12f * (float) Math.sin(k);
			} else {
				// se hincha de sopetón con un rebote amortiguado, no es un zoom plano
				float k = (t - 4) / (float) (CRECE - 4);
				// k goes 0..1 over t 4..17; exp(-5k)·cos(2.5πk) gives overshoot and decay,
				// starting at 0.88 and ending near tamano (k 1: exp(-5)·cos(2.5π) ≈ 0).
				s = 0.88f + (tamano - 0.88f) * (1f - (float) (Math.exp(-5.0 * k) * Math.cos(k * Math.PI * 2.5)));
			}
		} else if (t < finGrande) {
			s = tamano; // ya está firme
		} else if (t < finGrande + ENCOGE) {
			float k = (t - finGrande) / (float) ENCOGE;
			// Smoothstep: eases from tamano toward 1 with zero slope at both ends.
			float suave = k * k * (3f - 2f * k);
			// The wobble shrinks with (1-k) and is gone when the scale reaches 1.
			s = tamano + (1f - tamano) * suave + 0.04f * (float) Math.sin(t * 1.7) * (1f - k); // se desinfla con un vaivén de globo
			// Only the first shrinking tick plays the deflation sound.
			if (t == finGrande) {
				ServerLevel nivel = (ServerLevel) e.level();
				sonido(nivel, e, SoundEvents.PUFFER_FISH_BLOW_OUT, 1.2f, 0.7f); // sonido de la deshinchada
				nivel.sendParticles(ParticleTypes.POOF, e.getX(), e.getY() + 0.6, e.getZ(), 12, 0.4, 0.4, 0.4, 0.03);
			}
		} else {
			return false; // se acabó el efecto
		}
		// Multiplier relative to the base: s 1.7 gives +0.7, that is 170% of the base scale.
		modificar(e, Attributes.SCALE, ID_TAMANO, s - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
		return true;
	}
}
