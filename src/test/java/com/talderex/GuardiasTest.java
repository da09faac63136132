/*
 * Runs guard, giant, healer, archer and occultist behaviour on a Llano stone floor. Wimblies,
 * husks and players are placed with its helpers, and time advances with m.ticks or with m.hasta
 * until a condition holds. Giant growth is checked through Gigante's changes to scale, max health
 * and attack damage, and through their undoing. Toy displays tagged Juguete3D.ETIQUETA show which
 * item a wimbly is using.
 */
package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.entity.Gigante;
import com.talderex.entity.Hechizo;
import com.talderex.item.Juguete3D;
import com.talderex.util.Compat;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.talderex.Llano.Y;
import static org.junit.jupiter.api.Assertions.*;

/** Guardias, gigantes, el curandero, el arquero y la ocultista, en un llano del sustituto. */
class GuardiasTest {
	/**
	 * Each test instance builds its own Llano, and Y is the ground height used for all placement.
	 */
	private final Llano m = new Llano();
	private final ServerLevel nivel = m.nivel;

	/**
	 * The stone floor spans -12 to 12 on X and Z; anything placed outside it needs its own floor,
	 * as the archer test adds.
	 */
	GuardiasTest() { m.suelo(-12, -12, 12, 12, "stone"); }

	/**
	 * Stops the server after each test so no server outlives its test.
	 */
	@AfterEach
	void parar() { m.p.servidor.stop(); }

	/**
	 * Puts a husk on the floor at the given coordinates and adds it to the level so it ticks.
	 */
	private Husk husk(double x, double z) {
		Husk h = Compat.crear(EntityTypes.HUSK, nivel);
		Compat.colocar(h, x, Y, z, 0);
		nivel.addFreshEntity(h);
		return h;
	}

	/** ¿Hay un display de juguete con ese objeto? */
	private boolean display(String objeto) {
		// Matches on the tag and on the item's registry id string, for example talderex:sandwich.
		return nivel.entidades().stream().anyMatch(e -> e instanceof Display.ItemDisplay d && d.entityTags().contains(Juguete3D.ETIQUETA)
			&& BuiltInRegistries.ITEM.getKey(d.getItemStack().getItem()).toString().equals(objeto));
	}

	@Test
	void elGuardiaGolpeadoSeComeElSandwichCreceYPelea() {
		Bolsillin g = m.wimbly(Clase.GUARDIA, 0.5, 0.5);
		ServerPlayer j = m.jugador(2.5, 0.5, ItemStack.EMPTY);
		m.ticks(5);
		// Within 2 ticks of the hit, accion is 15 and the sandwich display is out. Forty ticks
		// later the guard is a giant with scale 1.7 and 64 max health.
		j.attack(g);
		m.ticks(2);
		assertEquals(15, g.getAccion());
		assertTrue(display("talderex:sandwich"));
		m.ticks(40);
		assertTrue(Gigante.es(g));
		assertEquals(1.7, g.getScale(), 1e-3);
		assertEquals(64, g.getMaxHealth(), 1e-3);
		assertTrue(m.logro(j, "guardaespaldas"));
		// The attacker becomes the target and drops below 20 health within 100 ticks.
		assertSame(j, g.getTarget());
		assertTrue(m.hasta(100, () -> j.getHealth() < 20), "le devuelve el golpe");
	}

	@Test
	void elGuardiaVaAPorElMonstruoYLosDemasHuyen() {
		Bolsillin g = m.wimbly(Clase.GUARDIA, 0.5, 0.5), w = m.wimbly(Clase.MINERO, 0.5, 4.5);
		Husk h = husk(5.5, 5.5);
		assertTrue(m.hasta(300, () -> !h.isAlive()), "el guardia lo tumba");
		assertTrue(Gigante.es(g));
		// A squared distance above 64 means the miner ended more than 8 blocks from where the husk
		// spawned.
		assertTrue(w.distanceToSqr(5.5, Y, 5.5) > 8 * 8, "el minero se aparta");
	}

	@Test
	void alCreativoQueLePegaNoLoPersigue() {
		Bolsillin g = m.wimbly(Clase.GUARDIA, 0.5, 0.5);
		ServerPlayer j = m.jugador(2.5, 0.5, ItemStack.EMPTY);
		// In creative the guard still starts eating (accion 15), but it never targets the player,
		// who keeps 20 health.
		j.setGameMode(GameType.CREATIVE);
		m.ticks(5);
		j.attack(g);
		m.ticks(2);
		assertEquals(15, g.getAccion());
		m.ticks(60);
		assertNull(g.getTarget());
		assertEquals(20, j.getHealth());
	}

	@Test
	void crecerSeAlargaAlRepetirYSeDeshaceAlAcabarOMorir() {
		Husk h = husk(0.5, 0.5), k = husk(5.5, 0.5);
		ServerPlayer j = m.jugador(-5.5, 0.5, ItemStack.EMPTY);
		double golpe = h.getAttributeValue(Attributes.ATTACK_DAMAGE);
		// With factor 3, a husk's max health goes from 20 to 60, its health is filled to 60 and
		// its attack damage triples. h lasts 40 ticks, while k and the player last 600.
		Gigante.crecer(h, 2f, 40, 3f);
		Gigante.crecer(k, 2f, 600, 3f);
		Gigante.crecer(j, 2f, 600, 3f);
		assertEquals(60, h.getMaxHealth(), 1e-3);
		assertEquals(60, h.getHealth(), 1e-3);
		m.ticks(50);
		assertEquals(2, h.getScale(), 1e-3);
		assertEquals(golpe * 3, h.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
		// The player grows to scale 2 but keeps 20 max health.
		assertEquals(20, j.getMaxHealth(), 1e-3);
		assertEquals(2, j.getScale(), 1e-3);
		// A second crecer on the still-grown h extends it: 35 ticks later it is still at 2, and 40
		// more ticks restore scale, health and damage.
		Gigante.crecer(h, 2f, 40);
		m.ticks(35);
		assertEquals(2, h.getScale(), 1e-3, "repetido dura más");
		m.ticks(40);
		assertFalse(Gigante.es(h));
		assertEquals(1, h.getScale(), 1e-3);
		assertEquals(20, h.getMaxHealth(), 1e-3);
		assertEquals(golpe, h.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
		// Killing k and discarding j undoes their growth within one tick instead of after 600.
		k.kill(nivel);
		j.discard();
		m.ticks(1);
		assertEquals(20, k.getMaxHealth(), 1e-3);
		assertEquals(1, j.getScale(), 1e-3);
		assertFalse(Gigante.es(k) || Gigante.es(j));
	}

	@Test
	void elCuranderoLeTiraUnaPocionAlMasHerido() {
		Bolsillin c = m.wimbly(Clase.CURANDERO, 0.5, 0.5), a = m.wimbly(Clase.MINERO, 4.5, 0.5), b = m.wimbly(Clase.MINERO, 0.5, 5.5);
		a.setHealth(10);
		b.setHealth(4);
		// b, at 4 health, is the most hurt, so the potion goes to b, which reaches at least 12 (4
		// plus 8) while a stays at 10.
		assertTrue(m.hasta(40, () -> display("talderex:pocion_curandero")));
		assertTrue(m.hasta(40, () -> b.getHealth() >= 12), "cura 8");
		assertEquals(10, a.getHealth(), 1e-3);
		assertTrue(b.hasEffect(Compat.efecto("regeneration")));
	}

	@Test
	void elArqueroDisparaAlMonstruoCercanoYNoAlLejano() {
		// Extra floor under the far husk at x -39.5, about 40 blocks away.
		m.suelo(-44, -3, -36, 3, "stone");
		Bolsillin a = m.wimbly(Clase.ARQUERO, 0.5, 0.5);
		Husk cerca = husk(10.5, 0.5);
		husk(-39.5, 0.5);
		assertTrue(m.hasta(100, () -> cerca.getHealth() < cerca.getMaxHealth()), "la flecha le da");
		// Every arrow either flies toward +X or lies grounded, so none was shot at the far husk.
		assertTrue(nivel.entidades().stream().allMatch(e -> !(e instanceof Arrow f) || f.getDeltaMovement().x > 0 || f.enSuelo()));
		cerca.discard();
		// With the near husk gone, the arrow count stays fixed for 50 ticks, so the far husk draws
		// no shots.
		long flechas = nivel.entidades().stream().filter(e -> e instanceof Arrow).count();
		m.ticks(50);
		assertEquals(flechas, nivel.entidades().stream().filter(e -> e instanceof Arrow).count());
	}

	@Test
	void laOcultistaGolpeadaSeEnfadaLanzaSuHechizoYNoComercia() {
		Bolsillin o = m.wimbly(Clase.OCULTISTA, 0.5, 0.5);
		ServerPlayer j = m.jugador(3.5, 0.5, ItemStack.EMPTY);
		m.ticks(5);
		j.attack(o);
		m.ticks(1);
		// One tick after the hit she is casting and angry, and the ENFADO sound has played.
		assertTrue(Hechizo.lanzando(o) && o.enfadado());
		assertTrue(nivel.sonidos().stream().anyMatch(s -> s.sonido() == Sonidos.ENFADO));
		// Interacting with her opens no trade.
		o.interact(j, InteractionHand.MAIN_HAND);
		assertNull(j.getComercio());
	}
}
