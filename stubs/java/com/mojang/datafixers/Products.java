// Stand-in for DataFixerUpper's Products: the three fields of a record codec, joined by apply.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class Products {
	public static class P3<F, T1, T2, T3> {
		private final App<F, T1> a;
		private final App<F, T2> b;
		private final App<F, T3> c;

		public P3(App<F, T1> a, App<F, T2> b, App<F, T3> c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}

		/**
		 * Ignores instancia, unlike DataFixerUpper, which combines the three fields through that
		 * instance.
		 */
		@SuppressWarnings("unchecked")
		public <R> App<F, R> apply(Applicative<F, ?> instancia, Function3<T1, T2, T3, R> funcion) {
			RecordCodecBuilder<?, T1> ra = (RecordCodecBuilder<?, T1>) a;
			RecordCodecBuilder<?, T2> rb = (RecordCodecBuilder<?, T2>) b;
			RecordCodecBuilder<?, T3> rc = (RecordCodecBuilder<?, T3>) c;
			return (App<F, R>) new RecordCodecBuilder<Object, R>(
				json -> funcion.apply(ra.decodificar(json), rb.decodificar(json), rc.decodificar(json)));
		}
	}
}
