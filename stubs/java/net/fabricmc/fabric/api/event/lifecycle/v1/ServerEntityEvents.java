// Stand-in for the host's ServerEntityEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class ServerEntityEvents {
	public static final Event<ServerEntityEvents.Load> ENTITY_LOAD = new Event<>(l -> (e, w) -> { for (var o : l) o.onLoad(e, w); });
	public interface Load {
		void onLoad(Entity entidad, ServerLevel nivel);
	}
}
