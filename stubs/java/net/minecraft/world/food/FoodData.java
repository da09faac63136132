// Stand-in for the host's FoodData: a player's food level (0 to 20) and saturation; exhaustion and starving are not modelled, since no job of the mod needs them.
package net.minecraft.world.food;

public class FoodData {
	public static final int MAX_FOOD = 20;

	private int comida = MAX_FOOD;

	/** Adds food, up to MAX_FOOD (saturation is not kept: nothing reads it). */
	public void eat(int comida, float modificador) {
		this.comida = Math.max(0, Math.min(MAX_FOOD, this.comida + comida));
	}

	public boolean needsFood() { return comida < MAX_FOOD; }

	public int getFoodLevel() { return comida; }
}
