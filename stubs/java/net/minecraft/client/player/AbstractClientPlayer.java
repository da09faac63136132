// Stand-in for the host's AbstractClientPlayer: a player on the client (the local one, or a copy of another), with its skin and the skin layers it shows.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public abstract class AbstractClientPlayer extends Player {
	/** The skin layers shown, one bit per {@link PlayerModelPart} ordinal: all of them, as the game starts. */
	public int capasPiel = (1 << PlayerModelPart.values().length) - 1;

	protected AbstractClientPlayer(ClientLevel nivel, String nombre) {
		super(nivel, nombre);
	}

	/** With no skin downloaded, the default one its UUID picks: odd hash, the slim Alex; even, the wide Steve. */
	public PlayerSkin getSkin() {
		// The game picks from more default skins than these two.
		boolean fino = (getUUID().hashCode() & 1) == 1;
		return new PlayerSkin(new ClientAsset.Texture(Identifier.withDefaultNamespace(fino
				? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png")),
			fino ? PlayerModelType.SLIM : PlayerModelType.WIDE);
	}

	public boolean isModelPartShown(PlayerModelPart parte) {
		return (capasPiel & (1 << parte.ordinal())) != 0;
	}
}
