// Stand-in for the host's AdvancementHolder: an advancement's id and the names of its criteria.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

import java.util.Set;

/**
 * Holds the criteria names directly; the game's holder holds the Advancement itself.
 */
public record AdvancementHolder(Identifier id, Set<String> criterios) {
}
