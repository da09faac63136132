// Stand-in for the host's NonNullList: a list that refuses null, fixed-size (withSize) or growable (create).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Rejects null elements. Unlike the game, withSize keeps no default, so clear throws instead of
 * resetting each slot to it.
 */
public class NonNullList<E> extends AbstractList<E> {
	private final List<E> elementos;

	private NonNullList(List<E> elementos) { this.elementos = elementos; }

	public static <E> NonNullList<E> withSize(int tamano, E porDefecto) {
		Objects.requireNonNull(porDefecto);
		return new NonNullList<>(new ArrayList<>(Collections.nCopies(tamano, porDefecto)) {
			@Override
			public void add(int i, E e) { throw new UnsupportedOperationException("Fixed-size list"); }

			@Override
			public E remove(int i) { throw new UnsupportedOperationException("Fixed-size list"); }
		});
	}

	/** An empty list that grows with add. */
	public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }

	@Override
	public E get(int i) { return elementos.get(i); }

	@Override
	public E set(int i, E valor) { return elementos.set(i, Objects.requireNonNull(valor)); }

	@Override
	public void add(int i, E valor) { elementos.add(i, Objects.requireNonNull(valor)); }

	@Override
	public E remove(int i) { return elementos.remove(i); }

	@Override
	public int size() { return elementos.size(); }
}
