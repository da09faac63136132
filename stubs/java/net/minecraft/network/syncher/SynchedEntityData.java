// Stand-in for the host's SynchedEntityData: an entity's synced values by accessor, with the ones changed since the last read marked.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
	private static final AtomicInteger SIGUIENTE = new AtomicInteger();

	/** One value with its accessor; {@code cambiado} until the client side has read it. */
	public static final class Dato<T> {
		private final EntityDataAccessor<T> clave;
		private T valor;
		private boolean cambiado;

		Dato(EntityDataAccessor<T> clave, T valor) {
			this.clave = clave;
			this.valor = valor;
		}

		public EntityDataAccessor<T> clave() { return clave; }

		public T valor() { return valor; }
	}

	private final Entity entidad;
	private final Map<Integer, Dato<?>> datos;
	private boolean sucio;

	private SynchedEntityData(Entity entidad, Map<Integer, Dato<?>> datos) {
		this.entidad = entidad;
		this.datos = datos;
	}

	/** A new accessor; ids are unique across all entity classes. */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clase, EntityDataSerializer<T> serializador) {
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
		if (!java.util.Objects.equals(d.valor, valor)) {
			d.valor = valor;
			d.cambiado = true;
			sucio = true;
		}
	}

	/** Whether some value changed since {@link #cambiados()} was last called. */
	public boolean isDirty() { return sucio; }

	/** The values changed since the last call, and clears their marks (what the server sends to clients). */
	public List<Dato<?>> cambiados() {
		List<Dato<?>> lista = new ArrayList<>();
		for (Dato<?> d : datos.values()) {
			if (d.cambiado) {
				d.cambiado = false;
				lista.add(d);
			}
		}
		sucio = false;
		return lista;
	}

	/** Every value, in definition order (what a new client copy starts from). */
	public List<Dato<?>> todos() {
		return Collections.unmodifiableList(new ArrayList<>(datos.values()));
	}

	/** Copies the values of another entity's data into this one (a client copy taking the server's values). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void copiarDe(List<Dato<?>> valores) {
		for (Dato<?> d : valores) {
			if (datos.containsKey(d.clave.id())) {
				EntityDataAccessor clave = d.clave;
				set(clave, clave.serializer().copy(d.valor));
			}
		}
	}

	public static class Builder {
		private final Entity entidad;
		private final Map<Integer, Dato<?>> datos = new LinkedHashMap<>();

		public Builder(Entity entidad) { this.entidad = entidad; }

		public <T> SynchedEntityData.Builder define(EntityDataAccessor<T> clave, T valor) {
			if (datos.containsKey(clave.id())) throw new IllegalArgumentException("Dato " + clave.id() + " definido dos veces");
			datos.put(clave.id(), new Dato<>(clave, valor));
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(entidad, datos);
		}
	}
}
