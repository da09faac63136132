/*
 * Grants the mod's advancements by short name. dar turns the name into a mod identifier with
 * Talderex.id, looks it up on the server and awards its "hecho" criterion. darCerca finds the
 * players around a point and calls dar for each one. A name with no matching advancement is
 * silently ignored.
 */
package com.talderex;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Logros del mod: se conceden a los jugadores del servidor por su nombre.
 */
public final class Logros {
	public static final String RAIZ = "raiz";
	public static final String TRATO = "trato";
	public static final String TOJI = "toji";
	public static final String GIGANTE = "gigante";
	public static final String CONGA = "conga";
	public static final String GLOBOS = "globos";
	public static final String PELUCHE = "peluche";
	public static final String GUARDAESPALDAS = "guardaespaldas";

	public static void dar(Player jugador, String logro) {
		// Only a ServerPlayer carries advancement progress, so any other Player, such as a
		// client-side one, returns without effect.
		if (!(jugador instanceof ServerPlayer sp)) return;
		MinecraftServer s = sp.level().getServer();
		if (s == null) return;
		AdvancementHolder a = s.getAdvancements().get(Talderex.id(logro));
		if (a != null) sp.getAdvancements().award(a, "hecho");
	}

	/** Reparte el logro a todos los jugadores que estén cerca. */
	public static void darCerca(ServerLevel nivel, net.minecraft.world.phys.Vec3 p, double radio, String logro) {
		// The area is a cube with sides of 2·radio, not a sphere, so a player near a corner up to
		// about 1.73·radio away still gets the advancement.
		for (Player j : nivel.getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(p, p).inflate(radio)))
			dar(j, logro);
	}

	private Logros() {}
}
