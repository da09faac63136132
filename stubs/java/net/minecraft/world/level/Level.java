// Stand-in for the host's Level: blocks kept per chunk (made by the generator when first touched), block entities, heightmaps, entities, time, weather, and a record of sounds, particles and events.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Blocks live in chunks of 16x16 columns from y -64 to 319; a chunk is made by the generator the
 * first time anything reads or writes it, and is "loaded" from then on (hasChunkAt). Entities
 * are kept by id and by UUID; tick() moves the clock and the weather and ticks every entity,
 * and the entities that are removed leave the lists. Sounds, particles and entity events are not
 * played: they are recorded (the last 8192 of each) and can be read with sonidos(), particulas()
 * and eventosEntidad().
 */
public class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
	public static final ResourceKey<Level> NETHER = dimension("the_nether");

	private static ResourceKey<Level> dimension(String nombre) {
		return new ResourceKey<>(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace(nombre));
	}

	private static final int MIN_Y = -64;
	private static final int ALTO = 384;
	private static final int REGISTRO_MAXIMO = 8192;

	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	protected final ChunkGenerator generador;
	private final RandomSource random = RandomSource.create();
	private final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final Map<Integer, Entity> porId = new LinkedHashMap<>();
	private final Map<UUID, Entity> porUuid = new HashMap<>();
	protected final List<Player> jugadores = new ArrayList<>();
	private DamageSources fuentesDano;

	private long gameTime;
	private long dayTime;
	private boolean cicloDelDia = true;
	private boolean cicloDelTiempo = true;
	private boolean lloviendo;
	private boolean tormenta;
	private int tiempoDespejado;
	private int tiempoLluvia;
	private int tiempoTormenta;

	private final Deque<Sonido> sonidos = new ArrayDeque<>();
	private final Deque<Particula> particulas = new ArrayDeque<>();
	private final Deque<EventoEntidad> eventosEntidad = new ArrayDeque<>();

	/** A level of that dimension whose terrain comes from the generator. */
	public Level(ResourceKey<Level> dimension, boolean clientSide, ChunkGenerator generador) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		this.generador = java.util.Objects.requireNonNull(generador);
	}

	public ResourceKey<Level> dimension() { return dimension; }

	public boolean isClientSide() { return clientSide; }

	@Override
	public RandomSource getRandom() { return random; }

	public DamageSources damageSources() {
		if (fuentesDano == null) fuentesDano = new DamageSources();
		return fuentesDano;
	}

	// ---- height ----

	@Override
	public int getMinY() { return MIN_Y; }

	@Override
	public int getHeight() { return ALTO; }

	// ---- chunks and blocks ----

	private static BlockState aire() { return Blocks.AIR.defaultBlockState(); }

	/** The chunk at those chunk coordinates, generated now if it was never touched. */
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		long clave = ChunkPos.pack(chunkX, chunkZ);
		LevelChunk chunk = chunks.get(clave);
		if (chunk == null) {
			chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ), aire());
			chunks.put(clave, chunk);
			generar(chunk);
		}
		return chunk;
	}

	/** Makes a new chunk's content: here the generator's terrain (a server level adds its structures and trees). */
	protected void generar(LevelChunk chunk) { generador.rellenar(chunk); }

	public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

	/** Whether the chunk holding pos has been made (is loaded). */
	public boolean hasChunkAt(BlockPos pos) { return chunks.containsKey(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4)); }

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Outside the build height this stub gives plain air, where the game gives void air.
		if (isOutsideBuildHeight(pos.getY())) return aire();
		return getChunkAt(pos).getBlockState(pos.getX(), pos.getY(), pos.getZ());
	}

	@Override
	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		if (isOutsideBuildHeight(pos.getY())) return null;
		return getChunkAt(pos).getBlockEntity(pos);
	}

	/**
	 * Writes the block; false when pos is outside the level or the block was already there.
	 * When the block changes kind, the old block's block entity goes, and a block that has one
	 * (Block.newBlockEntity gives one) gets a new one at once, in this level; when only the
	 * state changes, the block entity is kept. Neighbours are not updated.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState estado, int flags) {
		if (isOutsideBuildHeight(pos.getY())) return false;
		LevelChunk chunk = getChunkAt(pos);
		BlockState antes = chunk.setBlockState(pos.getX(), pos.getY(), pos.getZ(), estado);
		if (antes.equals(estado)) return false;
		Block bloque = estado.getBlock();
		if (antes.getBlock() != bloque) chunk.removeBlockEntity(pos);
		if (chunk.getBlockEntity(pos) == null) {
			BlockEntity entidad = bloque.newBlockEntity(pos.immutable(), estado);
			if (entidad != null) chunk.setBlockEntity(pos, entidad);
		}
		return true;
	}

	/** Breaks the block into air. Nothing is dropped. */
	public boolean destroyBlock(BlockPos pos, boolean soltar) {
		// The soltar flag is ignored here; in the game, true also drops the block's loot.
		if (getBlockState(pos).isAir()) return false;
		return setBlock(pos, aire(), Block.UPDATE_ALL);
	}

	/** First y above the column's top block of that kind. */
	public int getHeight(Heightmap.Types tipo, int x, int z) {
		return getChunk(x >> 4, z >> 4).getHeight(tipo, x, z);
	}

	public Holder<Biome> getBiome(BlockPos pos) {
		// The y of pos is ignored in this stub, while the game's biomes also change with height.
		return generador.biomaEn(pos.getX(), pos.getZ());
	}

	// ---- entities ----

	/**
	 * Adds the entity to the level: false when it is removed, or when it (or another entity with
	 * its UUID) is here already. Its level becomes this one.
	 */
	@Override
	public boolean addFreshEntity(Entity entidad) {
		if (entidad.isRemoved()) return false;
		Entity otra = porUuid.get(entidad.getUUID());
		if (otra != null && !otra.isRemoved()) return false;
		entidad.setLevel(this);
		porId.put(entidad.getId(), entidad);
		porUuid.put(entidad.getUUID(), entidad);
		if (entidad instanceof Player jugador && !jugadores.contains(jugador)) jugadores.add(jugador);
		return true;
	}

	/** The entity with that UUID, or null. */
	public Entity getEntity(UUID uuid) {
		Entity e = porUuid.get(uuid);
		return e == null || e.isRemoved() ? null : e;
	}

	/** Every entity in the level that is not removed, in the order they came. */
	public List<Entity> entidades() {
		List<Entity> l = new ArrayList<>(porId.size());
		for (Entity e : porId.values()) if (!e.isRemoved()) l.add(e);
		return l;
	}

	/** Entities of that class whose box touches the area and that pass the filter; a new list. */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clase, AABB area, Predicate<? super T> filtro) {
		List<T> l = new ArrayList<>();
		for (Entity e : porId.values()) {
			if (e.isRemoved() || !clase.isInstance(e)) continue;
			T t = clase.cast(e);
			if (e.getBoundingBox().intersects(area) && filtro.test(t)) l.add(t);
		}
		return l;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clase, AABB area) {
		return getEntitiesOfClass(clase, area, e -> true);
	}

	/** Entities but one (null: none left out) whose box touches the area. */
	public List<Entity> getEntities(Entity salvo, AABB area) {
		List<Entity> l = getEntitiesOfClass(Entity.class, area);
		l.remove(salvo);
		return l;
	}

	public List<? extends Player> players() { return jugadores; }

	public Player getPlayerByUUID(UUID uuid) {
		for (Player p : jugadores) if (p.getUUID().equals(uuid)) return p;
		return null;
	}

	/** The nearest player to the entity within that distance (any distance when negative), or null. */
	public Player getNearestPlayer(Entity entidad, double distancia) {
		Player mejor = null;
		double limite = distancia < 0 ? Double.MAX_VALUE : distancia * distancia, menor = -1;
		for (Player p : jugadores) {
			if (p.isRemoved()) continue;
			double d = p.distanceToSqr(entidad);
			if (d < limite && (mejor == null || d < menor)) {
				mejor = p;
				menor = d;
			}
		}
		return mejor;
	}

	/** Records an entity event (the client plays it: hearts, smoke, a totem…). */
	public void broadcastEntityEvent(Entity entidad, byte evento) {
		registrar(eventosEntidad, new EventoEntidad(entidad, evento, gameTime));
	}

	// ---- ticking, time and weather ----

	/**
	 * One tick: the clock (the day moves only while its cycle is on), the weather, then every
	 * entity that is not removed ticks once (tickCount goes up by one first), entities added
	 * during the tick wait for the next one, and the removed ones leave the level.
	 */
	public void tick() {
		gameTime++;
		if (cicloDelDia) dayTime++;
		if (cicloDelTiempo) avanzarTiempo();
		for (Entity e : new ArrayList<>(porId.values())) {
			if (e.isRemoved()) continue;
			e.tickCount++;
			e.tick();
		}
		porId.values().removeIf(Entity::isRemoved);
		porUuid.values().removeIf(Entity::isRemoved);
		jugadores.removeIf(Entity::isRemoved);
	}

	public long getGameTime() { return gameTime; }

	public long getDayTime() { return dayTime; }

	public void setDayTime(long tiempo) { dayTime = tiempo; }

	/** The time of day of the overworld's clock (this level's own here). */
	public long getOverworldClockTime() { return dayTime; }

	/** Turns the day cycle on or off (the doDaylightCycle rule). */
	public void setCicloDelDia(boolean activo) { cicloDelDia = activo; }

	/** Turns the weather cycle on or off (the doWeatherCycle rule). */
	public void setCicloDelTiempo(boolean activo) { cicloDelTiempo = activo; }

	public boolean isRaining() { return lloviendo; }

	/** Rain falls on pos: raining, nothing above it, and a biome where it rains (not snows). */
	public boolean isRainingAt(BlockPos pos) {
		if (!isRaining()) return false;
		if (getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY()) return false;
		Biome b = getBiome(pos).value();
		return b.hasPrecipitation() && !b.coldEnoughToSnow();
	}

	/**
	 * Sets the weather as the weather command does: clear for that many ticks, or rain (and
	 * thunder) for that many ticks. 0 lets the cycle pick a time.
	 */
	public void setWeatherParameters(int despejado, int lluvia, boolean llueve, boolean truena) {
		tiempoDespejado = despejado;
		tiempoLluvia = lluvia;
		tiempoTormenta = lluvia;
		lloviendo = llueve;
		tormenta = truena;
	}

	/** The weather cycle: clear spells of half a day to a week, rain of half a day to a day. */
	private void avanzarTiempo() {
		if (tiempoDespejado > 0) {
			tiempoDespejado--;
			lloviendo = false;
			tormenta = false;
			return;
		}
		if (tiempoTormenta > 0) {
			if (--tiempoTormenta == 0) tormenta = !tormenta;
		} else {
			tiempoTormenta = tormenta ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
		}
		if (tiempoLluvia > 0) {
			if (--tiempoLluvia == 0) lloviendo = !lloviendo;
		} else {
			tiempoLluvia = lloviendo ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
		}
	}

	// ---- sounds, particles and events (recorded) ----

	/** A sound played at x, y, z (heard by everyone but the player left out, when there is one). */
	public record Sonido(Player salvo, double x, double y, double z, SoundEvent sonido, SoundSource fuente,
			float volumen, float tono, boolean local, long tick) {
	}

	/**
	 * Particles: "cantidad" of them spread by dx, dy, dz; when cantidad is 0 one particle is
	 * thrown with the velocity dx, dy, dz (times velocidad).
	 */
	public record Particula(ParticleOptions tipo, double x, double y, double z, int cantidad,
			double dx, double dy, double dz, double velocidad, long tick) {
	}

	/** An entity event (a byte the client acts on). */
	public record EventoEntidad(Entity entidad, byte evento, long tick) {
	}

	private static <T> void registrar(Deque<T> lista, T dato) {
		synchronized (lista) {
			if (lista.size() >= REGISTRO_MAXIMO) lista.removeFirst();
			lista.addLast(dato);
		}
	}

	private static <T> List<T> leer(Deque<T> lista) {
		synchronized (lista) {
			return new ArrayList<>(lista);
		}
	}

	public List<Sonido> sonidos() { return leer(sonidos); }

	public List<Particula> particulas() { return leer(particulas); }

	public List<EventoEntidad> eventosEntidad() { return leer(eventosEntidad); }

	/** Forgets every recorded sound, particle and event. */
	public void vaciarRegistros() {
		for (Deque<?> d : List.of(sonidos, particulas, eventosEntidad)) {
			synchronized (d) {
				d.clear();
			}
		}
	}

	public void playSound(Player salvo, double x, double y, double z, SoundEvent sonido, SoundSource fuente, float volumen, float tono) {
		registrar(sonidos, new Sonido(salvo, x, y, z, sonido, fuente, volumen, tono, false, gameTime));
	}

	/** At the centre of the block. */
	public void playSound(Player salvo, BlockPos pos, SoundEvent sonido, SoundSource fuente, float volumen, float tono) {
		playSound(salvo, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sonido, fuente, volumen, tono);
	}

	/** A sound only this side hears (the client's own); recorded with local true. */
	public void playLocalSound(double x, double y, double z, SoundEvent sonido, SoundSource fuente, float volumen, float tono, boolean conRetardo) {
		registrar(sonidos, new Sonido(null, x, y, z, sonido, fuente, volumen, tono, true, gameTime));
	}

	/** One particle with a velocity. */
	public void addParticle(ParticleOptions tipo, double x, double y, double z, double vx, double vy, double vz) {
		registrar(particulas, new Particula(tipo, x, y, z, 0, vx, vy, vz, 1, gameTime));
	}

	/** Records the particles; the number returned is how many players within 32 blocks see them. */
	protected int enviarParticulas(ParticleOptions tipo, double x, double y, double z, int cantidad, double dx, double dy, double dz, double velocidad) {
		registrar(particulas, new Particula(tipo, x, y, z, cantidad, dx, dy, dz, velocidad, gameTime));
		int n = 0;
		Vec3 punto = new Vec3(x, y, z);
		for (Player p : jugadores) if (!p.isRemoved() && p.position().distanceToSqr(punto) < 32 * 32) n++;
		return n;
	}
}
