package com.talderex;

import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.util.Compat;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.BlockPos;

import java.util.function.BooleanSupplier;

/** Un llano de piedra a y=150 (aire encima) en un mundo nuevo, con wimblies y jugadores puestos a mano. */
final class Llano {
	/**
	 * Y is the first air layer; the floor is at Y - 1.
	 */
	static final int Y = 150;
	final Prueba p = new Prueba();
	final ServerLevel nivel = p.servidor.overworld();

	/** Suelo del bloque dado entre las dos esquinas, con siete de aire encima. */
	void suelo(int x1, int z1, int x2, int z2, String bloque) {
		p.consola("fill " + x1 + " " + (Y - 1) + " " + z1 + " " + x2 + " " + (Y - 1) + " " + z2 + " minecraft:" + bloque);
		// Air from Y to Y + 6: seven layers.
		p.consola("fill " + x1 + " " + Y + " " + z1 + " " + x2 + " " + (Y + 6) + " " + z2 + " minecraft:air");
	}

	/**
	 * Flags 3 update neighbours and send the change to clients.
	 */
	void poner(int x, int y, int z, BlockState s) { nivel.setBlock(new BlockPos(x, y, z), s, 3); }

	/** Un wimbly de la clase, sobre el llano, con las etiquetas que traería de su aldea. */
	Bolsillin wimbly(Clase c, double x, double z, String... etiquetas) {
		Bolsillin b = Compat.crear(c.tipo, nivel);
		Compat.colocar(b, x, Y, z, 0);
		// The tags go on before addFreshEntity, so the wimbly already carries them when it enters
		// the level.
		for (String e : etiquetas) b.addTag(e);
		nivel.addFreshEntity(b);
		return b;
	}

	ServerPlayer jugador(double x, double z, ItemStack enMano) {
		ServerPlayer j = new ServerPlayer(p.servidor, nivel, "Alex");
		j.snapTo(x, Y, z, 0, 0);
		p.servidor.getPlayerList().unir(j);
		j.getInventory().setSelectedItem(enMano);
		return j;
	}

	boolean logro(ServerPlayer j, String id) {
		return j.getAdvancements().hecho(p.servidor.getAdvancements().get(Talderex.id(id)));
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) p.servidor.tickServer();
	}

	/** Hace ticks hasta que se cumple (o se acaban): si se cumplió. */
	boolean hasta(int max, BooleanSupplier c) {
		// The condition is checked once more after the loop, so the result reflects the last tick;
		// with max 0 nothing is ticked.
		for (int i = 0; i < max && !c.getAsBoolean(); i++) p.servidor.tickServer();
		return c.getAsBoolean();
	}
}
