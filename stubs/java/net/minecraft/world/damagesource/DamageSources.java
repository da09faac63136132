// Stand-in for the host's DamageSources: makes the damage sources of one level.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	/**
	 * Unlike the game's, takes no registry access, and the no-entity sources below are made anew
	 * per call where the game keeps one.
	 */
	public DamageSources() {}

	private static DamageSource de(String tipo, Entity directa, Entity causante) {
		return new DamageSource(Identifier.withDefaultNamespace(tipo), directa, causante);
	}

	/** A source of the given damage type, dealt by {@code causante} (or by nobody). */
	public DamageSource source(Identifier tipo, Entity causante) {
		return new DamageSource(tipo, causante, causante);
	}

	public DamageSource playerAttack(Player jugador) { return de("player_attack", jugador, jugador); }

	public DamageSource mobAttack(LivingEntity atacante) { return de("mob_attack", atacante, atacante); }

	public DamageSource arrow(Entity flecha, Entity tirador) { return de("arrow", flecha, tirador); }

	public DamageSource generic() { return de("generic", null, null); }

	public DamageSource genericKill() { return de("generic_kill", null, null); }

	public DamageSource magic() { return de("magic", null, null); }

	public DamageSource drown() { return de("drown", null, null); }

	public DamageSource inWall() { return de("in_wall", null, null); }

	public DamageSource fall() { return de("fall", null, null); }
}
