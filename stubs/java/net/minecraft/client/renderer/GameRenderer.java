// Stand-in for the host's GameRenderer: draws a frame (recorded, nothing is drawn). In a world: the camera is
// set up at the player (detached unless in first person), the field of view worked out, the world and its
// entities submitted to a fresh SubmitNodeStorage, the particles' quads taken, and the HUD drawn into a
// GuiGraphicsExtractor of the GUI's size. The last frame stays readable.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.phys.Vec3;

import java.util.List;
import java.util.Locale;

public class GameRenderer {
	private final Minecraft mc;
	private final Camera camara = new Camera();
	public final LevelRenderer levelRenderer = new LevelRenderer();
	/** The last frame: what was submitted, the HUD, the particles' quads, and the field of view. */
	public SubmitNodeStorage ultimo = new SubmitNodeStorage();
	public GuiGraphicsExtractor hud;
	public List<ParticleEngine.Quad> particulas = List.of();
	public float fov;

	public GameRenderer(Minecraft mc) { this.mc = mc; }

	public Camera getMainCamera() { return camara; }

	/** The field of view: the camera's (the player's setting) when asked with the setting, 70 otherwise. */
	public float getFov(Camera camara, float parcial, boolean conAjuste) {
		return conAjuste ? camara.calculateFov(parcial) : 70.0F;
	}

	public void render(DeltaTracker tiempo) {
		SubmitNodeStorage cola = new SubmitNodeStorage();
		int escala = Minecraft.escalaGui();
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(Minecraft.ANCHO / escala, Minecraft.ALTO / escala);
		List<ParticleEngine.Quad> quads = List.of();
		levelRenderer.dibujado.clear();
		if (mc.level != null && mc.player != null) {
			CameraType tipo = mc.options.getCameraType();
			camara.setup(mc.level, mc.player, !tipo.isFirstPerson(), tipo.isMirrored(), tiempo.parcial);
			fov = getFov(camara, tiempo.parcial, true);
			levelRenderer.renderLevel(mc, camara, tiempo.parcial, cola);
			quads = mc.particleEngine.dibujar(tiempo.parcial);
			mc.gui.hud.render(g, tiempo);
		}
		ultimo = cola;
		hud = g;
		particulas = quads;
	}

	/** The last frame in one line: camera, world passes, entities drawn, particles, HUD. */
	public String resumen() {
		Vec3 p = camara.getPosition();
		return String.format(Locale.ROOT, "CUADRO camara=%.1f,%.1f,%.1f giro=%.0f/%.0f fov=%.0f mundo=%s entidades=%d %s particulas=%d hud=%d rect %d textos",
			p.x, p.y, p.z, camara.getYRot(), camara.getXRot(), fov, levelRenderer.dibujado, ultimo.entidades.size(),
			ultimo.entidades.stream().map(e -> e.getType().getDescriptionId().replaceAll(".*\\.", ""))
				.collect(java.util.stream.Collectors.groupingBy(s -> s, java.util.TreeMap::new, java.util.stream.Collectors.counting())),
			particulas.size(), hud.rectangulos.size(), hud.textos.size());
	}
}
