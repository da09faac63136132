// Stand-in for the host's FriendlyByteBuf: a growable byte buffer with the game's encodings (varints, UTF-8 strings, UUIDs).
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Backed by a byte array instead of wrapping a Netty ByteBuf as the game's class does; reading
 * past the written bytes throws IndexOutOfBoundsException.
 */
public class FriendlyByteBuf {
	private byte[] datos;
	private int escritos;
	private int leidos;

	public FriendlyByteBuf() { this(new byte[64], 0); }

	/** A buffer to read what another one wrote. */
	public FriendlyByteBuf(byte[] datos, int largo) {
		this.datos = datos;
		this.escritos = largo;
	}

	public byte[] bytes() { return Arrays.copyOf(datos, escritos); }

	private void espacio(int n) {
		if (escritos + n > datos.length) datos = Arrays.copyOf(datos, Math.max(datos.length * 2, escritos + n));
	}

	public FriendlyByteBuf writeByte(int b) {
		espacio(1);
		datos[escritos++] = (byte) b;
		return this;
	}

	public byte readByte() {
		if (leidos >= escritos) throw new IndexOutOfBoundsException("No quedan bytes por leer");
		return datos[leidos++];
	}

	private FriendlyByteBuf escribir(ByteBuffer b) {
		for (byte x : b.array()) writeByte(x);
		return this;
	}

	private ByteBuffer leer(int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = readByte();
		return ByteBuffer.wrap(b);
	}

	public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }

	public boolean readBoolean() { return readByte() != 0; }

	public FriendlyByteBuf writeLong(long v) { return escribir(ByteBuffer.allocate(8).putLong(v)); }

	public long readLong() { return leer(8).getLong(); }

	public FriendlyByteBuf writeFloat(float v) { return escribir(ByteBuffer.allocate(4).putFloat(v)); }

	public float readFloat() { return leer(4).getFloat(); }

	public FriendlyByteBuf writeDouble(double v) { return escribir(ByteBuffer.allocate(8).putDouble(v)); }

	public double readDouble() { return leer(8).getDouble(); }

	public FriendlyByteBuf writeVarInt(int v) {
		while ((v & ~0x7F) != 0) {
			writeByte((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		return writeByte(v);
	}

	public int readVarInt() {
		int v = 0, desplazado = 0;
		byte b;
		do {
			b = readByte();
			v |= (b & 0x7F) << desplazado;
			desplazado += 7;
			if (desplazado > 35) throw new IllegalStateException("VarInt demasiado largo");
		} while ((b & 0x80) != 0);
		return v;
	}

	public FriendlyByteBuf writeUtf(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(b.length);
		for (byte x : b) writeByte(x);
		return this;
	}

	/**
	 * No length limit is checked here, unlike the game's readUtf, which rejects strings over 32767
	 * characters.
	 */
	public String readUtf() {
		return new String(leer(readVarInt()).array(), StandardCharsets.UTF_8);
	}

	public FriendlyByteBuf writeUUID(UUID u) {
		writeLong(u.getMostSignificantBits());
		return writeLong(u.getLeastSignificantBits());
	}

	public UUID readUUID() { return new UUID(readLong(), readLong()); }
}
