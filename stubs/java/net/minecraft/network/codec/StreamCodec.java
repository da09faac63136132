// Stand-in for the host's StreamCodec: writes a value into a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V valor);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> codificador, Function<B, V> decodificador) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buf) { return decodificador.apply(buf); }

			@Override
			public void encode(B buf, V valor) { codificador.accept(buf, valor); }
		};
	}
}
