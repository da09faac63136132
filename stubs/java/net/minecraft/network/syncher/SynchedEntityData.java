// Stand-in for the host's SynchedEntityData: an entity's synced values by accessor.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
	private static final AtomicInteger SIGUIENTE = new AtomicInteger();

	/** One value. */
	private static final class Dato<T> {
		private T valor;

		Dato(T valor) { this.valor = valor; }
	}

	private final Entity entidad;
	private final Map<Integer, Dato<?>> datos;

	private SynchedEntityData(Entity entidad, Map<Integer, Dato<?>> datos) {
		this.entidad = entidad;
		this.datos = datos;
	}

	/** A new accessor; ids are unique across all entity classes. */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clase, EntityDataSerializer<T> serializador) {
		// One counter is shared by all classes; the game numbers ids along each entity class
		// hierarchy.
		return new EntityDataAccessor<>(SIGUIENTE.getAndIncrement(), serializador);
	}

	@SuppressWarnings("unchecked")
	private <T> Dato<T> dato(EntityDataAccessor<T> clave) {
		Dato<T> d = (Dato<T>) datos.get(clave.id());
		if (d == null) throw new IllegalArgumentException("Dato " + clave.id() + " no definido para " + entidad.getClass().getSimpleName());
		return d;
	}

	public <T> T get(EntityDataAccessor<T> clave) {
		return dato(clave).valor;
	}

	public <T> void set(EntityDataAccessor<T> clave, T valor) {
		Dato<T> d = dato(clave);
		// This only stores the value; the game's set also marks it dirty and calls the entity's
		// onSyncedDataUpdated when the value changed.
		d.valor = valor;
	}

	/** Takes every value of the other entity's data (a client copy of a server entity); item stacks are copied. */
	@SuppressWarnings("unchecked")
	public void copiar(SynchedEntityData otra) {
		otra.datos.forEach((id, d) -> {
			Dato<Object> mio = (Dato<Object>) datos.get(id);
			if (mio != null) mio.valor = d.valor instanceof net.minecraft.world.item.ItemStack o ? o.copy() : d.valor;
		});
	}

	public static class Builder {
		private final Entity entidad;
		private final Map<Integer, Dato<?>> datos = new LinkedHashMap<>();

		public Builder(Entity entidad) { this.entidad = entidad; }

		public <T> SynchedEntityData.Builder define(EntityDataAccessor<T> clave, T valor) {
			if (datos.containsKey(clave.id())) throw new IllegalArgumentException("Dato " + clave.id() + " definido dos veces");
			datos.put(clave.id(), new Dato<>(valor));
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(entidad, datos);
		}
	}
}
