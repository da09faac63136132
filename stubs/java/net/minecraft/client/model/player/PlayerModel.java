// Stand-in for the host's PlayerModel: the player's head, body, arms and legs, each outer skin layer a child of its part; posed for walking, the outer layers shown as the player chose.
package net.minecraft.client.model.player;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;

public class PlayerModel extends EntityModel<AvatarRenderState> {
	public final ModelPart body, rightArm, leftArm, rightLeg, leftLeg;
	public final ModelPart jacket, rightSleeve, leftSleeve, rightPants, leftPants;

	public PlayerModel(ModelPart raiz) {
		super(raiz);
		body = raiz.getChild("body");
		rightArm = raiz.getChild("right_arm");
		leftArm = raiz.getChild("left_arm");
		rightLeg = raiz.getChild("right_leg");
		leftLeg = raiz.getChild("left_leg");
		jacket = body.getChild("jacket");
		rightSleeve = rightArm.getChild("right_sleeve");
		leftSleeve = leftArm.getChild("left_sleeve");
		rightPants = rightLeg.getChild("right_pants");
		leftPants = leftLeg.getChild("left_pants");
	}

	/** The player layer, with arms 3 pixels wide for slim skins and 4 for wide ones (64×64 texture). */
	public static LayerDefinition crear(boolean fino) {
		MeshDefinition malla = new MeshDefinition();
		PartDefinition r = malla.getRoot();
		int brazo = fino ? 3 : 4;
		float hombro = fino ? 2.5f : 2;
		r.addOrReplaceChild("head", caja(0, 0, -4, -8, -4, 8, 8, 8, 0), PartPose.offset(0, 0, 0));
		r.addOrReplaceChild("body", caja(16, 16, -4, 0, -2, 8, 12, 4, 0), PartPose.offset(0, 0, 0))
			.addOrReplaceChild("jacket", caja(16, 32, -4, 0, -2, 8, 12, 4, .25f), PartPose.offset(0, 0, 0));
		r.addOrReplaceChild("right_arm", caja(40, 16, 1 - brazo, -2, -2, brazo, 12, 4, 0), PartPose.offset(-5, hombro, 0))
			.addOrReplaceChild("right_sleeve", caja(40, 32, 1 - brazo, -2, -2, brazo, 12, 4, .25f), PartPose.offset(0, 0, 0));
		r.addOrReplaceChild("left_arm", caja(32, 48, -1, -2, -2, brazo, 12, 4, 0), PartPose.offset(5, hombro, 0))
			.addOrReplaceChild("left_sleeve", caja(48, 48, -1, -2, -2, brazo, 12, 4, .25f), PartPose.offset(0, 0, 0));
		r.addOrReplaceChild("right_leg", caja(0, 16, -2, 0, -2, 4, 12, 4, 0), PartPose.offset(-1.9f, 12, 0))
			.addOrReplaceChild("right_pants", caja(0, 32, -2, 0, -2, 4, 12, 4, .25f), PartPose.offset(0, 0, 0));
		r.addOrReplaceChild("left_leg", caja(16, 48, -2, 0, -2, 4, 12, 4, 0), PartPose.offset(1.9f, 12, 0))
			.addOrReplaceChild("left_pants", caja(0, 48, -2, 0, -2, 4, 12, 4, .25f), PartPose.offset(0, 0, 0));
		return LayerDefinition.create(malla, 64, 64);
	}

	/** One box, grown by {@code infla} on every side. */
	private static CubeListBuilder caja(int u, int v, float x, float y, float z, float an, float al, float fo, float infla) {
		return CubeListBuilder.create().texOffs(u, v).addBox(x - infla, y - infla, z - infla, an + 2 * infla, al + 2 * infla, fo + 2 * infla);
	}

	/**
	 * In this stub the pose is only the leg and arm walk swing and the outer layers' visibility,
	 * unlike the game's humanoid model, which also turns the head to where the player looks and
	 * poses crouching, held items and the attack swing; the game's player model also has a hat
	 * layer on the head, which this stub leaves out.
	 */
	@Override
	public void setupAnim(AvatarRenderState estado) {
		super.setupAnim(estado);
		body.visible = rightArm.visible = leftArm.visible = rightLeg.visible = leftLeg.visible = true;
		jacket.visible = estado.showJacket;
		rightSleeve.visible = estado.showRightSleeve;
		leftSleeve.visible = estado.showLeftSleeve;
		rightPants.visible = estado.showRightPants;
		leftPants.visible = estado.showLeftPants;
		// Arms and legs swing opposite each other as it walks.
		float p = estado.walkAnimationPos * 0.6662f, v = estado.walkAnimationSpeed;
		rightArm.xRot = Mth.cos(p + (float) Math.PI) * v;
		leftArm.xRot = Mth.cos(p) * v;
		rightLeg.xRot = Mth.cos(p) * 1.4f * v;
		leftLeg.xRot = Mth.cos(p + (float) Math.PI) * 1.4f * v;
	}
}
