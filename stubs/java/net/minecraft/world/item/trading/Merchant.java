// Stand-in for the host's Merchant: something that trades with a player through offers.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
	void setTradingPlayer(Player jugador);

	Player getTradingPlayer();

	MerchantOffers getOffers();

	void notifyTrade(MerchantOffer oferta);

	void notifyTradeUpdated(ItemStack resultado);

	net.minecraft.sounds.SoundEvent getNotifyTradeSound();

	boolean showProgressBar();

	/** Opens the trade screen for the player: the player then holds this merchant, its title and level. */
	default void openTradingScreen(Player jugador, Component titulo, int nivel) {
		jugador.abrirComercio(this, titulo, nivel);
	}

	/**
	 * The player takes the result of offer {@code indice}: pays its costs from the inventory, gets
	 * the result (dropped when it does not fit) and the merchant is told. False when the offer is
	 * used up or the player cannot pay.
	 */
	default boolean comerciar(Player jugador, int indice) {
		// The game has no such method; its trades go through the merchant screen's result slot.
		MerchantOffers ofertas = getOffers();
		if (indice < 0 || indice >= ofertas.size()) return false;
		MerchantOffer oferta = ofertas.get(indice);
		if (oferta.isOutOfStock()) return false;
		ItemCost a = oferta.getItemCostA();
		ItemCost b = oferta.getItemCostB().orElse(null);
		var inv = jugador.getInventory();
		if (inv.countItem(a.item()) < a.count() || (b != null && inv.countItem(b.item()) < b.count())) return false;
		inv.quitar(a.item(), a.count());
		if (b != null) inv.quitar(b.item(), b.count());
		ItemStack resultado = oferta.assemble();
		notifyTradeUpdated(resultado);
		if (!inv.add(resultado) && !resultado.isEmpty()) jugador.drop(resultado, false);
		notifyTrade(oferta);
		return true;
	}
}
