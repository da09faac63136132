// Stand-in for the host's AbstractVillager: a mob that trades; it makes its offers (updateTrades) the first time they are asked for, and holds the player trading with it.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
	protected MerchantOffers offers;
	private Player jugadorComerciando;

	protected AbstractVillager(EntityType<? extends AbstractVillager> tipo, Level nivel) { super(tipo, nivel); }

	/** The offers; on the server the first call makes them through {@link #updateTrades}. */
	@Override
	public MerchantOffers getOffers() {
		if (!(level() instanceof ServerLevel nivel)) throw new IllegalStateException("Cannot load Villager offers on the client");
		if (offers == null) {
			offers = new MerchantOffers();
			updateTrades(nivel);
		}
		return offers;
	}

	/** Fills {@link #offers} with this trader's offers. */
	protected abstract void updateTrades(ServerLevel nivel);

	@Override
	public void setTradingPlayer(Player jugador) { this.jugadorComerciando = jugador; }

	@Override
	public Player getTradingPlayer() { return jugadorComerciando; }

	public boolean isTrading() { return jugadorComerciando != null; }

	/** A trade was made: the offer is used once more, the trader is quiet a while and gives its reward. */
	@Override
	public void notifyTrade(MerchantOffer oferta) {
		oferta.increaseUses();
		reiniciarSonidoAmbiente();
		rewardTradeXp(oferta);
	}

	protected abstract void rewardTradeXp(MerchantOffer oferta);

	/** The payment on the trade screen changed: the trader says yes (a result) or no. */
	@Override
	public void notifyTradeUpdated(ItemStack resultado) {
		// Sounds on every change here; the real trader stays quiet within 20 ticks of its last
		// sound.
		if (level() != null && !level().isClientSide())
			playSound(getTradeUpdatedSound(!resultado.isEmpty()), getSoundVolume(), getVoicePitch());
	}

	@Override
	public abstract SoundEvent getNotifyTradeSound();

	protected abstract SoundEvent getTradeUpdatedSound(boolean bueno);

	@Override
	public void die(DamageSource fuente) {
		super.die(fuente);
		setTradingPlayer(null);
	}
}
