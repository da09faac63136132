package com.talderex.client.modelo;

import net.minecraft.class_1159;
import net.minecraft.class_1160;
import net.minecraft.class_1162;
import net.minecraft.class_4581;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * Un cubo del modelo: las seis caras ya horneadas, cada una como cuatro vértices con su
 * posición (bloques), su UV en la textura (0-1) y su normal. El crecimiento y el espejo se
 * aplican al montar el cubo.
 */
final class Caja {

	// Vértices de cada cara, por índice: este, oeste, abajo, arriba, norte y sur.
	// Para cada vértice, 5 números: x, y, z (bloques) y u, v (0-1).
	private final float[][] caras = new float[6][];
	private final float[][] normales = new float[6][];

	/**
	 * @param u, v   esquina de la textura donde empieza el desplegado
	 * @param x,y,z,w,h,d  posición y tamaño en píxeles
	 * @param crece  lo que crece el cubo por cada lado
	 * @param espejo si el cubo va espejado en x
	 * @param texW,texH tamaño declarado de la textura
	 */
	Caja(int u, int v, float x, float y, float z, float w, float h, float d,
			float crece, boolean espejo, float texW, float texH) {

		// Growth widens every face by crece on each side. For x=0, w=4, crece=0.5 the cube runs
		// from -0.5 to 4.5 pixels.
		float x0 = x - crece, y0 = y - crece, z0 = z - crece;
		float x1 = x + w + crece, y1 = y + h + crece, z1 = z + d + crece;
		// Swapping x0 and x1 mirrors the cube in place. Every vertex that was on the low x side
		// moves to the high one, so the bounds stay the same.
		if (espejo) {
			// El espejo refleja la geometría: lo que mira a un lado pasa a mirar al otro.
			float t = x1; x1 = x0; x0 = t;
		}

		// Los ocho vértices del prisma.
		float[] p0 = { x0, y0, z0 }, p1 = { x1, y0, z0 }, p2 = { x1, y1, z0 }, p3 = { x0, y1, z0 };
		float[] p4 = { x0, y0, z1 }, p5 = { x1, y0, z1 }, p6 = { x1, y1, z1 }, p7 = { x0, y1, z1 };

		// El mapa de texturas lineal del formato cubo tradicional -----------------------------
		float u0 = u, u1 = u + d, u2 = u + d + w, u3 = u + d + w + w,
				u4 = u + d + w + d, u5 = u + d + w + d + w;
		// Unfolded layout for u=0, v=0, w=8, h=6, d=4: u1=4, u2=12, u3=20, u4=16, u5=24, v1=4,
		// v2=10. The bottom face uses u1..u2 and the top uses u2..u3, both in the band v0..v1; the
		// side faces use the band v1..v2.
		float v0 = v, v1 = v + d, v2 = v + d + h;

		// Cada cara con sus vértices, su recuadro de la textura y su normal.
		cara(2, new float[][] { p5, p4, p0, p1 }, u1, v0, u2, v1, texW, texH, espejo, 0, -1, 0); // abajo
		// The top face passes v1 before v0, so its texture runs flipped in v compared with the
		// bottom face.
		cara(3, new float[][] { p2, p3, p7, p6 }, u2, v1, u3, v0, texW, texH, espejo, 0, 1, 0);  // arriba
		cara(1, new float[][] { p0, p4, p7, p3 }, u0, v1, u1, v2, texW, texH, espejo, -1, 0, 0); // oeste
		cara(4, new float[][] { p1, p0, p3, p2 }, u1, v1, u2, v2, texW, texH, espejo, 0, 0, -1); // norte
		cara(0, new float[][] { p5, p1, p2, p6 }, u2, v1, u4, v2, texW, texH, espejo, 1, 0, 0);  // este
		cara(5, new float[][] { p4, p5, p6, p7 }, u4, v1, u5, v2, texW, texH, espejo, 0, 0, 1);  // sur
	}

	/** Teje una cara: sus cuatro vértices con UV y su normal. */
	private void cara(int indice, float[][] puntos, float u1, float v1, float u2, float v2,
			float tw, float th, boolean espejo, float nx, float ny, float nz) {

		// Las esquinas del recuadro de textura, en el orden de los vértices de la cara; con
		// espejo se recorren al revés.
		float[][] uv = {
				{ u2 / tw, v1 / th }, { u1 / tw, v1 / th },
				{ u1 / tw, v2 / th }, { u2 / tw, v2 / th }
		};

		// Coordinates are stored in blocks, which is why each one is divided by 16 (16 pixels = 1
		// block).
		float[] c = new float[20]; // 4 vértices × 5 números (x, y, z, u, v)
		for (int k = 0; k < 4; k++) {
			// With a mirror, the vertices are visited in reverse order. This keeps the face's
			// winding facing outward after x has been reflected.
			int j = espejo ? 3 - k : k;
			c[k * 5] = puntos[j][0] / 16f;
			c[k * 5 + 1] = puntos[j][1] / 16f;
			c[k * 5 + 2] = puntos[j][2] / 16f;
			c[k * 5 + 3] = uv[j][0];
			c[k * 5 + 4] = uv[j][1];
		}
		caras[indice] = c;
		// Only the x component of the normal flips, because the mirror acts on x alone.
		normales[indice] = new float[] { espejo ? -nx : nx, ny, nz };
	}

	/** Dibuja el cubo con las transformaciones de la pose dada. */
	void dibujar(class_4587.class_4665 pose, class_4588 vertice, int luz, int superpuesta,
			float r, float g, float b, float a) {
		class_1159 posicion = pose.method_23761();
		class_4581 normal = pose.method_23762();

		for (int i = 0; i < 6; i++) {
			float[] c = caras[i];
			float[] n = normales[i];
			// The normal is transformed once per face and shared by its four vertices.
			class_1160 normalT = new class_1160(n[0], n[1], n[2]);
			normalT.method_23215(normal);

			for (int k = 0; k < 4; k++) {
				// w=1 so that the pose matrix applies its translation to the point.
				class_1162 p = new class_1162(
						c[k * 5], c[k * 5 + 1], c[k * 5 + 2], 1f);
				p.method_22674(posicion);
				vertice.method_23919(p.method_4953(), p.method_4956(), p.method_4957(),
						r, g, b, a, c[k * 5 + 3], c[k * 5 + 4],
						superpuesta, luz,
						normalT.method_4943(), normalT.method_4945(), normalT.method_4947());
			}
		}
	}
}
