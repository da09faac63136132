package com.talderex.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Objeto que se usa en el aire: la subclase decide en usar() si el uso tuvo efecto.
 */
public abstract class CompatItem extends Item {

    protected CompatItem(Item.Properties propiedades) {
        super(propiedades);
    }

    /** Te usa (true) o te falla (false). */
    protected abstract boolean usar(Level nivel, Player jugador, InteractionHand mano);

    @Override
    public InteractionResult use(Level nivel, Player jugador, InteractionHand mano) {
        return usar(nivel, jugador, mano) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
