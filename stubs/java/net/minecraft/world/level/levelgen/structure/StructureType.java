// Stand-in for the host's StructureType: a kind of structure, known by the codec that reads its JSON.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
	MapCodec<S> codec();
}
