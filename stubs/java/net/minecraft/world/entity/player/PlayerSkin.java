// Stand-in for the host's PlayerSkin: a player's skin texture and its arm model.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

/**
 * Only body and model here; the game's record also carries cape, elytra and a secure flag.
 */
public record PlayerSkin(ClientAsset.Texture body, PlayerModelType model) {
}
