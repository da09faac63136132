// Stand-in for the host's AvatarRenderer: a player drawn with its skin on the player model (slim or wide), and the items in its hands.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelPart;

public class AvatarRenderer<T extends AbstractClientPlayer> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
	public AvatarRenderer(EntityRendererProvider.Context contexto, boolean fino) {
		super(contexto, new PlayerModel(PlayerModel.crear(fino).bakeRoot()), 0.5f);
		// Only the held-item layer is added here; Minecraft's player renderer also adds armor,
		// cape, elytra and other layers.
		addLayer(new ItemInHandLayer<>(this));
	}

	@Override
	public AvatarRenderState createRenderState() { return new AvatarRenderState(); }

	@Override
	public void extractRenderState(T jugador, AvatarRenderState estado, float parcial) {
		super.extractRenderState(jugador, estado, parcial);
		estado.id = jugador.getId();
		estado.textura = jugador.getSkin().body().texturePath();
		estado.showJacket = jugador.isModelPartShown(PlayerModelPart.JACKET);
		estado.showLeftSleeve = jugador.isModelPartShown(PlayerModelPart.LEFT_SLEEVE);
		estado.showRightSleeve = jugador.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE);
		estado.showLeftPants = jugador.isModelPartShown(PlayerModelPart.LEFT_PANTS_LEG);
		estado.showRightPants = jugador.isModelPartShown(PlayerModelPart.RIGHT_PANTS_LEG);
		// The main hand is the right one.
		estado.rightHandItemStack = jugador.getMainHandItem();
		estado.leftHandItemStack = jugador.getOffhandItem();
		estado.rightHandItemState.objeto = estado.rightHandItemStack;
		estado.leftHandItemState.objeto = estado.leftHandItemStack;
	}

	@Override
	public Identifier getTextureLocation(AvatarRenderState estado) { return estado.textura; }
}
