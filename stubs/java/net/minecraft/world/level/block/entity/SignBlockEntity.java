// Stand-in for the host's SignBlockEntity: a sign's front and back text, and whether it is waxed (then players cannot edit it).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
	private SignText delante = SignText.EMPTY;
	private SignText detras = SignText.EMPTY;
	private boolean encerado;

	public SignBlockEntity(BlockPos pos, BlockState estado) { super(pos, estado); }

	public SignText getText(SignTextSlot cara) { return cara == SignTextSlot.FRONT ? delante : detras; }

	public void setText(SignText texto, SignTextSlot cara) {
		if (cara == SignTextSlot.FRONT) delante = texto; else detras = texto;
		setChanged();
	}

	public boolean isWaxed() { return encerado; }

	/** True when the waxed flag changed. */
	public boolean setWaxed(boolean encerado) {
		if (this.encerado == encerado) return false;
		this.encerado = encerado;
		setChanged();
		return true;
	}
}
