// Stand-in for the host's SpawnEggItem: used on a block, it makes its entity type there.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
	private final EntityType<?> tipo;

	public SpawnEggItem(Item.Properties propiedades) {
		super(propiedades);
		this.tipo = propiedades.huevo;
	}

	/** The type given by Properties.spawnEgg; for the game's own eggs, the entity named like the egg ("cat" for cat_spawn_egg). */
	public EntityType<?> getType() {
		if (tipo != null) return tipo;
		Identifier id = getId().identifier();
		return BuiltInRegistries.ENTITY_TYPE.getValue(
			Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath().replace("_spawn_egg", "")));
	}

	/** The entity appears on the clicked block (or in it, when it has no collision), facing away from the player. */
	@Override
	public InteractionResult useOn(UseOnContext ctx) {
		Level nivel = ctx.getLevel();
		if (!(nivel instanceof ServerLevel servidor)) return InteractionResult.SUCCESS;
		EntityType<?> t = getType();
		if (t == null) return InteractionResult.FAIL;
		BlockPos pos = ctx.getClickedPos();
		// Unlike the game, clicking a spawner does not set its entity; every click spawns one.
		BlockPos donde = nivel.getBlockState(pos).getCollisionShape(nivel, pos).isEmpty() ? pos : pos.relative(ctx.getClickedFace());
		Entity e = t.create(servidor, EntitySpawnReason.SPAWN_ITEM_USE);
		if (e == null) return InteractionResult.FAIL;
		Player jugador = ctx.getPlayer();
		float giro = jugador == null ? 0 : jugador.getYRot() + 180;
		e.snapTo(donde.getX() + 0.5, donde.getY(), donde.getZ() + 0.5, giro, 0);
		servidor.addFreshEntity(e);
		if (jugador == null || !jugador.getAbilities().instabuild) ctx.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
