// Stand-in for the host's FoodData: a player's food level (0 to 20) and saturation; exhaustion and starving are not modelled, since no job of the mod needs them.
package net.minecraft.world.food;

public class FoodData {
	public static final int MAX_FOOD = 20;

	private int comida = MAX_FOOD;
	private float saturacion = 5.0F;

	/** Adds food, and saturation of food times modifier times 2, never above the food level. */
	public void eat(int comida, float modificador) {
		this.comida = Math.max(0, Math.min(MAX_FOOD, this.comida + comida));
		this.saturacion = Math.max(0, Math.min(this.saturacion + comida * modificador * 2.0F, this.comida));
	}

	public boolean needsFood() { return comida < MAX_FOOD; }

	public int getFoodLevel() { return comida; }

	public float getSaturationLevel() { return saturacion; }
}
