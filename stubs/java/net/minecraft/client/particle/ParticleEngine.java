// Stand-in for the host's ParticleEngine: makes the particles of the particle packets and of the client level
// through the registered providers (each given the sprites that assets/<ns>/particles/<name>.json lists; the game's
// own types a plain quad), ticks them, and records each frame's quads (nothing is drawn).
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Recursos;
import net.minecraft.util.RandomSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticleEngine {
	/** One particle's quad in a frame: where, how big, its colour and alpha, its sprite. */
	public record Quad(Particle particula, double x, double y, double z, float tam, float r, float g, float b, float alfa,
			SingleQuadParticle.Layer capa, TextureAtlasSprite sprite) {
	}

	private final Map<ParticleType<?>, ParticleProvider<?>> proveedores = new HashMap<>();
	private final List<Particle> particulas = new ArrayList<>();
	private final RandomSource azar = RandomSource.create();

	/** Builds each registered provider with its type's sprites (a type without a definition fails here, as a missing one does in the game). */
	public ParticleEngine() {
		ParticleProviderRegistry.getInstance().fabricas.forEach((tipo, fabrica) ->
			proveedores.put(tipo, fabrica.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(tipo)))));
		// The game's own types have the game's providers: here each makes a plain quad of its sprite, thrown with its speed.
		for (ParticleType<?> tipo : BuiltInRegistries.PARTICLE_TYPE) {
			Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(tipo);
			if (!id.getNamespace().equals("minecraft")) continue;
			TextureAtlasSprite sprite = new TextureAtlasSprite(Identifier.fromNamespaceAndPath(id.getNamespace(), "particle/" + id.getPath()));
			proveedores.put(tipo, (o, nivel, x, y, z, vx, vy, vz, r) -> new Vanilla(nivel, x, y, z, vx, vy, vz, sprite));
		}
	}

	/** A particle of one of the game's own types: a quad that flies with its speed. */
	private static final class Vanilla extends SingleQuadParticle {
		Vanilla(ClientLevel nivel, double x, double y, double z, double vx, double vy, double vz, TextureAtlasSprite sprite) {
			super(nivel, x, y, z, sprite);
			xd = vx;
			yd = vy;
			zd = vz;
		}

		@Override
		protected Layer getLayer() { return Layer.TRANSLUCENT; }
	}

	private record Sprites(List<TextureAtlasSprite> lista) implements FabricSpriteProvider {
		@Override
		public TextureAtlasSprite first() { return lista.get(0); }

		@Override
		public TextureAtlasSprite get(RandomSource azar) { return lista.get(azar.nextInt(lista.size())); }
	}

	/** The sprites of the type's definition; each texture must be there as textures/particle/<name>.png. */
	private static Sprites sprites(Identifier tipo) {
		List<TextureAtlasSprite> l = new ArrayList<>();
		String ruta = "assets/" + tipo.getNamespace() + "/particles/" + tipo.getPath() + ".json";
		for (JsonElement e : Recursos.json(ruta).getAsJsonObject().getAsJsonArray("textures")) {
			Identifier t = Identifier.parse(e.getAsString());
			String png = "assets/" + t.getNamespace() + "/textures/particle/" + t.getPath() + ".png";
			if (ParticleEngine.class.getClassLoader().getResource(png) == null) throw new IllegalStateException("Falta la textura " + png);
			l.add(new TextureAtlasSprite(Identifier.fromNamespaceAndPath(t.getNamespace(), "particle/" + t.getPath())));
		}
		if (l.isEmpty()) throw new IllegalStateException("Sin texturas: " + ruta);
		return new Sprites(l);
	}

	/**
	 * The particles of a packet, as the game spreads them: with a count of 0 one particle thrown with
	 * (dx, dy, dz) times the speed; otherwise that many, offset by a gaussian times (dx, dy, dz), each
	 * with a gaussian speed.
	 */
	public void crear(ClientLevel nivel, ClientboundLevelParticlesPacket p) {
		if (p.cantidad() == 0) {
			crear(nivel, p.tipo(), p.x(), p.y(), p.z(), p.dx() * p.velocidad(), p.dy() * p.velocidad(), p.dz() * p.velocidad());
			return;
		}
		for (int i = 0; i < p.cantidad(); i++) {
			crear(nivel, p.tipo(), p.x() + azar.nextGaussian() * p.dx(), p.y() + azar.nextGaussian() * p.dy(), p.z() + azar.nextGaussian() * p.dz(),
				azar.nextGaussian() * p.velocidad(), azar.nextGaussian() * p.velocidad(), azar.nextGaussian() * p.velocidad());
		}
	}

	/** One particle with that speed, made by its type's provider; types with no provider make none. */
	@SuppressWarnings("unchecked")
	public void crear(ClientLevel nivel, ParticleOptions tipo, double x, double y, double z, double vx, double vy, double vz) {
		ParticleProvider<ParticleOptions> proveedor = tipo instanceof ParticleType<?> t ? (ParticleProvider<ParticleOptions>) proveedores.get(t) : null;
		if (proveedor != null) anadir(proveedor.createParticle(tipo, nivel, x, y, z, vx, vy, vz, azar));
	}

	private void anadir(Particle p) {
		// Added at once and with no cap; the game holds new particles until its next tick and
		// keeps only a fixed number of them.
		if (p != null) particulas.add(p);
	}

	/** Every particle ticks once; the removed ones go. */
	public void tick() {
		for (Particle p : new ArrayList<>(particulas)) if (p.isAlive()) p.tick();
		particulas.removeIf(p -> !p.isAlive());
	}

	/** The quads of this frame, at that fraction of the tick. */
	public List<Quad> dibujar(float parcial) {
		List<Quad> l = new ArrayList<>();
		for (Particle p : particulas) {
			if (!(p instanceof SingleQuadParticle q)) continue;
			l.add(new Quad(q, q.xo + (q.x - q.xo) * parcial, q.yo + (q.y - q.yo) * parcial, q.zo + (q.z - q.zo) * parcial,
				q.quadSize, q.rCol, q.gCol, q.bCol, q.alpha, q.getLayer(), q.sprite));
		}
		return l;
	}

	/** The level is gone: its particles too. */
	public void clearParticles() { particulas.clear(); }
}
