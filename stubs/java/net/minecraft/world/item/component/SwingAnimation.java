// Stand-in for the host's SwingAnimation: how long an arm swing lasts.
package net.minecraft.world.item.component;

public record SwingAnimation(int duration) {
	/** The ordinary swing, six ticks long. */
	public static final SwingAnimation DEFAULT = new SwingAnimation(6);
}
