package com.talderex.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** Gota de sangre: cuelga un momento creciendo, cae y, al posarse, se
 *  extiende en mancha y se desvanece. */
public class GotaSangre extends SingleQuadParticle {

    private final int colgada;          // ticks colgada antes de caer
    private int enSuelo = -1;           // tics desde que cayo (-1 = aun en el aire)

    protected GotaSangre(ClientLevel nivel, double x, double y, double z, SpriteSet sprites) {
        super(nivel, x, y, z, sprites.first());
        this.setSprite(sprites.get(this.random));
        this.setSize(0.02F, 0.02F);
        this.xd = this.yd = this.zd = 0.0;
        // Gravity is applied by hand in tick (-0.035 per tick), only after the hanging time.
        this.gravity = 0.0F;                 // sin gravedad: la caída se hace a mano en tick
        this.friction = 0.98F;
        // Choca con los bloques y se para donde cae
        this.hasPhysics = true;
        // Cuelga un rato (6-27 ticks, al azar) antes de caer
        this.colgada = 6 + this.random.nextInt(22);
        this.lifetime = 200;               // 10 s
        this.quadSize = 0.012F;            // gotita chiquita que crece colgada (ver tick)
        // Tono al azar entre 0.8 y 1.
        float b = 0.8F + this.random.nextFloat() * 0.2F;
        this.setColor(b, b, b);
    }

    @Override
    public void tick() {
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        // Compared before the increment, so the particle lives lifetime + 1 ticks at most.
        if (this.age++ >= this.lifetime) { this.remove(); return; }

        // Ya en el suelo: crece a mancha y, pasados 30 tics, se difumina en 15.
        if (this.enSuelo >= 0) {
            this.enSuelo++;
            // The stain grows 0.006 per tick up to 0.06.
            this.quadSize = Math.min(0.06F, this.quadSize + 0.006F);
            // Alpha is 1 at tick 30 and 0 at tick 45, and the stain is removed on the next tick.
            if (this.enSuelo > 30) this.alpha = Math.max(0.0F, 1.0F - (this.enSuelo - 30) / 15.0F);
            if (this.enSuelo > 45) { this.remove(); }
            return;
        }
        if (this.age < this.colgada) {
            // Colgada: crece y resbala despacio.
            this.quadSize = 0.012F + 0.023F * ((float) this.age / this.colgada);
            this.setPos(this.x, this.y - 0.0015, this.z);       // caida suave como un hilito
        } else {
            // Cae con su propia gravedad y se posa al tocar suelo.
            this.yd -= 0.035;
            this.move(this.xd, this.yd, this.zd);
            // Setting enSuelo makes every later tick take the stain branch, so the drop never
            // moves again.
            if (this.onGround) { this.enSuelo = 0; this.yd = 0; this.y += 0.01; }
        }
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() { return SingleQuadParticle.Layer.TRANSLUCENT; }

    public static final class Fabrica implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Fabrica(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType tipo, ClientLevel nivel,
                                       double x, double y, double z, double vx, double vy, double vz, RandomSource azar) {
            // The requested velocity is ignored: every drop starts still and hangs first.
            return new GotaSangre(nivel, x, y, z, this.sprites);
        }
    }
}
