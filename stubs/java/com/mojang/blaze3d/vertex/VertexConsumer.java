// Stand-in for the host's VertexConsumer: where vertices go, one after another, each with its colour, texture point, overlay, light and normal.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	/** Starts a vertex at this model point, moved by the pose. */
	VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

	VertexConsumer setColor(int r, int g, int b, int a);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setOverlay(int marca);

	VertexConsumer setLight(int luz);

	VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z);
}
