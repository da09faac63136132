// Stand-in for the host's CommandBuildContext (the mod's command lambda receives it and does not use it).
package net.minecraft.commands;

/**
 * Empty here, unlike the game's, which supplies registry lookups.
 */
public class CommandBuildContext {
}
