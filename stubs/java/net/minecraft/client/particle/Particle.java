// Stand-in for the host's Particle: a client-only point with motion, gravity, friction and a life, moved against
// the level's blocks when it has physics. The particle engine ticks it until it is removed.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.ArrayList;
import java.util.List;

public abstract class Particle {
	private static final double EPS = 1.0E-7;
	protected final ClientLevel level;
	protected final RandomSource random = RandomSource.create();
	protected double xo, yo, zo;
	protected double x, y, z;
	protected double xd, yd, zd;
	protected boolean onGround;
	protected boolean hasPhysics = true;
	protected int age;
	protected int lifetime;
	protected float gravity;
	protected float friction = 0.98F;
	private float ancho = 0.2F, alto = 0.2F;
	private boolean quitada;

	protected Particle(ClientLevel nivel, double x, double y, double z) {
		this.level = nivel;
		setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	protected void setSize(float ancho, float alto) {
		this.ancho = ancho;
		this.alto = alto;
	}

	/** One tick: ages, falls by its gravity, moves, and slows by its friction (more on the ground). */
	public void tick() {
		xo = x;
		yo = y;
		zo = z;
		if (age++ >= lifetime) {
			remove();
			return;
		}
		yd -= 0.04 * gravity;
		move(xd, yd, zd);
		xd *= friction;
		yd *= friction;
		zd *= friction;
		if (onGround) {
			xd *= 0.7;
			zd *= 0.7;
		}
	}

	/** Moves by (dx, dy, dz); with physics it stops against blocks (up or down first, then x, then z) and lands. */
	public void move(double dx, double dy, double dz) {
		double mx = dx, my = dy, mz = dz;
		if (hasPhysics && level != null) {
			my = limite(1, my);
			y += my;
			mx = limite(0, mx);
			x += mx;
			mz = limite(2, mz);
			z += mz;
		} else {
			x += dx;
			y += dy;
			z += dz;
		}
		onGround = dy != my && dy < 0;
		if (dx != mx) xd = 0;
		if (dz != mz) zd = 0;
	}

	/** How far the box can go along the axis (0 x, 1 y, 2 z), up to d. */
	private double limite(int eje, double d) {
		if (d == 0) return 0;
		double m = ancho / 2.0;
		double[] lo = {x - m, y, z - m}, hi = {x + m, y + alto, z + m};
		double[] blo = lo.clone(), bhi = hi.clone();
		if (d < 0) blo[eje] += d; else bhi[eje] += d;
		double limite = d;
		for (double[] c : solidos(blo, bhi)) {
			boolean cruza = true;
			for (int i = 0; i < 3; i++) if (i != eje && (c[i + 3] <= lo[i] + EPS || c[i] >= hi[i] - EPS)) cruza = false;
			if (!cruza) continue;
			if (d < 0 && c[eje + 3] <= lo[eje] + EPS) limite = Math.max(limite, c[eje + 3] - lo[eje]);
			if (d > 0 && c[eje] >= hi[eje] - EPS) limite = Math.min(limite, c[eje] - hi[eje]);
		}
		return limite;
	}

	/** The collision boxes {min x, y, z, max x, y, z} of the blocks the area touches (each block's cell up to the top of its shape). */
	private List<double[]> solidos(double[] lo, double[] hi) {
		List<double[]> l = new ArrayList<>();
		for (int bx = (int) Math.floor(lo[0]); bx <= (int) Math.floor(hi[0]); bx++)
			for (int by = (int) Math.floor(lo[1]) - 1; by <= (int) Math.floor(hi[1]); by++)
				for (int bz = (int) Math.floor(lo[2]); bz <= (int) Math.floor(hi[2]); bz++) {
					BlockPos p = new BlockPos(bx, by, bz);
					BlockState s = level.getBlockState(p);
					VoxelShape forma = s == null ? null : s.getCollisionShape(level, p);
					// A block counts as its whole cell up to its shape's top; the game collides
					// with the shape's own boxes, so narrow or stepped shapes block more here.
					if (forma != null && !forma.isEmpty()) l.add(new double[] {bx, by, bz, bx + 1, by + forma.max(Direction.Axis.Y), bz + 1});
				}
		return l;
	}

	public void remove() { quitada = true; }

	public boolean isAlive() { return !quitada; }
}
