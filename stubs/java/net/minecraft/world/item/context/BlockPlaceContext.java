// Stand-in for the host's BlockPlaceContext: where a block item puts its block (the clicked block if it can be replaced, else the one against the face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos pos;
	private final boolean reemplazaClicado;

	public BlockPlaceContext(UseOnContext ctx) {
		super(ctx.getLevel(), ctx.getPlayer(), ctx.getHand(), ctx.getItemInHand(), ctx.getHitResult());
		BlockPos clicado = ctx.getClickedPos();
		// Asks the block without the item, so a slab never fills the other half of a slab as in
		// the game.
		this.reemplazaClicado = ctx.getLevel().getBlockState(clicado).canBeReplaced();
		this.pos = reemplazaClicado ? clicado : clicado.relative(ctx.getClickedFace());
	}

	/** Where the block goes. */
	@Override
	public BlockPos getClickedPos() { return pos; }

	/** Whether the spot holds nothing that stays (air, water, grass...). */
	public boolean canPlace() { return reemplazaClicado || getLevel().getBlockState(pos).canBeReplaced(); }

	/** Where the player looks: up or down when the pitch is steep, else the horizontal direction. */
	public Direction getNearestLookingDirection() {
		if (getPlayer() != null) {
			float cabeceo = getPlayer().getXRot();
			if (cabeceo > 45) return Direction.DOWN;
			if (cabeceo < -45) return Direction.UP;
		}
		return getHorizontalDirection();
	}
}
