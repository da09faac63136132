// Stand-in for the host's EntityDataSerializers: the kinds of synced values.
package net.minecraft.network.syncher;

/**
 * These serializers never encode; copy returns the same value.
 */
public class EntityDataSerializers {
	public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.inmutable();
	public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.inmutable();
	public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.inmutable();
	public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.inmutable();
	public static final EntityDataSerializer<net.minecraft.network.chat.Component> COMPONENT = EntityDataSerializer.inmutable();
}
