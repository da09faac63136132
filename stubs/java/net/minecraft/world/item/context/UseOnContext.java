// Stand-in for the host's UseOnContext: an item used on a block face, by whom and with which hand.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
	private final Level nivel;
	private final Player jugador;
	private final InteractionHand mano;
	private final ItemStack objeto;
	private final BlockHitResult golpe;

	public UseOnContext(Player jugador, InteractionHand mano, BlockHitResult golpe) {
		this(jugador.level(), jugador, mano, jugador.getItemInHand(mano), golpe);
	}

	public UseOnContext(Level nivel, Player jugador, InteractionHand mano, ItemStack objeto, BlockHitResult golpe) {
		this.nivel = nivel;
		this.jugador = jugador;
		this.mano = mano;
		this.objeto = objeto;
		this.golpe = golpe;
	}

	protected final BlockHitResult getHitResult() { return golpe; }

	public BlockPos getClickedPos() { return golpe.getBlockPos(); }

	public Direction getClickedFace() { return golpe.getDirection(); }

	public Vec3 getClickLocation() { return golpe.getLocation(); }

	public Level getLevel() { return nivel; }

	/** Null when no player used it (a dispenser, a test). */
	public Player getPlayer() { return jugador; }

	public InteractionHand getHand() { return mano; }

	public ItemStack getItemInHand() { return objeto; }

	/** The horizontal direction the player faces (north without a player). */
	public Direction getHorizontalDirection() {
		if (jugador == null) return Direction.NORTH;
		return switch (Mth.floor(jugador.getYRot() / 90.0 + 0.5) & 3) {
			case 0 -> Direction.SOUTH;
			case 1 -> Direction.WEST;
			case 2 -> Direction.NORTH;
			default -> Direction.EAST;
		};
	}
}
