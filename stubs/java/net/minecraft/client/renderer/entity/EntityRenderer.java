// Stand-in for the host's EntityRenderer: takes an entity's frame into a render state, then submits what it draws from that state.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected EntityRenderer(EntityRendererProvider.Context contexto) {}

	public abstract S createRenderState();

	/** A fresh state, filled from the entity. */
	public final S createRenderState(T entidad, float parcial) {
		S estado = createRenderState();
		extractRenderState(entidad, estado, parcial);
		return estado;
	}

	/**
	 * Takes only age and invisibility; the game's renderer takes far more.
	 */
	public void extractRenderState(T entidad, S estado, float parcial) {
		estado.ageInTicks = entidad.tickCount + parcial;
		estado.isInvisible = entidad.isInvisible();
	}

	/** Submits what is drawn for the state; a plain entity draws nothing of its own (no name tags here). */
	public void submit(S estado, PoseStack pila, SubmitNodeCollector cola, CameraRenderState camara) {}
}
