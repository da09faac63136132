// Stand-in for the host's PlayerAdvancements: the criteria one player has been awarded.
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayerAdvancements {
	private final Map<Identifier, Set<String>> obtenidos = new HashMap<>();

	/** Awards a criterion; true when it was not awarded before. */
	public boolean award(AdvancementHolder logro, String criterio) {
		if (!logro.criterios().contains(criterio)) return false;
		// Unlike the game, finishing an advancement here grants no rewards.
		return obtenidos.computeIfAbsent(logro.id(), k -> new HashSet<>()).add(criterio);
	}

	/** Whether every criterion of the advancement has been awarded. */
	public boolean hecho(AdvancementHolder logro) {
		// Needs every criterion; the game follows the advancement's requirements list instead.
		return obtenidos.getOrDefault(logro.id(), Set.of()).containsAll(logro.criterios());
	}
}
