/*
 * Tests the daily life of wimblies on flat test ground built anew for each case. The cases cover
 * reading home, bed and theme from entity tags, sleeping at night, each trade working at its
 * block, the occultist's chant timing, walking home from afar, the afternoon snack, chatting and
 * tag between pairs, rescue from walls and water, the party candy's conga and its music, and the
 * whistle. m.suelo lays floor, m.wimbly spawns one with optional tags, and Llano.Y, written as 150
 * in the tags, is the level they stand in.
 */
package com.talderex;

import com.talderex.block.Bloques;
import com.talderex.entity.Accion;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.item.Objetos;
import com.talderex.world.Tema;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import static com.talderex.Llano.Y;
import static org.junit.jupiter.api.Assertions.*;

/** La vida diaria de los wimblies en un llano del sustituto: su casa, sus horas, su oficio, la conga y el silbato. */
class WimbliesTest {
	private final Llano m = new Llano();
	private final ServerLevel nivel = m.nivel;

	@AfterEach
	void parar() { m.p.servidor.stop(); }

	/**
	 * Horizontal distance only: a wimbly at x 3.5, z 4.5 is hypot(3, 4) = 5 from (0.5, 0.5),
	 * whatever its height.
	 */
	private static double lejos(Bolsillin b, double x, double z) { return Math.hypot(b.getX() - x, b.getZ() - z); }

	@Test
	void alCargarseTomaElTemaDeSuCasaYSinCasaSeQuedaDondeEsta() {
		m.suelo(-5, -5, 12, 5, "stone");
		// otro is the next theme ordinal, wrapping to 0 after the last, so it differs from tema
		// whenever there is more than one theme.
		int tema = Tema.de(nivel.getBiome(new BlockPos(-200, Y, 100))).ordinal(), otro = (tema + 1) % Tema.values().length;
		// Spawned with the wrong theme tag; loading must swap it for the theme of the biome at its
		// tagged home.
		Bolsillin a = m.wimbly(Clase.MINERO, 0.5, 0.5, "bols_tema_" + otro, "bols_casa_-200_150_100", "bols_cama_-198_150_101");
		assertEquals(new BlockPos(-200, Y, 100), a.getCasa());
		assertEquals(new BlockPos(-198, Y, 101), a.getCama());
		assertEquals(tema, a.getTema());
		assertTrue(a.entityTags().contains("bols_tema_" + tema) && !a.entityTags().contains("bols_tema_" + otro));
		assertTrue(a.isPersistenceRequired());

		// With no home tag the home is its own block: x 4.5 floors to 4 and z -2.5 to -3.
		Bolsillin b = m.wimbly(Clase.MINERO, 4.5, -2.5);
		assertEquals(new BlockPos(4, Y, -3), b.getCasa());
		assertTrue(b.entityTags().contains("bols_casa_4_150_-3"));
		assertEquals(Tema.de(nivel.getBiome(b.blockPosition())).ordinal(), b.getTema());
		// los de exposición guardan el tema que traen
		Bolsillin c = m.wimbly(Clase.MINERO, 8.5, 0.5, "bols_tema_" + otro, "bols_casa_-200_150_100", Talderex.EXPOSICION);
		assertEquals(otro, c.getTema());
	}

	@Test
	void deNocheVaASuCamaYDuerme() {
		m.suelo(-10, -10, 10, 10, "stone");
		m.p.consola("time set 14000");
		Bolsillin b = m.wimbly(Clase.MINERO, 0.5, 0.5, "bols_cama_6_150_3");
		assertTrue(m.hasta(200, () -> b.getAccion() == Accion.DORMIR));
		assertTrue(new BlockPos(6, Y, 3).distToCenterSqr(b.position()) < 1.2 * 1.2, b.position().toString());
	}

	private int contar(BlockPos a, BlockPos b, java.util.function.Predicate<BlockState> si) {
		int n = 0;
		for (BlockPos q : BlockPos.betweenClosed(a, b)) if (si.test(nivel.getBlockState(q))) n++;
		return n;
	}

	/** El bloque de puesto de cada oficio. */
	private static BlockState puesto(Clase c) {
		// A switch expression over the enum without default must cover every Clase, so a new trade
		// without a work block fails to compile here.
		return (switch (c) {
			case MINERO -> Blocks.COBBLESTONE; case APICULTOR -> Blocks.BEEHIVE; case COCINERO -> Blocks.FURNACE;
			case ALFARERO -> Blocks.CLAY; case TEJEDOR -> Blocks.LOOM; case CARTOGRAFO -> Blocks.CARTOGRAPHY_TABLE;
			case HERRERO -> Blocks.ANVIL; case JUGUETERO -> Blocks.DECORATED_POT; case OCULTISTA -> Bloques.ALTAR_RITUAL;
			case CANTINERO -> Bloques.BARRIL_CERVEZA; case PESCADOR, BARQUERO -> Blocks.WATER; case GRANJERO -> Blocks.FARMLAND;
			case LENADOR -> Blocks.OAK_LOG; case FLORISTA -> Blocks.POPPY; case BIBLIOTECARIO -> Blocks.BOOKSHELF;
			case MUSICO -> Blocks.NOTE_BLOCK; case GUARDIA -> Blocks.BELL; case JOYERO -> Blocks.AMETHYST_BLOCK;
			case PASTOR -> Blocks.HAY_BLOCK; case CURANDERO -> Blocks.BREWING_STAND; case ALBANIL -> Blocks.STONECUTTER;
			case CARTERO -> Blocks.BARREL; case INVENTOR -> Blocks.REDSTONE_LAMP; case ASTRONOMO -> Blocks.DAYLIGHT_DETECTOR;
			case PINTOR -> Blocks.BANNER.white(); case PANADERO -> Blocks.CAKE; case ARQUERO -> Blocks.FLETCHING_TABLE;
			case DOMADOR -> Blocks.OAK_FENCE_GATE;
		}).defaultBlockState();
	}

	@Test
	void cadaOficioVaASuPuestoYHaceSuTrabajo() {
		m.p.consola("gamerule doDaylightCycle false");
		m.p.consola("time set 5000");
		List<Bolsillin> ws = new ArrayList<>();
		ServerPlayer herrero = null, ocultista = null;
		for (Clase c : Clase.values()) {
			// Plots in rows of six, 24 blocks apart: ordinal 7 gets x 24, z 24, and each 17-wide
			// floor leaves 7 blocks to the next.
			int x = (c.ordinal() % 6) * 24, z = (c.ordinal() / 6) * 24;
			m.suelo(x - 8, z - 8, x + 8, z + 8, c == Clase.FLORISTA ? "grass_block" : "stone");
			// The work block sits at x + 5; water and farmland go one level down, into the floor,
			// the rest at Y.
			m.poner(x + 5, puesto(c).is(Blocks.WATER) || c == Clase.GRANJERO ? Y - 1 : Y, z, puesto(c));
			if (c == Clase.CARTERO) m.poner(x + 5, Y + 1, z, Blocks.LECTERN.defaultBlockState());
			// A 3x3 wheat patch on farmland at x + 5..7, z - 1..1, the same box the granjero check
			// counts at the end.
			if (c == Clase.GRANJERO) for (int dx = 5; dx < 8; dx++) for (int dz = -1; dz <= 1; dz++) {
				m.poner(x + dx, Y - 1, z + dz, Blocks.FARMLAND.defaultBlockState());
				m.poner(x + dx, Y, z + dz, Blocks.WHEAT.defaultBlockState());
			}
			if (c == Clase.HERRERO) herrero = m.jugador(x + 5.5, z + 2.5, new ItemStack(Items.IRON_PICKAXE));
			if (c == Clase.OCULTISTA) ocultista = m.jugador(x + 0.5, z + 4.5, ItemStack.EMPTY);
			// Added in Clase.values() order, so ws.get(c.ordinal()) is that trade's wimbly.
			ws.add(m.wimbly(c, x + 0.5, z + 0.5));
		}
		Bolsillin panadero = ws.get(Clase.PANADERO.ordinal());
		panadero.setHealth(6);
		herrero.getMainHandItem().setDamageValue(100);
		MerchantOffer agotado = ws.get(Clase.HERRERO.ordinal()).getOffers().get(0);
		while (!agotado.isOutOfStock()) agotado.increaseUses();
		Set<Clase> trabajan = EnumSet.noneOf(Clase.class);
		m.hasta(2000, () -> {
			// Each home is its spawn block (x, z), so x + 5.5, z + 0.5 is the centre of its work
			// block; action 4 within 3.2 of it counts as working.
			for (Bolsillin b : ws) if (b.getAccion() == 4 && lejos(b, b.getCasa().getX() + 5.5, b.getCasa().getZ() + 0.5) < 3.2) trabajan.add(b.clase);
			// The wait also runs past game time 1200 even when all have worked, before the effect
			// checks.
			return trabajan.size() == ws.size() && nivel.getGameTime() > 1200;
		});
		assertEquals(EnumSet.allOf(Clase.class), trabajan);
		assertTrue(herrero.getMainHandItem().getDamageValue() < 100, "el herrero repara");
		assertFalse(agotado.isOutOfStock(), "al acabar el turno repone");
		assertTrue(panadero.getHealth() > 6, "el pan cura");
		assertTrue(ocultista.getActiveEffects().stream().anyMatch(e -> e.getDuration() > 1000), "bendición del ritual");
		BlockPos g = ws.get(Clase.GRANJERO.ordinal()).getCasa(), f = ws.get(Clase.FLORISTA.ordinal()).getCasa();
		// Wheat placed with its default state has age 0, so any age above 0 in the patch shows
		// growth was added.
		assertTrue(contar(g.offset(5, 0, -1), g.offset(7, 0, 1), q -> q.getValue(BlockStateProperties.AGE_7) > 0) > 0, "el granjero abona");
		// More than one small flower must appear on the florista's 17x17 grass plot.
		assertTrue(contar(f.offset(-8, 0, -8), f.offset(8, 0, 8), q -> q.is(BlockTags.SMALL_FLOWERS)) > 1, "la florista planta");
	}

	@Test
	void laOcultistaCantaAlEmpezarSuRitualYALosCuarentaTicks() {
		m.p.consola("time set 5000");
		m.suelo(-8, -8, 8, 8, "stone");
		m.poner(5, Y, 0, Bloques.ALTAR_RITUAL.defaultBlockState());
		Bolsillin o = m.wimbly(Clase.OCULTISTA, 0.5, 0.5);
		assertTrue(m.hasta(600, () -> o.getAccion() == 4));
		long inicio = nivel.getGameTime();
		m.ticks(45);
		// The filter has no start bound, so exactly two chants, one and forty ticks after the
		// ritual was seen, and none before, must appear.
		assertEquals(List.of(inicio + 1, inicio + 40), nivel.sonidos().stream().filter(s -> s.sonido() == Sonidos.CANTO).map(s -> s.tick()).toList());
	}

	@Test
	void siSeAlejaMasDeVeinteVuelveACasa() {
		m.suelo(-5, -5, 35, 5, "stone");
		Bolsillin b = m.wimbly(Clase.MINERO, 0.5, 0.5, "bols_casa_30_150_0");
		assertTrue(m.hasta(200, () -> lejos(b, 30.5, 0.5) < 8));
	}

	@Test
	void porLaTardeMeriendaCercaDeCasa() {
		List<Bolsillin> ws = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			m.suelo(i * 24 - 6, -6, i * 24 + 6, 6, "stone");
			ws.add(m.wimbly(Clase.MINERO, i * 24 + 0.5, 0.5));
		}
		m.p.consola("time set 8500");
		assertTrue(m.hasta(2000, () -> ws.stream().anyMatch(b -> b.getAccion() == 13)));
		Bolsillin b = ws.stream().filter(w -> w.getAccion() == 13).findFirst().orElseThrow();
		// All homes lie at z 0, so z 0.5 is the home column; the snack must be 1 to 5.5 blocks
		// from home.
		double d = lejos(b, b.getCasa().getX() + 0.5, 0.5);
		assertTrue(d > 1 && d < 5.5, "a " + d);
		m.ticks(130);
		assertTrue(nivel.sonidos().stream().anyMatch(s -> s.sonido() == SoundEvents.PLAYER_BURP));
	}

	/** Parejas de wimblies a tres bloques, cada una en su llano y lejos de las demás, con el día parado. */
	private List<Bolsillin[]> parejas(int n) {
		m.p.consola("gamerule doDaylightCycle false");
		List<Bolsillin[]> l = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Plots 40 apart with 31-wide floors leave 9 blocks between pairs; the two of a pair
			// start 3 blocks apart on x.
			m.suelo(i * 40 - 15, -15, i * 40 + 15, 15, "stone");
			l.add(new Bolsillin[] {m.wimbly(Clase.MINERO, i * 40 + 0.5, 0.5), m.wimbly(Clase.MINERO, i * 40 + 3.5, 0.5)});
		}
		return l;
	}

	/** La primera pareja en la que los dos hacen la acción (tras esperar lo que haga falta). */
	private Bolsillin[] primera(List<Bolsillin[]> ps, int accion) {
		// The result of hasta is not checked here; if no pair ever matches, orElseThrow fails the
		// test.
		m.hasta(30000, () -> ps.stream().anyMatch(p -> p[0].getAccion() == accion && p[1].getAccion() == accion));
		return ps.stream().filter(p -> p[0].getAccion() == accion && p[1].getAccion() == accion).findFirst().orElseThrow();
	}

	@Test
	void dosJuntosSeParanACharlar() {
		Bolsillin[] p = primera(parejas(3), Accion.CHARLA);
		long desde = nivel.getGameTime();
		assertTrue(p[0].distanceTo(p[1]) < 2.7);
		assertTrue(m.hasta(260, () -> p[0].getAccion() != Accion.CHARLA && p[1].getAccion() != Accion.CHARLA), "se despiden");
		assertTrue(nivel.particulas().stream().anyMatch(x -> x.tipo() == ParticleTypes.NOTE && x.tick() >= desde
			&& Math.abs(x.x() - p[0].getX()) < 3), "notas de la charla");
	}

	@Test
	void alPillaPillaElPilladoNoLaDevuelveAlMomento() {
		Bolsillin[] p = primera(parejas(4), 14);
		long desde = nivel.getGameTime();
		// Other pairs' homes are 40 blocks away on x, outside the 20-block window used for the
		// laughs.
		double x = p[0].getCasa().getX();
		assertTrue(m.hasta(400, () -> p[0].getAccion() != 14 && p[1].getAccion() != 14), "se acaba");
		List<Long> risas = nivel.sonidos().stream().filter(s -> s.sonido() == Sonidos.RISA && s.tick() >= desde
			&& Math.abs(s.x() - x) < 20).map(s -> s.tick()).toList();
		assertFalse(risas.isEmpty(), "alguien pilla");
		// Consecutive laughs must be at least 30 ticks apart, so the one caught does not tag back
		// at once.
		for (int i = 1; i < risas.size(); i++) assertTrue(risas.get(i) - risas.get(i - 1) >= 30, risas.toString());
	}

	@Test
	void siQuedaEmparedadoOAhogandoseSeLoSacaAlAire() {
		m.suelo(-8, -8, 20, 8, "stone");
		// A 3x3x3 stone cube encloses muro's spawn, and two water pools hold ahogado and buzo.
		m.p.consola("fill -1 150 -1 1 152 1 minecraft:stone");
		m.p.consola("fill 9 150 -1 11 152 1 minecraft:water");
		m.p.consola("fill 15 150 -1 17 152 1 minecraft:water");
		Bolsillin muro = m.wimbly(Clase.MINERO, 0.5, 0.5), ahogado = m.wimbly(Clase.MINERO, 10.5, 0.5), buzo = m.wimbly(Clase.MINERO, 16.5, 0.5);
		// Only ahogado starts with 50 air; buzo keeps its normal supply and must stay in the
		// water.
		ahogado.setAirSupply(50);
		m.ticks(11);
		// The cube fills y 150 to 152, so standing on top means Y + 3.
		assertEquals(Y + 3, muro.getY(), 1e-6);
		assertFalse(muro.isInWall());
		assertTrue(!ahogado.isInWater() && Math.abs(ahogado.getY() - Y) < 0.5, ahogado.position().toString());
		assertTrue(buzo.isInWater(), "con aire de sobra sigue nadando");
	}

	@Test
	void elCarameloDeFiestaArrancaLaCongaYSuMusicaSePara() {
		m.suelo(-12, -12, 12, 12, "stone");
		ServerPlayer j = m.jugador(0.5, 0.5, new ItemStack(Objetos.CARAMELO_FIESTA, 2));
		List<Bolsillin> ws = new ArrayList<>();
		// Five in a line at x 2.5 to 6.5, z 4.5; the middle one, index 2, is clicked.
		for (int i = 0; i < 5; i++) ws.add(m.wimbly(Clase.MINERO, 2.5 + i, 4.5));
		long t0 = nivel.getGameTime();
		assertEquals(InteractionResult.SUCCESS, ws.get(2).interact(j, InteractionHand.MAIN_HAND));
		assertEquals(1, j.getMainHandItem().getCount());
		assertTrue(m.logro(j, "conga"));
		assertTrue(m.hasta(200, () -> nivel.sonidos().stream().anyMatch(s -> s.sonido() == Sonidos.CONGA)));
		var musica = nivel.sonidos().stream().filter(s -> s.sonido() == Sonidos.CONGA).findFirst().orElseThrow();
		// The first music tick falls on a multiple of 40, at least 60 ticks after the click, on
		// the RECORDS source, at the x of ws.get(0).
		assertTrue(musica.tick() % 40 == 0 && musica.tick() >= t0 + 60 && musica.fuente() == SoundSource.RECORDS);
		assertEquals(ws.get(0).getX(), musica.x(), 1e-6);
		m.ticks(200);
		for (Bolsillin b : ws) {
			assertEquals(12, b.getAccion());
			// After 200 more ticks every one has action 12 and stands 3.5 blocks, give or take
			// 0.8, from the player at (0.5, 0.5).
			assertEquals(3.5, lejos(b, 0.5, 0.5), 0.8);
		}
		assertTrue(m.hasta(600, () -> j.connection.enviados.stream().filter(x -> x instanceof ClientboundStopSoundPacket s
			&& s.sonido().equals(Talderex.id("bolsillin.conga")) && s.fuente().equals("record")).count() == 2));
		// The second stop arrives 640 ticks after the first music tick, within 2.
		assertEquals(musica.tick() + 640, nivel.getGameTime(), 2);
	}

	@Test
	void elSilbatoLlamaALosDeCercaYDiceCuantosVienen() {
		m.suelo(-20, -20, 20, 20, "stone");
		m.suelo(55, -5, 65, 5, "stone");
		ServerPlayer j = m.jugador(0.5, 0.5, new ItemStack(Objetos.SILBATO));
		// Three within reach at 15, hypot(11, 12) ≈ 16.3 and 18 blocks from the player; fuera
		// starts 60 blocks away on its own floor.
		List<Bolsillin> ws = List.of(m.wimbly(Clase.MINERO, 15.5, 0.5), m.wimbly(Clase.MINERO, -10.5, 12.5), m.wimbly(Clase.MINERO, 0.5, -17.5));
		Bolsillin fuera = m.wimbly(Clase.MINERO, 60.5, 0.5);
		j.getMainHandItem().getItem().use(nivel, j, InteractionHand.MAIN_HAND);
		MutableComponent aviso = (MutableComponent) j.mensajes.get(j.mensajes.size() - 1).texto();
		// The last chat message is the vienen key with 3 as its first argument, so fuera is not
		// counted.
		assertEquals("item.talderex.silbato.vienen", aviso.clave());
		assertEquals(3, aviso.argumentos()[0]);
		assertTrue(m.hasta(200, () -> ws.stream().allMatch(b -> b.getAccion() == 7)));
		for (Bolsillin b : ws) assertEquals(2.5, lejos(b, 0.5, 0.5), 1.7);
		assertTrue(lejos(fuera, 0.5, 0.5) > 48);
	}
}
