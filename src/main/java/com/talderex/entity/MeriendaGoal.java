package com.talderex.entity;

import java.util.EnumSet;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * La merienda del Bolsillín: como mucho una vez al día, por la tarde, va a un
 * sitio cerca de su casa y se sienta un rato a comer. Necesita una casa y no
 * estar comerciando, enfadado ni haciendo otra cosa.
 */
public class MeriendaGoal extends Goal {
	/** Franja de la hora del día en la que puede ir a merendar (24000 = día
	 *  nuevo). */
	private static final long DESDE = 8500;
	/**
	 * At most one try per day: ultimoDia is set before the diet roll, so a day without snack also
	 * counts.
	 */
	private static final long HASTA = 10500;
	/** Ticks que se queda sentado comiendo. */
	private static final int COMIENDO = 140; // ~7 s de zampona
	/** Lo que se puede comer. */
	private static final Item[] COMIDAS = {
		Items.BREAD, Items.COOKIE, Items.APPLE, Items.PUMPKIN_PIE,
		Items.SWEET_BERRIES, Items.MELON_SLICE, Items.CARROT, Items.HONEY_BOTTLE};

	private final Bolsillin b;
	private long ultimoDia = -1;
	private Vec3 sitio;
	private int tiempo;
	private boolean sentado;
	private Item comida;

	public MeriendaGoal(Bolsillin b) {
		this.b = b;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		// Outside the DESDE..HASTA window no snack starts; the day number is the one compared with
		// ultimoDia.
		long hora = b.level().getOverworldClockTime() % 24000;
		long dia = b.level().getOverworldClockTime() / 24000;
		if (hora < DESDE || hora > HASTA || dia == ultimoDia
				|| b.getCasa() == null || b.isTrading() || b.enfadado()
				|| b.accionObjetivo != Accion.NADA || b.getRandom().nextInt(200) != 0) return false;
		ultimoDia = dia;
		if (b.getRandom().nextInt(3) == 0) return false; // hoy en plan dieta: se queda sin merendar
		// un sitio al azar a entre 2,5 y 4 bloques de su casa
		double a = b.getRandom().nextDouble() * Math.PI * 2;
		double r = 2.5 + b.getRandom().nextDouble() * 1.5;
		Vec3 plaza = Vec3.atBottomCenterOf(b.getCasa());
		sitio = plaza.add(Math.cos(a) * r, 0, Math.sin(a) * r);
		comida = COMIDAS[b.getRandom().nextInt(COMIDAS.length)];
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		// si no llega al sitio en 300 ticks, desiste
		return !b.isTrading() && !b.enfadado()
				&& tiempo < (sentado ? COMIENDO : 300);
	}

	@Override
	public void start() {
		tiempo = 0;
		sentado = false;
		b.getNavigation().moveTo(sitio.x, sitio.y, sitio.z, 0.5);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		tiempo++;
		if (!sentado) {
			// Within 1.5 blocks (2.25 = 1.5²) it counts as arrived.
			if (b.position().distanceToSqr(sitio) < 2.25) {
				sentado = true;
				tiempo = 0;
				b.getNavigation().stop();
				b.accionObjetivo = Accion.MERIENDA; // acción 13 = comer sentado
			} else if (b.getNavigation().isDone() && tiempo % 20 == 0) {
				b.getNavigation().moveTo(sitio.x, sitio.y, sitio.z, 0.5); // reintenta el camino
			}
			return;
		}
		// mira hacia su casa mientras come
		Vec3 plaza = Vec3.atCenterOf(b.getCasa());
		b.getLookControl().setLookAt(plaza.x, b.getEyeY() - 0.2, plaza.z);
		ServerLevel nivel = (ServerLevel) b.level();
		// Bites at tiempo 4, 14, ... 114, before the burp at 128.
		if (tiempo % 10 == 4 && tiempo < 120) {
			nivel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, comida.asItem()),
					b.getX(), b.getY() + 0.65, b.getZ(), 3, 0.08, 0.05, 0.08, 0.03);
			b.playSound(SoundEvents.PANDA_EAT, 0.35f, 1.7f + b.getRandom().nextFloat() * 0.3f);
		}
		if (tiempo == 128) {
			b.playSound(SoundEvents.PLAYER_BURP, 0.4f, 1.7f); // panza llena, corazón contento
			nivel.sendParticles(ParticleTypes.HAPPY_VILLAGER, b.getX(), b.getY() + 1.0, b.getZ(), 4, 0.25, 0.2, 0.25, 0.0);
		}
	}

	@Override
	public void stop() {
		// Only clears the action if it is still its own, so it doesn't erase one set by something
		// else.
		if (b.accionObjetivo == Accion.MERIENDA) b.accionObjetivo = Accion.NADA;
		b.getNavigation().stop();
	}
}
