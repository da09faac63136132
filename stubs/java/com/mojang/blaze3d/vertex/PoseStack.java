// Stand-in for the host's PoseStack: a stack of model-to-world matrices with their normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	/** One entry: the position matrix and the matrix that turns normals. */
	public static final class Pose {
		private final Matrix4f pose;
		private final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() { return pose; }

		public Matrix3f normal() { return normal; }
	}

	private final Deque<Pose> pila = new ArrayDeque<>();

	public PoseStack() {
		pila.push(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void pushPose() {
		Pose p = last();
		pila.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
	}

	public void popPose() { pila.pop(); }

	public Pose last() { return pila.peek(); }

	public void translate(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }

	public void mulPose(Quaternionf giro) {
		last().pose.rotate(giro);
		last().normal.rotate(giro);
	}

	/** Scales positions; normals take the inverse scale, so they keep their direction. */
	public void scale(float x, float y, float z) {
		last().pose.scale(x, y, z);
		if (x != 0 && y != 0 && z != 0) last().normal.scale(1 / x, 1 / y, 1 / z);
	}
}
