/*
 * Tests the mod's blocks as a player places and uses them, on a fresh Prueba per test. The
 * constructor lays a stone floor at y=99 with clear air above. The helpers spawn a player and send
 * it simulated block hits, either to place what is in hand or to use a block with an empty hand.
 * The tests cover facing, the altar's light, shape and client particles, the plush's random state,
 * advancement and voice, the cake's effect, the creative tab and its eggs, the advancements and
 * translation keys.
 */
package com.talderex;

import com.talderex.block.BloquePeluche;
import com.talderex.block.Bloques;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.item.Objetos;
import com.talderex.util.Compat;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Los bloques del mod puestos y usados por un jugador, la pestaña creativa y sus huevos, los logros y los nombres. */
class BloquesTest {
	private static final InteractionHand MANO = InteractionHand.MAIN_HAND;
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	BloquesTest() {
		// un llano de piedra a y=99 con aire encima
		p.consola("fill -40 99 -40 40 99 40 minecraft:stone");
		// The air is cleared after the stone is laid, so every placement at y=100 starts from
		// empty space on solid ground.
		p.consola("fill -40 100 -40 40 106 40 minecraft:air");
	}

	private ServerPlayer jugador(double x, double z, float giro) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		// The feet are at y=100, directly on the stone. Giro is the yaw, with a pitch of 0.
		j.snapTo(x, 100, z, giro, 0);
		p.servidor.getPlayerList().unir(j);
		return j;
	}

	/** Usa la mano sobre la cara de arriba del bloque bajo donde, con lo que lleve en ella. */
	private static InteractionResult usarEn(ServerPlayer j, InteractionHand mano, BlockPos donde) {
		// Hitting the top face of the block below donde makes a held block land exactly at donde.
		return j.usarEnBloque(mano, new BlockHitResult(Vec3.atCenterOf(donde), Direction.UP, donde.below(), false));
	}

	/** Pone el bloque (u objeto) en donde, como lo haría el jugador desde su mano. */
	private static InteractionResult poner(ServerPlayer j, ItemLike b, BlockPos donde) {
		j.setItemInHand(MANO, new ItemStack(b));
		return usarEn(j, MANO, donde);
	}

	/** Usa el bloque de donde con la mano vacía. */
	private static InteractionResult tocar(ServerPlayer j, InteractionHand mano, BlockPos donde) {
		j.setItemInHand(mano, ItemStack.EMPTY);
		// Hitting a side of donde itself with an empty hand runs the block's own use action
		// instead of placing anything.
		return j.usarEnBloque(mano, new BlockHitResult(Vec3.atCenterOf(donde), Direction.NORTH, donde, false));
	}

	@Test
	void barrilYLetreroMiranAQuienLosPone() {
		ServerPlayer j = jugador(0.5, 0.5, 0);
		float[] giros = {0, 90, 180, 270};
		// The block's front points back at the player: yaw 0 looks south, so the block faces
		// north, and so on around the turn.
		Direction[] frente = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
		for (int i = 0; i < 4; i++) {
			j.setYRot(giros[i]);
			for (ItemLike b : List.of(Bloques.BARRIL_CERVEZA, Bloques.LETRERO_CERVEZA)) {
				// X steps by 2 each turn, with barrels in row z=3 and signs in row z=5, so no
				// placement hits an earlier block.
				BlockPos pos = new BlockPos(i * 2, 100, b == Bloques.BARRIL_CERVEZA ? 3 : 5);
				assertEquals(InteractionResult.SUCCESS, poner(j, b, pos));
				assertEquals(frente[i], nivel.getBlockState(pos).getValue(HorizontalDirectionalBlock.FACING));
			}
		}
	}

	@Test
	void elAltarAlumbraTieneSuFormaYEchaParticulas() throws Exception {
		ServerPlayer j = jugador(0.5, 0.5, 0);
		BlockPos pos = new BlockPos(0, 100, 3);
		poner(j, Bloques.ALTAR_RITUAL, pos);
		BlockState s = nivel.getBlockState(pos);
		assertEquals(10, s.getLightEmission());
		// Three stacked boxes in sixteenths: a full base 3 high, a core from 2 to 14 up to height
		// 11, and a top from 1 to 15 up to height 14.
		assertEquals(List.of(new AABB(0, 0, 0, 1, 3 / 16.0, 1), new AABB(2 / 16.0, 3 / 16.0, 2 / 16.0, 14 / 16.0, 11 / 16.0, 14 / 16.0),
			new AABB(1 / 16.0, 11 / 16.0, 1 / 16.0, 15 / 16.0, 14 / 16.0, 15 / 16.0)), s.getShape(nivel, pos).toAabbs());
		// dos altares junto al jugador de un cliente: su tick de muestra los deja en los cuadros
		PruebaCliente c = new PruebaCliente();
		BlockPos junto = c.jugador().blockPosition().offset(2, 0, 0);
		// Two altars are placed side by side along Z, at junto and at junto plus one in Z.
		c.comando("fill " + junto.getX() + " " + junto.getY() + " " + junto.getZ() + " " + junto.getX() + " " + junto.getY() + " " + (junto.getZ() + 1) + " talderex:altar_ritual");
		Set<String> tipos = new HashSet<>();
		for (int i = 0; i < 200; i++) {
			c.ticks(1);
			for (ParticleEngine.Quad q : c.mc.gameRenderer.particulas) {
				tipos.add(q.sprite().textura().toString());
				if (q.sprite().textura().getPath().equals("particle/small_flame")) {
					assertEquals(junto.getY() + 1.1375, q.y(), 1e-9);
					// Flames sit at pixel offsets 3 or 13 on X. On Z they fall at 3 or 13 on the
					// first altar and 19 or 29 (16 + 3, 16 + 13) on the second, at height 1.1375
					// blocks (18.2 pixels).
					assertTrue(Set.of(3.0, 13.0).contains((q.x() - junto.getX()) * 16) && Set.of(3.0, 13.0, 19.0, 29.0).contains((q.z() - junto.getZ()) * 16));
				}
			}
		}
		c.cerrar();
		// Exactly these three particle sprites appear during the 200 ticks, and no others.
		assertEquals(Set.of("minecraft:particle/small_flame", "minecraft:particle/witch", "minecraft:particle/enchant"), tipos);
	}

	@Test
	void elPelucheNaceAlAzarDaSuLogroYRieAlTocarlo() {
		ServerPlayer j = jugador(0.5, 0.5, 0);
		Set<Integer> personajes = new HashSet<>();
		for (int i = 0; i < 10; i++) {
			BlockPos pos = new BlockPos(i - 5, 100, 3);
			poner(j, Bloques.PELUCHE, pos);
			BlockState s = nivel.getBlockState(pos);
			assertEquals(Direction.NORTH, s.getValue(HorizontalDirectionalBlock.FACING));
			// Both the personaje and the BIOMA index are random. BIOMA stays below 13, the number
			// of cases Partes.aplicarBioma handles.
			assertTrue(s.getValue(BloquePeluche.BIOMA) < 13);
			personajes.add(s.getValue(BloquePeluche.PERSONAJE));
		}
		// Ten placements that all produced the same personaje would fail here.
		assertTrue(personajes.size() > 1);
		assertTrue(j.getAdvancements().hecho(p.servidor.getAdvancements().get(Talderex.id("peluche"))));

		// Recorded sounds and particles are cleared first, so index 0 below belongs to the touch.
		nivel.vaciarRegistros();
		BlockPos pos = new BlockPos(0, 100, 3);
		assertEquals(InteractionResult.SUCCESS, tocar(j, MANO, pos));
		var voz = nivel.sonidos().get(0);
		assertTrue(voz.sonido() == Sonidos.CHARLA || voz.sonido() == Sonidos.RISA || voz.sonido() == Sonidos.SI);
		assertTrue(voz.tono() >= 1.3f && voz.tono() <= 1.6f);
		var corazon = nivel.particulas().get(0);
		assertEquals(ParticleTypes.HEART, corazon.tipo());
		assertEquals(pos.getY() + 1.0, corazon.y());
	}

	@Test
	void laTartaDaUnEfectoYSeComeUnTrozoSoloConHambre() {
		ServerPlayer j = jugador(0.5, 0.5, 0);
		BlockPos pos = new BlockPos(0, 100, 2);
		poner(j, Bloques.TARTA, pos);
		// sated, or with the off hand: no effect and no slice
		tocar(j, MANO, pos);
		j.getFoodData().eat(-6, 0); // hambre
		tocar(j, InteractionHand.OFF_HAND, pos);
		assertTrue(j.getActiveEffects().isEmpty());
		assertEquals(0, nivel.getBlockState(pos).getValue(CakeBlock.BITES));

		tocar(j, MANO, pos);
		assertEquals(1, nivel.getBlockState(pos).getValue(CakeBlock.BITES));
		// A full bar of 20 minus 6 gives 14; one slice adds 2, for 16.
		assertEquals(16, j.getFoodData().getFoodLevel());
		MobEffectInstance e = j.getActiveEffects().iterator().next();
		assertEquals(1, j.getActiveEffects().size());
		// The effect lasts 900 ticks, one effect chosen from the eight listed below.
		assertEquals(900, e.getDuration());
		assertTrue(List.of("speed", "jump_boost", "regeneration", "night_vision", "haste", "luck", "resistance", "fire_resistance")
			.stream().anyMatch(n -> Compat.efecto(n).equals(e.getEffect())));
		assertEquals(1, nivel.sonidos().stream().filter(x -> x.sonido() == SoundEvents.AMETHYST_BLOCK_CHIME).count());
		// The dust particle counts across all calls add up to 16.
		assertEquals(16, nivel.particulas().stream().filter(x -> x.tipo() instanceof DustParticleOptions).mapToInt(x -> x.cantidad()).sum());
	}

	@Test
	void laPestanaListaHuevosJuguetesYBloquesYCadaHuevoDaSuClase() {
		CreativeModeTab pestana = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Talderex.id("talderex"));
		pestana.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		List<Item> lista = new ArrayList<>();
		pestana.getDisplayItems().forEach(s -> lista.add(s.getItem()));
		assertEquals("Talderex", pestana.getDisplayName().getString());
		assertEquals(Bloques.PELUCHE.asItem(), pestana.getIconItem().getItem());
		// 29 eggs, then 29 toys, then 5 blocks: indices 0–28, 29–57 and 58–62.
		assertEquals(29 + 29 + 5, lista.size());
		assertEquals(Objetos.JUGUETES, lista.subList(29, 58));
		assertEquals(Bloques.TODOS.stream().map(b -> b.asItem()).toList(), lista.subList(58, 63));

		ServerPlayer j = jugador(0.5, 0.5, 0);
		for (int i = 0; i < 29; i++) {
			assertInstanceOf(SpawnEggItem.class, lista.get(i));
			// Each egg lands on its own block along z=6, from x=-14 to x=14. Egg i must spawn
			// Clase.values()[i], so the tab order follows the enum.
			BlockPos pos = new BlockPos(i - 14, 100, 6);
			assertEquals(InteractionResult.SUCCESS, poner(j, lista.get(i), pos));
			List<Bolsillin> ws = nivel.getEntitiesOfClass(Bolsillin.class, new AABB(pos));
			assertEquals(1, ws.size());
			assertEquals(Clase.values()[i], ws.get(0).clase);
		}
	}

	@Test
	void losOchoLogrosSeCarganYSeDan() {
		ServerPlayer j = jugador(0.5, 0.5, 0);
		for (String n : List.of("raiz", "trato", "toji", "gigante", "conga", "globos", "peluche", "guardaespaldas")) {
			AdvancementHolder a = p.servidor.getAdvancements().get(Talderex.id(n));
			// Each advancement has the single criterion "hecho", which Logros.dar completes.
			assertEquals(Set.of("hecho"), a.criterios(), n);
			assertFalse(j.getAdvancements().hecho(a));
			Logros.dar(j, n);
			assertTrue(j.getAdvancements().hecho(a), n);
		}
		// An unknown name must return without throwing.
		Logros.dar(j, "ninguno"); // a missing one is skipped
	}

	@Test
	void cadaObjetoBloqueYMensajeTieneSuNombre() {
		List<Item> objetos = new ArrayList<>(Objetos.HUEVOS);
		objetos.addAll(Objetos.JUGUETES);
		objetos.addAll(List.of(Objetos.PELUCHE, Objetos.CARRETE_COMETA, Objetos.HILO_GLOBOS));
		Bloques.TODOS.forEach(b -> objetos.add(b.asItem()));
		List<String> claves = new ArrayList<>(List.of("itemGroup.talderex"));
		objetos.forEach(o -> claves.add(o.getDescriptionId()));
		for (String m : List.of("caramelo_fiesta.pista", "silbato.vienen", "carta_sorpresa.abre", "silbato_domador.vienen",
				"brujula_aldea.nada", "brujula_aldea.lejos", "telescopio.avistados"))
			claves.add("item.talderex." + m);
		for (String r : List.of("n", "ne", "e", "se", "s", "so", "o", "no")) claves.add("item.talderex.brujula_aldea." + r);
		// A translatable component with no translation renders its own key, so inequality shows
		// that a name exists.
		for (String c : claves) assertNotEquals(c, Component.translatable(c).getString());
		assertEquals("Huevo generador de guardia", new ItemStack(Objetos.HUEVOS.get(Clase.GUARDIA.ordinal())).getHoverName().getString());
	}
}
