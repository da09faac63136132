// Stand-in for the host's DamageSource: the kind of damage (a damage type id) and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import java.util.Set;

/**
 * Unlike the game's, this matches damage types against fixed id sets, not the damage type tags
 * that data packs can extend.
 */
public class DamageSource {
	/** Damage types that hurt even invulnerable entities and creative players. */
	private static final Set<String> SIN_INVULNERABILIDAD = Set.of("generic_kill", "out_of_world");
	/** Damage types that fire-immune entities ignore. */
	private static final Set<String> FUEGO = Set.of("in_fire", "on_fire", "lava", "hot_floor", "campfire", "fireball", "unattributed_fireball");

	private final Identifier tipo;
	private final Entity directa;
	private final Entity causante;

	/** {@code directa} is what touched the victim (an arrow), {@code causante} who is to blame (the archer). */
	public DamageSource(Identifier tipo, Entity directa, Entity causante) {
		this.tipo = tipo;
		this.directa = directa;
		this.causante = causante;
	}

	/** Who is to blame for the damage. */
	public Entity getEntity() { return causante; }

	public Entity getDirectEntity() { return directa; }

	public boolean ignoraInvulnerabilidad() {
		return tipo.getNamespace().equals("minecraft") && SIN_INVULNERABILIDAD.contains(tipo.getPath());
	}

	public boolean esFuego() {
		return tipo.getNamespace().equals("minecraft") && FUEGO.contains(tipo.getPath());
	}

	@Override
	public String toString() {
		return "DamageSource (" + tipo + (causante == null ? "" : ", " + causante) + ")";
	}
}
