// Stand-in for the host's SubmitNodeStorage: one frame's record of what was submitted: the entities drawn, each model with its render type and its parts where the pose put them, custom geometry as vertices, and the items held.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeStorage implements SubmitNodeCollector {
	/** A part as drawn: whether it shows (it and every part above it visible), its pose in camera space, its own rotation and how many boxes it has. */
	public record Parte(boolean visible, Matrix4f pose, Vector3f giro, int cajas) {
		/** Where its pivot is, in blocks from the camera. */
		public Vector3f posicion() { return pose.getTranslation(new Vector3f()); }
	}

	/** A submitted model: whose it is, how and at which order it is drawn, and its parts by name (the root is "root"). */
	public record Modelo(Entity entidad, RenderType tipo, int orden, Map<String, Parte> partes) {}

	/** One vertex, where the pose put it. */
	public static final class Vertice {
		public final Vector3f posicion;
		public final Vector3f normal = new Vector3f();
		public int color, marca, luz;
		public float u, v;

		Vertice(Vector3f posicion) { this.posicion = posicion; }
	}

	/** Custom geometry: whose, how it is drawn, and its vertices (four to a face). */
	public record Geometria(Entity entidad, RenderType tipo, int orden, List<Vertice> vertices) {}

	/** An item held in an arm. */
	public record Objeto(Entity entidad, HumanoidArm brazo, ItemStack objeto) {}

	public final List<Entity> entidades = new ArrayList<>();
	public final List<Modelo> modelos = new ArrayList<>();
	public final List<Geometria> geometrias = new ArrayList<>();
	public final List<Objeto> objetos = new ArrayList<>();
	private Entity actual;

	public void limpiar() {
		entidades.clear();
		modelos.clear();
		geometrias.clear();
		objetos.clear();
		actual = null;
	}

	@Override
	public void dibujando(Entity entidad) {
		entidades.add(entidad);
		actual = entidad;
	}

	@Override
	public OrderedSubmitNodeCollector order(int orden) {
		return new OrderedSubmitNodeCollector() {
			@Override
			public <S> void submitModel(Model<? super S> modelo, S estado, PoseStack pila, RenderType tipo, int luz, int marca, int color) {
				modelo(modelo, pila, tipo, orden);
			}

			@Override
			public void submitCustomGeometry(PoseStack pila, RenderType tipo, CustomGeometryRenderer que) {
				geometria(pila, tipo, que, orden);
			}
		};
	}

	@Override
	public <S> void submitModel(Model<? super S> modelo, S estado, PoseStack pila, RenderType tipo, int luz, int marca, int color) {
		modelo(modelo, pila, tipo, 0);
	}

	@Override
	public void submitCustomGeometry(PoseStack pila, RenderType tipo, CustomGeometryRenderer que) {
		geometria(pila, tipo, que, 0);
	}

	@Override
	public void enviarObjeto(PoseStack pila, ItemStackRenderState objeto, HumanoidArm brazo) {
		objetos.add(new Objeto(actual, brazo, objeto.objeto.copy()));
	}

	/**
	 * Light, overlay, colour and state are dropped, and the parts are read as posed now; the game
	 * runs setupAnim with the state when drawing.
	 */
	private void modelo(Model<?> modelo, PoseStack pila, RenderType tipo, int orden) {
		Map<String, Parte> partes = new LinkedHashMap<>();
		pila.pushPose();
		parte("root", modelo.root(), true, pila, partes);
		pila.popPose();
		modelos.add(new Modelo(actual, tipo, orden, partes));
	}

	private static void parte(String nombre, ModelPart p, boolean padreVisible, PoseStack pila, Map<String, Parte> partes) {
		pila.pushPose();
		p.translateAndRotate(pila);
		boolean visible = padreVisible && p.visible;
		partes.put(nombre, new Parte(visible, new Matrix4f(pila.last().pose()), new Vector3f(p.xRot, p.yRot, p.zRot), p.cajas.size()));
		p.hijos.forEach((n, h) -> parte(n, h, visible, pila, partes));
		pila.popPose();
	}

	private void geometria(PoseStack pila, RenderType tipo, CustomGeometryRenderer que, int orden) {
		List<Vertice> vertices = new ArrayList<>();
		que.render(pila.last(), new VertexConsumer() {
			private Vertice v;

			@Override
			public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
				vertices.add(v = new Vertice(pose.pose().transformPosition(x, y, z, new Vector3f())));
				return this;
			}

			@Override
			public VertexConsumer setColor(int r, int g, int b, int a) {
				v.color = a << 24 | r << 16 | g << 8 | b;
				return this;
			}

			@Override
			public VertexConsumer setUv(float u, float w) {
				v.u = u;
				v.v = w;
				return this;
			}

			@Override
			public VertexConsumer setOverlay(int marca) {
				v.marca = marca;
				return this;
			}

			@Override
			public VertexConsumer setLight(int luz) {
				v.luz = luz;
				return this;
			}

			@Override
			public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
				pose.normal().transform(x, y, z, v.normal).normalize();
				return this;
			}
		});
		geometrias.add(new Geometria(actual, tipo, orden, vertices));
	}
}
