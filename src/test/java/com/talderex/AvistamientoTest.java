/*
 * Checks telescope sightings tick by tick on a fresh Prueba whose server is stopped after each
 * test. Players come from conTelescopio and sheep are placed around the block the player's view
 * hits. The tests then check the slowness effect, when glowing starts, the chat message, particles
 * and the CamaraPayload packets recorded for the player.
 */
package com.talderex;

import com.talderex.item.Objetos;
import com.talderex.net.CamaraPayload;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** El avistamiento con el telescopio. */
class AvistamientoTest {
	private final Prueba p = new Prueba();
	private final ServerLevel nivel = p.servidor.overworld();

	@AfterEach
	void parar() { p.servidor.stop(); }

	/** Un jugador con el telescopio, mirando al suelo a unos 16 bloques al oeste. */
	private ServerPlayer conTelescopio(double x, double z) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		// Feet sit on the heightmap surface. Yaw 90 faces toward negative X, and a pitch of 6 tips
		// the view slightly down, so the pick hits the ground ahead.
		j.snapTo(x, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z)), z, 90, 6);
		// Joining with the camera channel id means the CamaraPayload packets sent to this player
		// are recorded and can be read back.
		p.servidor.getPlayerList().unir(j, CamaraPayload.TIPO.id());
		j.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Objetos.TELESCOPIO));
		return j;
	}

	private Sheep oveja(Vec3 c, double dx, double dz) {
		Sheep s = EntityTypes.SHEEP.create(nivel, EntitySpawnReason.COMMAND);
		// Flooring and adding 0.5 centres the sheep on its block, and the heightmap puts it on the
		// ground.
		int x = (int) Math.floor(c.x + dx), z = (int) Math.floor(c.z + dz);
		s.snapTo(x + 0.5, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5, 0, 0);
		// With no AI the sheep stay put, so their distances from the target hold until the scan.
		s.setNoAi(true);
		nivel.addFreshEntity(s);
		return s;
	}

	private void ticks(int n) {
		for (int t = 0; t < n; t++) p.servidor.tickServer();
	}

	@Test
	void elTelescopioRodeaLaDianaYMarcaALosDeCerca() {
		ServerPlayer j = conTelescopio(0.5, 0.5);
		HitResult diana = j.pick(160, 0, false);
		assertEquals(HitResult.Type.BLOCK, diana.getType());
		Vec3 d = diana.getLocation();
		// Offsets from the target: cerca is about 3.6 blocks away (3, 2), otra about 11.7 (-6, 10)
		// and lejos 40. Only the first two must end up glowing.
		Sheep cerca = oveja(d, 3, 2), otra = oveja(d, -6, 10), lejos = oveja(d, 40, 0);
		j.usarObjeto(InteractionHand.MAIN_HAND);
		ticks(1);
		assertEquals(10, j.getEffect(MobEffects.SLOWNESS).getAmplifier());
		// After 30 ticks in all nothing glows yet; the marking comes on the 31st tick after use.
		ticks(29);
		assertFalse(cerca.isCurrentlyGlowing());
		ticks(1);
		assertTrue(cerca.isCurrentlyGlowing() && otra.isCurrentlyGlowing());
		assertFalse(lejos.isCurrentlyGlowing() || j.isCurrentlyGlowing());
		// The distance in the message is eye to target, truncated to an int.
		assertEquals("Avistados: 2 seres a " + (int) j.getEyePosition().distanceTo(d) + " bloques",
			j.mensajes.get(j.mensajes.size() - 1).texto().getString());
		ticks(110);
		assertTrue(nivel.particulas().stream().anyMatch(q -> q.tipo() == ParticleTypes.END_ROD && q.cantidad() == 6));
		List<CamaraPayload> planos = RedTest.cargas(j, CamaraPayload.TIPO);
		// Seven packets in all: six active ones carrying the TRAILER id, then one inactive packet
		// that resets the camera with -1.
		assertEquals(7, planos.size());
		assertTrue(planos.subList(0, 6).stream().allMatch(c -> c.activa() && c.idBruja() == CamaraPayload.TRAILER));
		assertEquals(new CamaraPayload(false, 0, 0, 0, 0, 0, 0, -1, 0, 0, false), planos.get(6));

		// Otro avistamiento antes de 100 ticks no empieza; pasados, sí.
		j.usarObjeto(InteractionHand.MAIN_HAND);
		// A second use followed by 99 ticks adds no packets. A third use then adds two packets
		// within one tick.
		ticks(99);
		assertEquals(7, RedTest.cargas(j, CamaraPayload.TIPO).size());
		j.usarObjeto(InteractionHand.MAIN_HAND);
		ticks(1);
		assertEquals(9, RedTest.cargas(j, CamaraPayload.TIPO).size());
	}

	@Test
	void unGolpeOLaMuerteLoCortan() {
		// The second player stands 100 blocks away so the two sightings don't overlap.
		ServerPlayer golpeado = conTelescopio(0.5, 0.5), muerto = conTelescopio(100.5, 0.5);
		golpeado.usarObjeto(InteractionHand.MAIN_HAND);
		muerto.usarObjeto(InteractionHand.MAIN_HAND);
		ticks(10);
		p.consola("damage " + golpeado.getUUID() + " 1 minecraft:generic");
		p.consola("damage " + muerto.getUUID() + " 1000000 minecraft:generic_kill");
		ticks(1);
		for (ServerPlayer j : List.of(golpeado, muerto)) {
			List<CamaraPayload> planos = RedTest.cargas(j, CamaraPayload.TIPO);
			// Ten ticks of watching gave each player two packets. Being hit or killed adds a
			// third, inactive one.
			assertEquals(3, planos.size());
			assertFalse(planos.get(2).activa());
		}
		// Thirty more ticks pass the point where the scan would have happened, and no packet
		// arrives. A damage of 1 leaves this player alive.
		ticks(30);
		assertEquals(3, RedTest.cargas(golpeado, CamaraPayload.TIPO).size());
		assertTrue(golpeado.isAlive());
	}
}
