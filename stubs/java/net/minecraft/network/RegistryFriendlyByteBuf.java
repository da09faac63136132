// Stand-in for the host's RegistryFriendlyByteBuf (the play channel's buffer).
package net.minecraft.network;

/**
 * Carries no registry access, unlike the game's class.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf() { super(); }

	public RegistryFriendlyByteBuf(byte[] datos, int largo) { super(datos, largo); }
}
