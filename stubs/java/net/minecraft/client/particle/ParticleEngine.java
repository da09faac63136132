// Stand-in for the host's ParticleEngine: makes the particles of the particle packets through the registered
// providers (each given the sprites that assets/<ns>/particles/<name>.json lists), ticks them, and records each
// frame's quads (nothing is drawn).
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
	 * with a gaussian speed. Types with no provider make none.
	 */
	@SuppressWarnings("unchecked")
	public void crear(ClientLevel nivel, ClientboundLevelParticlesPacket p) {
		ParticleProvider<ParticleOptions> proveedor = p.tipo() instanceof ParticleType<?> tipo ? (ParticleProvider<ParticleOptions>) proveedores.get(tipo) : null;
		if (proveedor == null) return;
		if (p.cantidad() == 0) {
			anadir(proveedor.createParticle(p.tipo(), nivel, p.x(), p.y(), p.z(),
				p.dx() * p.velocidad(), p.dy() * p.velocidad(), p.dz() * p.velocidad(), azar));
			return;
		}
		for (int i = 0; i < p.cantidad(); i++) {
			anadir(proveedor.createParticle(p.tipo(), nivel, p.x() + azar.nextGaussian() * p.dx(), p.y() + azar.nextGaussian() * p.dy(),
				p.z() + azar.nextGaussian() * p.dz(), azar.nextGaussian() * p.velocidad(), azar.nextGaussian() * p.velocidad(),
				azar.nextGaussian() * p.velocidad(), azar));
		}
	}

	private void anadir(Particle p) {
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
