// Stand-in for the host's FabricSpriteProvider: the sprites a particle type's definition lists.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.SpriteSet;

public interface FabricSpriteProvider extends SpriteSet {
}
