/*
 * Tests trading with wimblies the way a player does it, by clicking one and then trading. Clicking
 * opens the offers and grants advancements, a trade gives items and later experience, an empty
 * offer list gives a complaint sound instead, sold-out offers restock only on a later day, and a
 * DOMADOR's spawn-egg sale turns into a tamed pet. The constructor lays stone around the origin
 * and gives the player 64 emeralds to pay with.
 */
package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.item.Objetos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** El trueque con los wimblies, como lo hace un jugador con el clic derecho en el sustituto. */
class TratosTest {
	/**
	 * A new Llano per test, since JUnit makes one instance per test method.
	 */
	private final Llano m = new Llano();
	private final ServerLevel nivel = m.nivel;
	private final ServerPlayer j;

	TratosTest() {
		m.suelo(-10, -10, 10, 10, "stone");
		j = m.jugador(0.5, 3.5, new ItemStack(Items.EMERALD, 64));
	}

	@AfterEach
	void parar() { m.p.servidor.stop(); }

	/** El primer trato cuyo resultado es de los dados, o -1. */
	private static int trato(Bolsillin b, Set<Item> que) {
		// The index is into getOffers(), the form comerciar takes.
		List<MerchantOffer> o = b.getOffers();
		for (int i = 0; i < o.size(); i++) if (que.contains(o.get(i).getResult().getItem())) return i;
		return -1;
	}

	@Test
	void alClicarAbreSusTratosYAlComerciarCelebra() {
		Bolsillin b = m.wimbly(Clase.CANTINERO, 0.5, 0.5);
		assertEquals(InteractionResult.SUCCESS, b.interact(j, InteractionHand.MAIN_HAND));
		assertSame(b, j.getComercio());
		assertTrue(m.logro(j, "raiz"));
		assertTrue(b.getOffers().size() >= 6);
		int i = trato(b, Set.of(Objetos.CERVEZA));
		assertTrue(b.comerciar(j, i));
		// One trade of the beer offer leaves 2 beers in the inventory.
		assertEquals(2, j.getInventory().countItem(Objetos.CERVEZA));
		assertTrue(m.logro(j, "trato"));
		j.closeContainer();
		m.ticks(1);
		// Action code 3 is expected one tick after the trading screen closes.
		assertEquals(3, b.getAccion());
		m.ticks(60);
		assertTrue(j.totalExperience >= 3 && j.totalExperience <= 6, "xp " + j.totalExperience);
	}

	@Test
	void sinTratosSeQuejaYNoAbre() {
		Bolsillin b = m.wimbly(Clase.MINERO, 0.5, 0.5);
		b.getOffers().clear();
		assertEquals(InteractionResult.SUCCESS, b.interact(j, InteractionHand.MAIN_HAND));
		assertNull(j.getComercio());
		assertTrue(m.logro(j, "raiz"));
		assertTrue(nivel.sonidos().stream().anyMatch(s -> s.sonido() == Sonidos.NO));
	}

	@Test
	void losTratosAgotadosSeReponenAlDiaSiguiente() {
		// With the daylight cycle off, time moves only by the time set commands.
		m.p.consola("gamerule doDaylightCycle false");
		m.p.consola("time set 5000");
		Bolsillin b = m.wimbly(Clase.CANTINERO, 0.5, 0.5);
		b.interact(j, InteractionHand.MAIN_HAND);
		MerchantOffer o = b.getOffers().get(trato(b, Set.of(Objetos.CERVEZA)));
		// Trades the same offer until comerciar returns false, re-finding its index each pass.
		while (b.comerciar(j, b.getOffers().indexOf(o))) {}
		assertTrue(o.isOutOfStock());
		m.ticks(80);
		assertTrue(o.isOutOfStock(), "el mismo día no");
		// 29000 is 24000 + 5000: the same hour one day later, after which the uses must be back to
		// 0.
		m.p.consola("time set 29000");
		m.ticks(40);
		assertEquals(0, o.getUses());
	}

	@Test
	void elDomadorTeVendeUnHuevoYAparecesTuMascotaDomada() {
		Set<Item> huevos = Set.of(Items.WOLF_SPAWN_EGG, Items.CAT_SPAWN_EGG, Items.PARROT_SPAWN_EGG);
		Bolsillin d = m.wimbly(Clase.DOMADOR, 0.5, 0.5);
		// no todos los domadores sacan huevos entre sus tratos: se busca uno que sí
		for (int k = 0; k < 30 && trato(d, huevos) < 0; k++) {
			d.discard();
			d = m.wimbly(Clase.DOMADOR, 0.5, 0.5);
		}
		int i = trato(d, huevos);
		Item huevo = d.getOffers().get(i).getResult().getItem();
		d.interact(j, InteractionHand.MAIN_HAND);
		assertTrue(d.comerciar(j, i));
		assertNull(j.getComercio(), "cierra el trueque mientras toca");
		assertEquals(1, j.getInventory().countItem(huevo));
		m.ticks(55);
		assertEquals(0, j.getInventory().countItem(huevo));
		// The box spans y 140 to 160 and must hold exactly one tamable animal.
		List<TamableAnimal> mascotas = nivel.getEntitiesOfClass(TamableAnimal.class, new AABB(-10, 140, -10, 10, 160, 10));
		assertEquals(1, mascotas.size());
		TamableAnimal t = mascotas.get(0);
		assertTrue(t.isTame() && t.isOwnedBy(j) && t.isPersistenceRequired());
		// The pet lands 1.5 blocks from the domador, give or take 0.6.
		assertEquals(1.5, t.distanceTo(d), 0.6);
	}
}
