// Stand-in for the host's EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityTrackingEvents {
	public static final Event<EntityTrackingEvents.StartTracking> START_TRACKING = new Event<>(l -> (e, p) -> { for (var o : l) o.onStartTracking(e, p); });
	public interface StartTracking {
		void onStartTracking(Entity entidad, ServerPlayer jugador);
	}
}
