// Stand-in for the host's ServerLevel: the server's side of a level, with its server, seed, generator, players and forced chunks.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Made by the server: new ServerLevel(server, Level.OVERWORLD, seed). The server calls tick()
 * once a game tick: the level's clock, weather and entities tick (see Level.tick), the chunks
 * within RADIO_JUGADOR chunks of each player are made, players start tracking the entities
 * that came into range (START_TRACKING, see seguir), and END_LEVEL_TICK fires.
 *
 * Players: a player joins with addFreshEntity(player), like any entity (it then shows in
 * players(), and ENTITY_LOAD fires for it), and leaves with quitarEntidad(player).
 * Every entity added fires ServerEntityEvents.ENTITY_LOAD once it is in the level.
 * Sounds and particles are recorded: Level.sonidos(), particulas(), eventosNivel(), eventosEntidad().
 */
public class ServerLevel extends Level implements WorldGenLevel {
	/** Chunks made around each player, in chunks. */
	public static final int RADIO_JUGADOR = 4;

	private final MinecraftServer servidor;
	private final long semilla;
	private final ServerChunkCache fuente;
	private final Set<Long> forzados = new LinkedHashSet<>();
	/** What each player tracks (see seguir). */
	private final Map<Player, Set<Entity>> seguidos = new HashMap<>();

	public ServerLevel(MinecraftServer servidor, ResourceKey<Level> dimension, long semilla) {
		super(dimension, false, new ChunkGenerator(semilla));
		this.servidor = servidor;
		this.semilla = semilla;
		this.fuente = new ServerChunkCache(generador, new RandomState());
	}

	public MinecraftServer getServer() { return servidor; }

	public long getSeed() { return semilla; }

	public ServerChunkCache getChunkSource() { return fuente; }

	@Override
	public ServerLevel getLevel() { return this; }

	@Override
	@SuppressWarnings("unchecked")
	public List<ServerPlayer> players() { return (List<ServerPlayer>) (List<?>) jugadores; }

	@Override
	public boolean addFreshEntity(Entity entidad) {
		if (!super.addFreshEntity(entidad)) return false;
		ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entidad, this);
		return true;
	}

	/** Entities that the test takes (an EntityType takes its own) and that pass the filter. */
	public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> prueba, Predicate<? super T> filtro) {
		List<T> l = new ArrayList<>();
		for (Entity e : entidades()) {
			T t = prueba.tryCast(e);
			if (t != null && filtro.test(t)) l.add(t);
		}
		return l;
	}

	/** Records the particles and sends them to the players within 32 blocks; returns how many those were. */
	public <T extends ParticleOptions> int sendParticles(T tipo, double x, double y, double z, int cantidad, double dx, double dy, double dz, double velocidad) {
		for (ServerPlayer j : players())
			if (j.connection != null && !j.isRemoved() && j.distanceToSqr(x, y, z) < 32 * 32)
				j.connection.send(new ClientboundLevelParticlesPacket(tipo, x, y, z, cantidad, dx, dy, dz, velocidad));
		return enviarParticulas(tipo, x, y, z, cantidad, dx, dy, dz, velocidad);
	}

	@Override
	public long getOverworldClockTime() {
		ServerLevel mundo = servidor == null ? null : servidor.overworld();
		return mundo == null || mundo == this ? super.getOverworldClockTime() : mundo.getDayTime();
	}

	@Override
	public void tick() {
		super.tick();
		for (Player p : new ArrayList<>(jugadores)) {
			int cx = p.blockPosition().getX() >> 4, cz = p.blockPosition().getZ() >> 4;
			for (int i = -RADIO_JUGADOR; i <= RADIO_JUGADOR; i++)
				for (int j = -RADIO_JUGADOR; j <= RADIO_JUGADOR; j++) getChunk(cx + i, cz + j);
		}
		seguir();
		ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
	}

	/**
	 * Each player tracks the other entities within their type's tracking range (horizontally);
	 * START_TRACKING fires when one comes into range, and one that leaves it is dropped.
	 */
	private void seguir() {
		seguidos.keySet().removeIf(p -> p.isRemoved() || p.level() != this);
		for (Player p : new ArrayList<>(jugadores)) {
			if (!(p instanceof ServerPlayer sp)) continue;
			Set<Entity> vistos = seguidos.computeIfAbsent(p, k -> new HashSet<>());
			// Leaving range fires nothing here; in the game Fabric's STOP_TRACKING fires then.
			vistos.removeIf(e -> e.isRemoved() || !alAlcance(p, e));
			for (Entity e : entidades())
				if (e != p && !e.isRemoved() && alAlcance(p, e) && vistos.add(e))
					EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(e, sp);
		}
	}

	private static boolean alAlcance(Player p, Entity e) {
		// No cap at the view distance, which the game also puts on this range.
		double r = e.getType().clientTrackingRange() * 16.0, dx = e.getX() - p.getX(), dz = e.getZ() - p.getZ();
		return dx * dx + dz * dz <= r * r;
	}

	/** Keeps a chunk loaded (made now) or lets it go; true when that changed anything. */
	public boolean setChunkForced(int chunkX, int chunkZ, boolean forzar) {
		long clave = ChunkPos.pack(chunkX, chunkZ);
		if (!forzar) return forzados.remove(clave);
		getChunk(chunkX, chunkZ);
		return forzados.add(clave);
	}

	/** The generator's terrain, then the chunk's structures and trees (ServerChunkCache.decorar). */
	@Override
	protected void generar(LevelChunk chunk) {
		super.generar(chunk);
		fuente.decorar(this, chunk);
	}

	/**
	 * Where the nearest structure in the tag starts, searched on the structure sets' grid out to
	 * radio regions (ServerChunkCache.buscar): the start chunk's lowest corner at y 0, or null.
	 */
	public BlockPos findNearestMapStructure(TagKey<Structure> etiqueta, BlockPos pos, int radio, boolean nuevos) {
		// nuevos is ignored here; in the game, true makes the search pass over starts already
		// generated.
		return fuente.buscar(this, s -> s.enEtiqueta(etiqueta), pos, radio);
	}

	/** As findNearestMapStructure, for one structure (the locate command with an id). */
	public BlockPos buscarEstructura(Structure estructura, BlockPos pos, int radio) {
		return fuente.buscar(this, s -> s == estructura, pos, radio);
	}
}
