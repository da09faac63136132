/*
 * Tests that start a fresh server through Prueba, join a survival player holding one of the mod's
 * items, and call usarObjeto with the main hand. They then check what the use left behind: food
 * level, effects, stack counts, blocks, dropped items, pets, chat messages and menus, plus the
 * sounds and particles the level records. Each test builds its own stone floor with console fill
 * commands. The only shared state is the server of the test instance, so counts of sounds and
 * particles add up over a whole test method.
 */
package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.item.Objetos;
import com.talderex.util.Compat;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Los juguetes, la mochila y el farolillo, usados por un jugador en el mundo. */
class ObjetosTest {
	/**
	 * Every use and every hand assertion goes through the main hand, so setItemInHand and
	 * getMainHandItem always refer to the same slot.
	 */
	private static final InteractionHand MANO = InteractionHand.MAIN_HAND;
	/**
	 * JUnit 5 makes a new test instance per test method by default, so each test gets its own
	 * Prueba and its own server.
	 */
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	/** Un jugador en supervivencia en medio de un llano de piedra (y=99, aire encima), mirando al sur, con n del objeto en la mano. */
	private ServerPlayer jugador(int x, int z, Item objeto, int n) {
		// Lays a 49 by 49 stone floor at y=99 centred on (x, z); for x=0, z=0 it spans -24..24 on
		// both axes.
		p.consola("fill " + (x - 24) + " 99 " + (z - 24) + " " + (x + 24) + " 99 " + (z + 24) + " minecraft:stone");
		// Clears the seven layers y=100..106 above the floor so the player and nearby entities
		// stand in open air.
		p.consola("fill " + (x - 24) + " 100 " + (z - 24) + " " + (x + 24) + " 106 " + (z + 24) + " minecraft:air");
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		// Putting the player at x+0.5, z+0.5 centres them on the block; y=100 puts their feet on
		// the stone, and yaw 0 faces south (+z).
		j.snapTo(x + 0.5, 100, z + 0.5, 0, 0);
		p.servidor.getPlayerList().unir(j);
		// A null item leaves the hand empty; otherwise the stack holds n items.
		if (objeto != null) j.setItemInHand(MANO, new ItemStack(objeto, n));
		return j;
	}

	private static String aviso(ServerPlayer j) {
		// Returns the text of the newest message the player received, or null if none has arrived
		// yet.
		return j.mensajes.isEmpty() ? null : j.mensajes.get(j.mensajes.size() - 1).texto().getString();
	}

	private long sonidos(SoundEvent s) {
		// Counts every recorded play of this sound since the server started, so an expected count
		// of 1 also needs no earlier use to have played it.
		return nivel.sonidos().stream().filter(x -> x.sonido() == s).count();
	}

	private long particulas(ParticleOptions t) {
		// Compares particle types by identity, which works for singleton types such as FIREWORK;
		// colour dust is counted with instanceof in the confetti test.
		return nivel.particulas().stream().filter(x -> x.tipo() == t).count();
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++) p.servidor.tickServer();
	}

	/**
	 * Spawns a Bolsillin of the MINERO kind at y=100 on the floor, at the given block-centred
	 * coordinates.
	 */
	private Bolsillin wimbly(double x, double z) {
		Bolsillin b = Compat.crear(Clase.MINERO.tipo, nivel);
		b.snapTo(x, 100, z, 0, 0);
		nivel.addFreshEntity(b);
		return b;
	}

	/**
	 * Holds one food case: the item, the food level expected after eating it from zero, the effect
	 * id it must give, and the container it returns (or null).
	 */
	private record Comida(Item objeto, int comida, String efecto, Item devuelve) {}

	@Test
	void comidaYBebidaAlimentanDanSuEfectoYSeGastan() {
		ServerPlayer j = jugador(0, 0, null, 0);
		for (Comida c : List.of(new Comida(Objetos.CERVEZA, 4, "strength", null),
				new Comida(Objetos.ESTOFADO, 8, "regeneration", Items.BOWL), new Comida(Objetos.GALLETA_MIEL, 3, "speed", null),
				new Comida(Objetos.TE_HIERBAS, 0, "regeneration", null), new Comida(Objetos.PASTELITO, 6, "absorption", null),
				new Comida(Objetos.FRASCO_LUCIERNAGAS, 0, "night_vision", Items.GLASS_BOTTLE),
				new Comida(Objetos.PARAGUAS, 0, "slow_falling", null), new Comida(Objetos.AMULETO, 0, "luck", null))) {
			// Lowers the food level by 20, which takes it to 0, so the level read afterwards
			// equals the item's nourishment directly; for example, ESTOFADO gives 8.
			j.getFoodData().eat(-20, 0); // hambre
			j.removeAllEffects();
			j.addEffect(new MobEffectInstance(Compat.efecto("poison"), 400, 0));
			// A stack of 2 lets the test see that one use takes exactly one item, leaving 1.
			j.setItemInHand(MANO, new ItemStack(c.objeto(), 2));
			assertEquals(InteractionResult.SUCCESS, j.usarObjeto(MANO));
			assertEquals(c.comida(), j.getFoodData().getFoodLevel(), c.objeto().toString());
			assertTrue(j.hasEffect(Compat.efecto(c.efecto())), c.objeto().toString());
			assertEquals(1, j.getMainHandItem().getCount());
			// ESTOFADO returns a bowl and FRASCO_LUCIERNAGAS a glass bottle, each once, so every
			// such container count is 1 after its own case.
			if (c.devuelve() != null) assertEquals(1, j.getInventory().countItem(c.devuelve()));
			// the tea clears poison and nausea; the beer brings nausea
			assertEquals(c.objeto() != Objetos.TE_HIERBAS, j.hasEffect(Compat.efecto("poison")));
			assertEquals(c.objeto() == Objetos.CERVEZA, j.hasEffect(Compat.efecto("nausea")));
		}
		// in creative nothing is used up and no bowl comes back
		j.setGameMode(GameType.CREATIVE);
		j.setItemInHand(MANO, new ItemStack(Objetos.ESTOFADO, 2));
		j.usarObjeto(MANO);
		assertEquals(2, j.getMainHandItem().getCount());
		// The bowl count is still the 1 left by the survival stew, so the creative use returned
		// none.
		assertEquals(1, j.getInventory().countItem(Items.BOWL));
	}

	@Test
	void elSandwichHaceGiganteUnRatoYDaElLogro() {
		ServerPlayer j = jugador(20, 0, Objetos.SANDWICH, 1);
		// The stack of one sandwich is eaten whole, leaving the hand empty.
		j.usarObjeto(MANO);
		assertTrue(j.getMainHandItem().isEmpty());
		assertTrue(j.getAdvancements().hecho(p.servidor.getAdvancements().get(Talderex.id("gigante"))));
		ticks(100);
		// The scale is 1.8 after 100 ticks and back to 1.0 after 700 in total, so the growth lasts
		// somewhere between those two points.
		assertEquals(1.8, j.getAttributeValue(Attributes.SCALE), 0.01);
		ticks(600);
		assertEquals(1.0, j.getAttributeValue(Attributes.SCALE), 0.01);
	}

	@Test
	void confetiMusicaFlautaYPelucheSuenanYAlegran() {
		ServerPlayer j = jugador(40, 0, Objetos.CONFETI, 2);
		// The two Bolsillin stand 8 and 20 blocks south of the player, on either side of the
		// flute's reach.
		Bolsillin cerca = wimbly(40.5, 8.5), lejos = wimbly(40.5, 20.5);
		j.usarObjeto(MANO);
		assertEquals(1, j.getMainHandItem().getCount());
		// One confetti use spawns 140 dust particles, one firework particle and one rocket blast
		// sound, and takes one item from the stack of 2.
		assertEquals(140, nivel.particulas().stream().filter(x -> x.tipo() instanceof DustParticleOptions).count());
		assertEquals(1, particulas(ParticleTypes.FIREWORK));
		assertEquals(1, sonidos(SoundEvents.FIREWORK_ROCKET_BLAST));

		j.setItemInHand(MANO, new ItemStack(Objetos.CAJA_MUSICA));
		j.usarObjeto(MANO);
		assertEquals(1, sonidos(SoundEvents.NOTE_BLOCK_BELL.value()));
		assertEquals(1, particulas(ParticleTypes.NOTE));

		j.setItemInHand(MANO, new ItemStack(Objetos.PELUCHE));
		j.usarObjeto(MANO);
		assertEquals(1, sonidos(SoundEvents.CAT_PURR_BABY.value()));
		assertEquals(1, particulas(ParticleTypes.HEART));
		assertEquals(1, j.getMainHandItem().getCount());

		j.setItemInHand(MANO, new ItemStack(Objetos.FLAUTA));
		j.usarObjeto(MANO);
		assertEquals(1, sonidos(SoundEvents.NOTE_BLOCK_FLUTE.value()));
		ticks(1);
		// One tick after the flute, the Bolsillin 8 blocks away has action 3 and the one 20 blocks
		// away does not.
		assertEquals(3, cerca.getAccion()); // celebra
		assertNotEquals(3, lejos.getAccion());
	}

	@Test
	void laCartaSorpresaDaUnRegaloOLoTiraSiNoCabe() {
		Set<Item> regalos = Set.of(Items.EMERALD, Items.COOKIE, Items.FIREWORK_ROCKET, Items.EXPERIENCE_BOTTLE,
			Objetos.CARAMELO_FIESTA, Objetos.GALLETA_MIEL, Objetos.AMULETO, Items.GOLDEN_APPLE, Items.DIAMOND);
		ServerPlayer j = jugador(60, 0, Objetos.CARTA_SORPRESA, 1);
		j.usarObjeto(MANO);
		// With a single card the used stack is empty, so the gift ends up in the main hand slot.
		assertTrue(regalos.contains(j.getMainHandItem().getItem()), j.getMainHandItem().toString());
		assertEquals("¡La carta traía una sorpresa!", aviso(j));

		j.getInventory().clearContent();
		// Fills slots 0..35 with full stacks of stone; the next line then puts two cards in the
		// selected slot, so there is no free space for a gift.
		for (int i = 0; i < 36; i++) j.getInventory().setItem(i, new ItemStack(Blocks.STONE, 64));
		j.setItemInHand(MANO, new ItemStack(Objetos.CARTA_SORPRESA, 2));
		j.usarObjeto(MANO);
		// One card is left in the hand, so the slot is still taken and the gift has to fall as
		// exactly one item entity within 2 blocks of the player.
		assertEquals(1, j.getMainHandItem().getCount());
		List<ItemEntity> tirados = nivel.getEntitiesOfClass(ItemEntity.class, j.getBoundingBox().inflate(2));
		assertEquals(1, tirados.size());
		assertTrue(regalos.contains(tirados.get(0).getItem().getItem()));
	}

	@Test
	void semillasMagicasHacenCrecerComoMuchoDieciseis() {
		ServerPlayer j = jugador(80, 0, Objetos.SEMILLAS_MAGICAS, 2);
		BlockPos c = j.blockPosition();
		// Makes a 7 by 7 farmland patch under the player and plants wheat only on its inner 5 by
		// 5, giving 25 crops.
		for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
			nivel.setBlock(c.offset(x, -1, z), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
			if (Math.abs(x) < 3 && Math.abs(z) < 3) nivel.setBlock(c.offset(x, 0, z), Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);
		}
		j.usarObjeto(MANO);
		int crecidos = 0;
		for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++)
			if (nivel.getBlockState(c.offset(x, 0, z)).getValue(BlockStateProperties.AGE_7) > 0) crecidos++;
		// Exactly 16 of the 25 crops grew past age 0, with one happy villager particle for each,
		// and one seed was used up.
		assertEquals(16, crecidos);
		assertEquals(16, particulas(ParticleTypes.HAPPY_VILLAGER));
		assertEquals(1, j.getMainHandItem().getCount());
	}

	@Test
	void elPincelPintaElSiguienteColorSinGirarlo() {
		ServerPlayer j = jugador(100, 0, Objetos.PINCEL, 1);
		// Points at the block two blocks south at eye level; the player faces south (+z).
		BlockPos delante = BlockPos.containing(j.getX(), j.getEyeY(), j.getZ() + 2);
		// Each pair gives the starting state and the expected one: white wool becomes light gray,
		// pink glazed terracotta becomes white and still faces east, and the banner stays as it
		// is.
		BlockState[][] casos = {
			{Blocks.WOOL.white().defaultBlockState(), Blocks.WOOL.lightGray().defaultBlockState()},
			{Blocks.GLAZED_TERRACOTTA.pink().defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST),
				Blocks.GLAZED_TERRACOTTA.white().defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)},
			{Blocks.BANNER.red().defaultBlockState(), Blocks.BANNER.red().defaultBlockState()}, // not paintable
		};
		for (BlockState[] caso : casos) {
			nivel.setBlock(delante, caso[0], Block.UPDATE_ALL);
			j.usarObjeto(MANO);
			// assertSame works because block states are shared canonical instances, so a repainted
			// block in the expected colour and facing is the identical object.
			assertSame(caso[1], nivel.getBlockState(delante));
		}
	}

	@Test
	void elSilbatoDomadorTraeSoloSusMascotasCercanas() {
		ServerPlayer j = jugador(120, 0, Objetos.SILBATO_DOMADOR, 1), otro = jugador(130, 0, null, 0);
		Wolf[] lobos = new Wolf[4];
		// The player stands at x=120.5, so the wolves are 50, 5, 98 and 20 blocks away; the last
		// one is never tamed.
		double[] xs = {170.5, 125.5, 218.5, 140.5};
		for (int i = 0; i < 4; i++) {
			lobos[i] = new Wolf(EntityTypes.WOLF, nivel);
			lobos[i].snapTo(xs[i], 80, 0.5, 0, 0);
			nivel.addFreshEntity(lobos[i]);
		}
		lobos[0].tame(j); // 50 blocks away, sitting
		lobos[0].setOrderedToSit(true);
		lobos[1].tame(otro); // another's
		lobos[2].tame(j); // 98 blocks away
		j.usarObjeto(MANO);
		// Only the sitting wolf 50 blocks away answers: the other player's wolf, the one 98 blocks
		// away and the wild one stay where they are.
		assertEquals("Acuden 1 mascotas", aviso(j));
		// The wolf that came is teleported to within 1.6 blocks and is no longer ordered to sit.
		assertTrue(lobos[0].distanceTo(j) < 1.6 && !lobos[0].isOrderedToSit());
		for (int i = 1; i < 4; i++) assertEquals(xs[i], lobos[i].getX());
	}

	@Test
	void laBrujulaDiceDondeQuedaLaAldeaUnaVezCadaCuarentaTicks() {
		ServerPlayer j = jugador(140, 0, Objetos.BRUJULA_ALDEA, 1);
		j.usarObjeto(MANO);
		String a = aviso(j);
		assertTrue(a.equals("No hay ninguna aldea cerca")
			|| a.matches("Aldea a \\d+ bloques hacia el (norte|noreste|este|sureste|sur|suroeste|oeste|noroeste)"), a);
		assertEquals(1, sonidos(SoundEvents.LODESTONE_COMPASS_LOCK));
		ticks(39);
		j.usarObjeto(MANO);
		// A use 39 ticks after the first adds no message, and one after 40 ticks does, so the
		// compass answers at most once every 40 ticks.
		assertEquals(1, j.mensajes.size());
		ticks(1);
		j.usarObjeto(MANO);
		assertEquals(2, j.mensajes.size());
	}

	@Test
	void elFarolilloLlevaUnaLuzSobreLaCabeza() {
		ServerPlayer j = jugador(160, 0, Objetos.FAROLILLO, 1);
		ticks(2);
		// The light block sits at the block holding the point 0.7 above the player's eyes.
		BlockPos luz = BlockPos.containing(j.getX(), j.getEyeY() + 0.7, j.getZ());
		assertTrue(nivel.getBlockState(luz).is(Blocks.LIGHT));
		// After moving 3 blocks east and two ticks, the old light is gone and a new one appears at
		// the new head position.
		j.snapTo(j.getX() + 3, j.getY(), j.getZ(), 0, 0);
		ticks(2);
		assertTrue(nivel.getBlockState(luz).isAir());
		BlockPos nueva = BlockPos.containing(j.getX(), j.getEyeY() + 0.7, j.getZ());
		assertTrue(nivel.getBlockState(nueva).is(Blocks.LIGHT));
		// Emptying the hand removes the light within two ticks.
		j.setItemInHand(MANO, ItemStack.EMPTY);
		ticks(2);
		assertTrue(nivel.getBlockState(nueva).isAir());
		// al pararse el servidor con el farolillo en la mano, la luz no se queda en el mundo
		j.setItemInHand(MANO, new ItemStack(Objetos.FAROLILLO));
		ticks(2);
		assertTrue(nivel.getBlockState(nueva).is(Blocks.LIGHT));
		p.servidor.stop();
		assertTrue(nivel.getBlockState(nueva).isAir());
	}

	@Test
	void laMochilaGuardaSusCosasYNoAdmiteMochilas() {
		ServerPlayer j = jugador(180, 0, Objetos.MOCHILA, 1);
		ItemStack mochila = j.getMainHandItem();
		j.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 5));
		j.getInventory().setItem(2, new ItemStack(Objetos.MOCHILA));
		j.usarObjeto(MANO);
		AbstractContainerMenu m = j.containerMenu;
		// The menu has 27 backpack slots and then the 36 player slots, with the hotbar at 54..62,
		// so 54+1 is hotbar slot 1 and 54 is the open backpack.
		assertEquals(27 + 36, m.slots.size());
		m.clicked(54 + 1, 0, ContainerInput.PICKUP, j); // the diamonds from the hotbar
		m.clicked(0, 0, ContainerInput.PICKUP, j);
		// Picking up the diamonds and dropping them on slot 0 writes them straight into the held
		// stack's container component.
		assertEquals(5, mochila.get(DataComponents.CONTAINER).items().get(0).getCount());
		// another backpack: not from the cursor, not by a number key, not by shift-click
		m.clicked(54 + 2, 0, ContainerInput.PICKUP, j);
		m.clicked(1, 0, ContainerInput.PICKUP, j);
		m.clicked(54 + 2, 0, ContainerInput.PICKUP, j);
		// SWAP with button 2 is the number key for hotbar slot 2, which holds the other backpack.
		m.clicked(2, 2, ContainerInput.SWAP, j);
		m.clicked(54 + 2, 0, ContainerInput.QUICK_MOVE, j);
		m.clicked(54, 0, ContainerInput.PICKUP, j); // the open one stays put
		j.getInventory().setItem(40, new ItemStack(Objetos.MOCHILA)); // nor from the off hand
		// SWAP with button 40 tries to move the off hand item, another backpack, into slot 3.
		m.clicked(3, 40, ContainerInput.SWAP, j);
		assertTrue(j.getOffhandItem().is(Objetos.MOCHILA));
		assertTrue(m.getCarried().isEmpty());
		assertSame(mochila, j.getMainHandItem());
		// Nothing but the diamonds ever reached the backpack, the cursor is empty and the off hand
		// keeps its backpack.
		for (int i = 1; i < 27; i++) assertTrue(m.getSlot(i).getItem().isEmpty());
		j.closeContainer();
		j.usarObjeto(MANO);
		// After closing and reopening, slot 0 still shows 5 diamonds, read back from the stack's
		// component.
		assertEquals(5, j.containerMenu.getSlot(0).getItem().getCount());
	}
}
