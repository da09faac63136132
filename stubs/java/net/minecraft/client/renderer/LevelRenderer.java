// Stand-in for the host's LevelRenderer: draws the world of a frame. It records the passes it draws (sky, each
// terrain layer, clouds, and the weather when it rains: a cancelled pass is not recorded), then submits each
// entity in view to the entity render dispatcher (the camera's own entity only when the camera is detached).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer {
	/** The terrain's layers, drawn in this order. */
	private static final String[] CAPAS = {"solid", "cutout", "translucent"};
	/** The passes the last frame drew: "cielo", "terreno:<layer>", "nubes", "lluvia". */
	public final List<String> dibujado = new ArrayList<>();

	public void renderLevel(Minecraft mc, Camera camara, float parcial, SubmitNodeStorage cola) {
		addSkyPass(camara);
		for (String capa : CAPAS) renderSectionLayer(capa, camara);
		addCloudsPass(camara);
		addWeatherPass(mc.level, camara);
		EntityRenderDispatcher despachador = mc.entityRenderDispatcher;
		Frustum vista = new Frustum();
		Vec3 c = camara.getPosition();
		PoseStack pila = new PoseStack();
		for (Entity e : mc.level.entitiesForRendering()) {
			// The game also shows a sleeping camera entity; here only detachment does.
			if (e == camara.getEntity() && !camara.isDetached()) continue;
			if (despachador.shouldRender(e, vista, c.x, c.y, c.z, parcial)) despachador.submit(e, c.x, c.y, c.z, parcial, pila, cola);
		}
	}

	private void addSkyPass(Camera camara) { dibujado.add("cielo"); }

	private void renderSectionLayer(String capa, Camera camara) { dibujado.add("terreno:" + capa); }

	private void addCloudsPass(Camera camara) { dibujado.add("nubes"); }

	private void addWeatherPass(Level nivel, Camera camara) {
		if (nivel.isRaining()) dibujado.add("lluvia");
	}
}
