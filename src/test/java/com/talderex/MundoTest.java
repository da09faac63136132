package com.talderex;

import com.talderex.block.Bloques;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.world.AldeaEstructura;
import com.talderex.world.PiezaAldea;
import com.talderex.world.Tema;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SignTextSlot;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Estructuras;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

/** Generación del mundo: aldeas, campamentos y minas, el claro y su búsqueda (semilla del servidor). */
class MundoTest {
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	/** Lo que el registro escribe mientras corre la acción. */
	private static String registro(Runnable accion) {
		// The previous stream is restored in finally, so a failing action does not leave
		// System.out redirected.
		PrintStream antes = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
		try {
			accion.run();
		} finally {
			System.setOut(antes);
		}
		return salida.toString();
	}

	private Map<BlockPos, BlockState> bloques(BoundingBox c, Predicate<BlockState> cuales) {
		Map<BlockPos, BlockState> m = new HashMap<>();
		for (BlockPos q : BlockPos.betweenClosed(new BlockPos(c.minX(), c.minY(), c.minZ()), new BlockPos(c.maxX(), c.maxY(), c.maxZ()))) {
			BlockState s = nivel.getBlockState(q);
			// immutable() is needed because betweenClosed reuses one mutable position.
			if (cuales.test(s)) m.put(q.immutable(), s);
		}
		return m;
	}

	private static Predicate<BlockState> es(Block b) { return s -> s.is(b); }

	private <T extends Entity> List<T> en(Class<T> clase, BoundingBox c) {
		// BoundingBox is inclusive and AABB edges are not, so +1 takes in entities standing in the
		// last block row.
		return nivel.getEntitiesOfClass(clase, new AABB(c.minX(), c.minY(), c.minZ(), c.maxX() + 1, c.maxY() + 1, c.maxZ() + 1));
	}

	private Set<String> tablas(BoundingBox c, Block b) {
		Set<String> s = new HashSet<>();
		bloques(c, es(b)).keySet().forEach(q -> {
			var t = ((RandomizableContainer) (Object) nivel.getBlockEntity(q)).getLootTable();
			// "-" marks a container that has no loot table.
			s.add(t == null ? "-" : t.identifier().toString());
		});
		return s;
	}

	/** Tras generar, el inicio de la estructura con ese id que tiene el chunk. */
	private StructureStart inicio(int cx, int cz, String id) {
		return nivel.getChunk(cx, cz).getAllStarts().get(Estructuras.estructura(Identifier.parse(id)));
	}

	private static BlockPos pos(String etiqueta) {
		// substring(10) drops "bols_casa_" or "bols_cama_" (both 10 characters):
		// "bols_casa_600_75_1812" gives (600, 75, 1812).
		String[] n = etiqueta.substring(10).split("_");
		return new BlockPos(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]));
	}

	@Test
	void unaAldeaSeConstruyeAlGenerarSusChunks() {
		// la rejilla de talderex:aldea elige el chunk 37,112: una aldea del bosque en 600 74 1812
		String log = registro(() -> p.consola("forceload add 542 1754 658 1870"));
		// The -1 limit keeps trailing empty parts, so parts minus one is the exact number of times
		// the line occurs.
		assertEquals(1, log.split("Aldea de Talderex \\(bosque\\) en 600 74 1812", -1).length - 1, log);
		assertFalse(log.contains("Fallo construyendo"), log);
		BoundingBox caja = inicio(37, 112, "talderex:aldea").getBoundingBox();
		assertEquals(new BoundingBox(542, 44, 1754, 658, 134, 1870), caja);

		// plaza con su hoguera encendida, caminos y farolas
		assertTrue(bloques(new BoundingBox(600, 60, 1812, 600, 90, 1812), s -> s.is(Blocks.CAMPFIRE)).values().stream()
			.anyMatch(s -> s.getValue(BlockStateProperties.LIT)));
		assertTrue(bloques(caja, es(Tema.BOSQUE.camino)).size() > 40);
		assertTrue(bloques(caja, es(Blocks.LANTERN)).size() >= 8);
		// la cantina: siete barriles de cerveza, el letrero y el cantinero
		assertEquals(7, bloques(caja, es(Bloques.BARRIL_CERVEZA)).size());
		assertEquals(1, bloques(caja, es(Bloques.LETRERO_CERVEZA)).size());
		// un letrero amarillo, brillante y encerado en el estudio del pintor
		BlockPos estudio = bloques(caja, s -> s.is(Blocks.DARK_OAK_HANGING_SIGN)).keySet().iterator().next();
		SignBlockEntity letrero = (SignBlockEntity) nivel.getBlockEntity(estudio);
		SignText texto = letrero.getText(SignTextSlot.BACK);
		assertEquals("Estudio", texto.getMessage(1).getString());
		assertTrue(texto.hasGlowingText() && texto.getColor() == DyeColor.YELLOW && letrero.isWaxed());
		// botín de aldea en cofres y barriles
		assertTrue(tablas(caja, Blocks.CHEST).contains("talderex:chests/aldea"));
		assertTrue(tablas(caja, Blocks.BARREL).contains("talderex:chests/aldea"));

		// los vecinos: persistentes, con tema, casa y cama, ya leídos por iniciarAlCargar
		List<Bolsillin> vecinos = en(Bolsillin.class, caja);
		Map<Clase, List<Bolsillin>> porClase = new HashMap<>();
		for (Bolsillin b : vecinos) {
			porClase.computeIfAbsent(b.clase, k -> new ArrayList<>()).add(b);
			assertTrue(b.isPersistenceRequired());
			assertTrue(b.entityTags().containsAll(List.of("bols_tema_" + Tema.BOSQUE.ordinal(), "bols_tema_aldea")), b.entityTags().toString());
			String casa = b.entityTags().stream().filter(t -> t.startsWith("bols_casa_")).findFirst().orElseThrow();
			String cama = b.entityTags().stream().filter(t -> t.startsWith("bols_cama_")).findFirst().orElseThrow();
			assertEquals(pos(casa), b.getCasa());
			assertEquals(pos(cama), b.getCama());
			// su cama, un hueco bajo techo en una casa
			assertTrue(nivel.getHeight(Heightmap.Types.MOTION_BLOCKING, b.getCama().getX(), b.getCama().getZ()) > b.getCama().getY() + 1);
			assertEquals(Tema.BOSQUE.ordinal(), b.getTema());
		}
		assertEquals(Set.of(Clase.CANTINERO, Clase.MINERO, Clase.GUARDIA, Clase.CURANDERO, Clase.JUGUETERO, Clase.OCULTISTA,
			Clase.PASTOR, Clase.PINTOR), porClase.keySet());
		// un puesto por oficio, junto a quien lo lleva
		Map<Clase, Predicate<BlockState>> puestos = Map.of(Clase.MINERO, es(Blocks.COBBLESTONE).or(es(Blocks.STONE)),
			Clase.GUARDIA, es(Blocks.BELL), Clase.CURANDERO, es(Blocks.BREWING_STAND), Clase.JUGUETERO, es(Blocks.DECORATED_POT),
			Clase.OCULTISTA, es(Bloques.ALTAR_RITUAL), Clase.PASTOR, es(Blocks.HAY_BLOCK), Clase.PINTOR, s -> s.is(Blocks.DARK_OAK_HANGING_SIGN),
			Clase.CANTINERO, es(Bloques.BARRIL_CERVEZA));
		puestos.forEach((clase, puesto) -> {
			BlockPos q = porClase.get(clase).get(0).blockPosition();
			// The station must be within 6 blocks horizontally, 2 below and 4 above the first
			// villager of its class.
			assertFalse(bloques(new BoundingBox(q.getX() - 6, q.getY() - 2, q.getZ() - 6, q.getX() + 6, q.getY() + 4, q.getZ() + 6), puesto).isEmpty(), clase.nombre);
		});
		// las dos ovejas del redil, que no desaparecen
		List<Sheep> ovejas = en(Sheep.class, caja);
		assertEquals(2, ovejas.size());
		assertTrue(ovejas.stream().allMatch(Sheep::isPersistenceRequired));
	}

	@Test
	void unCampamentoYUnaMinaSeConstruyenAlGenerarSusChunks() {
		// The area 31..69 by 139..165 covers both the camp and the mine boxes.
		String log = registro(() -> p.consola("forceload add 31 139 69 165"));
		assertTrue(log.contains("Campamento de Talderex (bosque) en 40 78 152"), log);
		assertTrue(log.contains("Mina de Talderex (bosque) en 56 18 152"), log);
		BoundingBox campamento = inicio(2, 9, "talderex:campamento").getBoundingBox();
		BoundingBox mina = inicio(3, 9, "talderex:mina").getBoundingBox();
		assertEquals(new BoundingBox(31, 48, 143, 49, 138, 161), campamento);
		assertEquals(new BoundingBox(43, 17, 139, 69, 88, 165), mina);

		// el campamento: hoguera, tienda de lana y un barril con botín de aldea
		assertEquals(1, bloques(campamento, es(Blocks.CAMPFIRE)).size());
		assertFalse(bloques(campamento, s -> s.is(BlockTags.WOOL)).isEmpty());
		assertEquals(Set.of("talderex:chests/aldea"), tablas(campamento, Blocks.BARREL));
		// la mina: sala con vía y pozo con escalera hasta la superficie, y su cofre de mina abandonada
		assertEquals(Set.of("minecraft:chests/abandoned_mineshaft"), tablas(mina, Blocks.CHEST));
		assertTrue(bloques(mina, es(Blocks.RAIL)).size() >= 10);
		BlockPos arriba = bloques(mina, es(Blocks.LADDER)).keySet().stream().max(Comparator.comparingInt(BlockPos::getY)).orElseThrow();
		// Surface height minus one is the top solid block, where the ladder must come out.
		int suelo = nivel.getChunkSource().getGenerator().getBaseHeight(arriba.getX(), arriba.getZ(), Heightmap.Types.WORLD_SURFACE_WG, nivel, nivel.getChunkSource().randomState()) - 1;
		assertEquals(suelo, arriba.getY());
		// Positions 30..suelo number suelo - 29, so every block of that column is a ladder (if
		// suelo is 78: 49 ladders).
		assertEquals(suelo - 29, bloques(new BoundingBox(arriba.getX(), 30, arriba.getZ(), arriba.getX(), suelo, arriba.getZ()), es(Blocks.LADDER)).size());
		// uno o dos vecinos en cada sitio, sin cama; los de la mina, mineros bajo tierra
		for (BoundingBox c : List.of(campamento, mina)) {
			List<Bolsillin> vecinos = en(Bolsillin.class, c);
			assertTrue(vecinos.size() >= 1 && vecinos.size() <= 2, vecinos.toString());
			for (Bolsillin b : vecinos) {
				// Camp and mine villagers have a home, and their bed is that same home position.
				assertTrue(b.isPersistenceRequired() && b.getCasa() != null && b.getCama().equals(b.getCasa()));
				assertTrue(b.entityTags().stream().noneMatch(t -> t.startsWith("bols_cama_")));
				if (c == mina) assertTrue(b.clase == Clase.MINERO && b.getY() < 30);
			}
		}
	}

	@Test
	void elTemaDeUnaAldeaSigueASuBiomaYNoHayAldeasEnElAgua() {
		Structure aldea = Estructuras.estructura(Identifier.parse("talderex:aldea"));
		Structure selva = Estructuras.estructura(Identifier.parse("talderex:aldea_selva"));
		Structure pantano = Estructuras.estructura(Identifier.parse("talderex:aldea_pantano"));
		ChunkGenerator gen = nivel.getChunkSource().getGenerator();
		Map<Structure, List<Tema>> vistas = new HashMap<>();
		int enElAgua = 0;
		for (Estructuras.Conjunto set : Estructuras.conjuntos()) {
			Structure s = set.estructuras().get(0);
			if (s != aldea && s != selva && s != pantano) continue;
			// 5×5 grid cells per set: 25 candidates.
			for (int rx = -2; rx <= 2; rx++)
				for (int rz = -2; rz <= 2; rz++) {
					ChunkPos c = set.candidato(nivel.getSeed(), rx, rz);
					StructureStart st = nivel.getChunk(c.x, c.z).getAllStarts().get(s);
					if (st == null) {
						// sin aldea cuando su centro cae en el mar o en un río
						if (s == aldea && Tema.de(nivel.getBiome(AldeaEstructura.centroAldea(c, gen, nivel.getChunkSource().randomState(), nivel))) == null) enElAgua++;
						continue;
					}
					CompoundTag datos = st.getPieces().get(0).createTag(new StructurePieceSerializationContext());
					Tema t = Tema.de(nivel.getBiome(new BlockPos(datos.getIntOr("cx", 0), 0, datos.getIntOr("cz", 0))));
					assertNotNull(t);
					// The default of -1 makes a piece with no stored theme fail.
					assertEquals(t.ordinal(), datos.getIntOr("tema", -1));
					vistas.computeIfAbsent(s, k -> new ArrayList<>()).add(t);
					if (s != aldea) continue;
					// en el mismo sitio, la de la selva y la del pantano solo salen en su bioma
					var ctx = new Structure.GenerationContext(gen, gen, nivel.getChunkSource().randomState(), nivel.getSeed(), c, nivel);
					// Generating the jungle and swamp variants on the plain village's chunk must
					// succeed only when the biome theme matches.
					assertEquals(t == Tema.SELVA, selva.generate(ctx).isValid());
					assertEquals(t == Tema.PANTANO, pantano.generate(ctx).isValid());
				}
		}
		// 20 villages seen plus 5 in water account for all 25 cells.
		assertEquals(5, enElAgua);
		assertEquals(Tema.PANTANO, Tema.dePorNombre("mangrove_swamp"));
		assertEquals(20, vistas.get(aldea).size());
		assertTrue(vistas.get(aldea).containsAll(List.of(Tema.SELVA, Tema.PANTANO, Tema.BOSQUE, Tema.DESIERTO, Tema.PLAYA)));
		assertEquals(List.of(Tema.SELVA), vistas.get(selva));
	}

	@Test
	void otroMundoConOtraSemillaEligeSuPropioCentroParaElMismoChunk() {
		ChunkPos c = new ChunkPos(37, 112);
		// The same chunk with seed + 1: in both worlds the centre must sit on that world's own
		// surface.
		for (ServerLevel n : List.of(nivel, new ServerLevel(p.servidor, nivel.dimension(), Main.SEMILLA + 1))) {
			ChunkGenerator gen = n.getChunkSource().getGenerator();
			BlockPos centro = AldeaEstructura.centroAldea(c, gen, n.getChunkSource().randomState(), n);
			assertEquals(gen.getBaseHeight(centro.getX(), centro.getZ(), Heightmap.Types.WORLD_SURFACE_WG, n, n.getChunkSource().randomState()) - 1,
				centro.getY(), "semilla " + n.getSeed());
		}
	}

	/** Una columna de hierba con aire encima entre r1 y r2 bloques de (x, z), en el chunk dado: donde un árbol agarraría. */
	private BlockPos hierba(int cx, int cz, int x, int z, double r1, double r2) {
		for (int i = 0; i < 256; i++) {
			// i & 15 is x and i >> 4 is z within the chunk; the first match in that order is
			// returned.
			int qx = cx * 16 + (i & 15), qz = cz * 16 + (i >> 4);
			double d = Math.hypot(qx - x, qz - z);
			// WORLD_SURFACE gives the first air block, so q is the air and the block below it must
			// be grass.
			BlockPos q = new BlockPos(qx, nivel.getHeight(Heightmap.Types.WORLD_SURFACE, qx, qz), qz);
			if (d >= r1 && d <= r2 && nivel.getBlockState(q.below()).is(Blocks.GRASS_BLOCK)) return q;
		}
		throw new AssertionError("sin hierba en el chunk " + cx + " " + cz);
	}

	/** El árbol del generador en q, durante la generación del chunk de q; si quedó su tronco. */
	private boolean arbol(BlockPos q) {
		WorldGenRegion region = new WorldGenRegion(nivel, nivel.getChunk(q.getX() >> 4, q.getZ() >> 4));
		boolean puesto = ChunkGenerator.ARBOL.place(region, nivel.getChunkSource().getGenerator(), region.getRandom(), q);
		// The return value of place must agree with whether a log now stands at q.
		assertEquals(puesto, nivel.getBlockState(q).is(Blocks.OAK_LOG));
		return puesto;
	}

	@Test
	void enElClaroDeUnaAldeaODeUnCampamentoNoSalenArboles() {
		// aldea del bosque en 600 1812: claro de 40 bloques
		assertFalse(arbol(hierba(39, 114, 600, 1812, 20, 39)));
		assertTrue(arbol(hierba(34, 113, 600, 1812, 42, 58)));
		// campamento en 40 152: claro de 13 bloques
		assertFalse(arbol(hierba(2, 9, 40, 152, 3, 13)));
		assertTrue(arbol(hierba(1, 9, 40, 152, 15, 30)));
	}

	@Test
	void lasMinasNoTienenClaroYFueraDeLaGeneracionNoSeFiltra() {
		// junto a la mina de 56 18 152, lejos del claro del campamento
		assertTrue(arbol(hierba(3, 9, 40, 152, 15, 30)));
		// en pleno claro de la aldea, pero puesto en el nivel y no en un trozo de generación
		BlockPos q = hierba(39, 114, 600, 1812, 20, 39);
		// Placed straight in the level rather than in a WorldGenRegion, the clearing does not
		// apply.
		assertTrue(ChunkGenerator.ARBOL.place(nivel, nivel.getChunkSource().getGenerator(), nivel.getRandom(), q));
		assertTrue(nivel.getBlockState(q).is(Blocks.OAK_LOG));
	}

	@Test
	void locateYFindNearestMapStructureEncuentranLasAldeas() {
		assertEquals(147, p.consola("locate structure talderex:campamento"));
		assertEquals(440, p.consola("locate structure #talderex:aldeas"));
		assertEquals(0, p.consola("locate structure talderex:castillo"));
		// p.consola keeps the printed lines, in order.
		assertEquals(List.of("The nearest talderex:campamento is at [32, ~, 144] (147 blocks away)",
			"The nearest #talderex:aldeas is at [-144, ~, -416] (440 blocks away)",
			"There is no structure with type \"talderex:castillo\""), p.consola);
		// la del autotest (talderex:aldeas_prueba) y la de la selva, con su inicio en ese chunk
		assertEquals(new BlockPos(-496, 0, -432), Autoprueba.buscarAldea(nivel));
		BlockPos selva = nivel.findNearestMapStructure(TagKey.create(Registries.STRUCTURE, Talderex.id("aldeas")), BlockPos.ZERO, 100, false);
		assertEquals(new BlockPos(-144, 0, -416), selva);
		assertEquals(new BlockPos(-148, 0, -420), Autoprueba.centroAldeaEn(nivel, selva.getX(), selva.getZ()));
		// y ninguna en un radio que no llega
		assertNull(nivel.findNearestMapStructure(TagKey.create(Registries.STRUCTURE, Talderex.id("aldeas")), BlockPos.ZERO, 0, false));
	}

	/** Un trozo de generación sobre el terreno virgen de sus chunks, que anota lo que se construye en vez de escribirlo. */
	private static final class Anotador extends WorldGenRegion {
		final Map<Long, LevelChunk> virgenes = new HashMap<>();
		final Map<BlockPos, BlockState> bloques = new HashMap<>();
		final List<String> entidades = new ArrayList<>();

		Anotador(ServerLevel nivel, ChunkPos c) {
			super(nivel, nivel.getChunk(c.x, c.z));
		}

		private LevelChunk virgen(BlockPos q) {
			// One untouched chunk per chunk position, built the first time it is asked for and
			// reused after that.
			return virgenes.computeIfAbsent(ChunkPos.pack(q.getX() >> 4, q.getZ() >> 4), k -> {
				LevelChunk c = new LevelChunk(getLevel(), ChunkPos.unpack(k), Blocks.AIR.defaultBlockState());
				getLevel().getChunkSource().getGenerator().rellenar(c);
				return c;
			});
		}

		@Override
		public BlockState getBlockState(BlockPos q) { return bloques.getOrDefault(q, virgen(q).getBlockState(q)); }

		@Override
		public boolean setBlock(BlockPos q, BlockState s, int flags) { return bloques.put(q.immutable(), s) != s; }

		@Override
		public boolean addFreshEntity(Entity e) { return entidades.add(e.getType() + " " + e.position()); }
	}

	@Test
	void unaPiezaGuardadaYCargadaConstruyeLoMismo() {
		// el chunk del centro de la aldea del bosque, generado con la pieza original
		ChunkPos c = new ChunkPos(37, 113);
		// Loading the chunk makes the original piece build into it first.
		nivel.getChunk(c.x, c.z);
		StructurePiece pieza = inicio(37, 112, "talderex:aldea").getPieces().get(0);
		var ctx = new StructurePieceSerializationContext();
		CompoundTag datos = pieza.createTag(ctx);
		// The copy is rebuilt through the registry entry named by the tag's "id".
		StructurePiece copia = BuiltInRegistries.STRUCTURE_PIECE.getValue(Identifier.parse((String) datos.get("id"))).load(ctx, datos);
		assertInstanceOf(PiezaAldea.class, copia);
		assertEquals(pieza.getBoundingBox(), copia.getBoundingBox());
		// la copia, construida sobre el terreno virgen del mismo chunk, deja los mismos bloques y vecinos
		Anotador a = new Anotador(nivel, c);
		// Chunk 37,113: 37×16 = 592 to 607, 113×16 = 1808 to 1823, full height -64..319.
		BoundingBox trozo = new BoundingBox(592, -64, 1808, 607, 319, 1823);
		copia.postProcess(a, new StructureManager(), nivel.getChunkSource().getGenerator(), a.getRandom(), trozo, c, BlockPos.ZERO);
		assertTrue(a.bloques.size() > 200 && a.bloques.containsValue(Blocks.CAMPFIRE.defaultBlockState().setValue(BlockStateProperties.LIT, true)));
		// Only y 40..140 is compared.
		for (BlockPos q : BlockPos.betweenClosed(new BlockPos(592, 40, 1808), new BlockPos(607, 140, 1823)))
			assertEquals(nivel.getBlockState(q), a.getBlockState(q), q.toString());
		List<String> vecinos = new ArrayList<>();
		for (Entity e : en(Entity.class, trozo)) vecinos.add(e.getType() + " " + e.position());
		assertEquals(8, vecinos.size());
		// The order of the entities must match as well as their number.
		assertEquals(vecinos, a.entidades);
	}

	@Test
	void unaAldeaDelPantanoGeneradaChunkAChunkEsLaQueSeConstruyeEntera() {
		// la rejilla de talderex:aldea_pantano elige el chunk -54,-36: una aldea del pantano en -880 -568
		BoundingBox caja = new BoundingBox(-938, 32, -626, -822, 122, -510);
		p.consola("forceload add -938 -626 -822 -510");
		StructurePiece pieza = inicio(-54, -36, "talderex:aldea_pantano").getPieces().get(0);
		assertEquals(caja, pieza.getBoundingBox());
		// la misma pieza construida de una vez sobre el terreno virgen de toda su caja deja los mismos bloques
		Anotador a = new Anotador(nivel, new ChunkPos(-55, -36));
		// The whole box is built in one call, while the level built it chunk by chunk.
		pieza.postProcess(a, new StructureManager(), nivel.getChunkSource().getGenerator(), a.getRandom(), caja, new ChunkPos(-55, -36), BlockPos.ZERO);
		assertTrue(a.bloques.containsValue(Blocks.LILY_PAD.defaultBlockState()));
		// Only the blocks the piece wrote are checked against the level.
		a.bloques.forEach((q, s) -> assertEquals(s, nivel.getBlockState(q), q.toString()));
	}
}
