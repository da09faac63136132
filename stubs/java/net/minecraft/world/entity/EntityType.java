// Stand-in for the host's EntityType: a kind of entity, with its factory, category, size and registry key.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;

public class EntityType<T extends Entity> implements EntityTypeTest<Entity, T> {
	private final EntityFactory<T> fabrica;
	private final MobCategory categoria;
	private final float ancho;
	private final float alto;
	private final float ojos;
	private final boolean inmuneAlFuego;
	private final int alcanceCliente;
	private final ResourceKey<EntityType<?>> clave;
	private final String descripcion;

	private EntityType(Builder<T> b, ResourceKey<EntityType<?>> clave) {
		this.fabrica = b.fabrica;
		this.categoria = b.categoria;
		this.ancho = b.ancho;
		this.alto = b.alto;
		this.ojos = b.ojos >= 0 ? b.ojos : b.alto * 0.85f;
		this.inmuneAlFuego = b.inmuneAlFuego;
		this.alcanceCliente = b.alcanceCliente;
		this.clave = clave;
		Identifier id = clave.identifier();
		this.descripcion = "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	/** A new entity of this type in the level, not yet added to it. */
	public T create(Level nivel, EntitySpawnReason motivo) {
		// The spawn reason is ignored and the factory is always called, unlike the game, which
		// returns null when the type's feature flags are not enabled in the level.
		return fabrica.create(this, nivel);
	}

	public String getDescriptionId() { return descripcion; }

	public MobCategory getCategory() { return categoria; }

	public float getWidth() { return ancho; }

	public float getHeight() { return alto; }

	public float getEyeHeight() { return ojos; }

	public boolean fireImmune() { return inmuneAlFuego; }

	public int clientTrackingRange() { return alcanceCliente; }

	/** The entity as a T when it is of this type, else null. */
	@Override
	@SuppressWarnings("unchecked")
	public T tryCast(Entity entidad) { return entidad.getType() == this ? (T) entidad : null; }

	@Override
	public String toString() { return "EntityType[" + clave.identifier() + "]"; }

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> fabrica;
		private final MobCategory categoria;
		private float ancho = 0.6f;
		private float alto = 1.8f;
		private float ojos = -1;
		private boolean inmuneAlFuego;
		private int alcanceCliente = 5;

		private Builder(EntityFactory<T> fabrica, MobCategory categoria) {
			this.fabrica = fabrica;
			this.categoria = categoria;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> fabrica, MobCategory categoria) {
			return new Builder<>(fabrica, categoria);
		}

		/** A type that nothing makes by itself (players). */
		public static <T extends Entity> Builder<T> createNothing(MobCategory categoria) {
			return new Builder<>((tipo, nivel) -> null, categoria);
		}

		public Builder<T> sized(float ancho, float alto) {
			this.ancho = ancho;
			this.alto = alto;
			return this;
		}

		/** Eye height (0.85 of the height when not given). */
		public Builder<T> eyeHeight(float ojos) {
			this.ojos = ojos;
			return this;
		}

		public Builder<T> clientTrackingRange(int chunks) {
			this.alcanceCliente = chunks;
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> clave) {
			return new EntityType<>(this, clave);
		}
	}

	@FunctionalInterface
	public static interface EntityFactory<T extends Entity> {
		T create(EntityType<T> tipo, Level nivel);
	}
}
