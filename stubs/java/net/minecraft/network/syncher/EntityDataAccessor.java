// Stand-in for the host's EntityDataAccessor: the id of one synced value and how it is written.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
