// Stand-in for DataFixerUpper's RecordCodecBuilder: one field of a record, with its decoder.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
	private final Function<JsonObject, F> decodificador;

	public RecordCodecBuilder(Function<JsonObject, F> decodificador) { this.decodificador = decodificador; }

	public F decodificar(JsonObject json) { return decodificador.apply(json); }

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> constructor) {
		RecordCodecBuilder<O, O> registro = (RecordCodecBuilder<O, O>) constructor.apply(new Instance<>());
		return registro::decodificar;
	}

	public static final class Mu<O> {
	}

	public static final class Instance<O> implements Applicative<Mu<O>, Object> {
		/**
		 * Only the three-field group exists in this stub, while DataFixerUpper's Instance has
		 * group overloads for one to sixteen fields.
		 */
		public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> a, App<Mu<O>, T2> b, App<Mu<O>, T3> c) {
			return new Products.P3<>(a, b, c);
		}
	}
}
