// Stand-in for the host's ServerPlayer: a player on the server, with its game mode, advancements and connection.
// The server makes it with new ServerPlayer(server, level, name), fills `connection`, adds it to the level
// with addFreshEntity, and ticks it with the level. After dying it stays (dead) until respawn(...) brings it back.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
	/** The player's connection; the server sets it when the player joins. */
	public ServerGamePacketListenerImpl connection;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private final PlayerAdvancements logros = new PlayerAdvancements();

	public ServerPlayer(MinecraftServer servidor, ServerLevel nivel, String nombre) {
		super(nivel, nombre);
	}

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	public PlayerAdvancements getAdvancements() { return logros; }

	@Override
	public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

	@Override
	public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

	/** Changes the game mode (and the abilities with it); false when it already was that mode. */
	public boolean setGameMode(GameType modo) {
		boolean cambio = gameMode.changeGameModeForPlayer(modo);
		if (cambio) onUpdateAbilities();
		return cambio;
	}

	/** The abilities changed: the client would be told; there is no client copy of the abilities to update here. */
	public void onUpdateAbilities() {}

	/** Back to life at a place: full health and air, no effects, no fall; then AFTER_RESPAWN (the same player as old and new). */
	public void respawn(ServerLevel nivel, Vec3 donde, float yRot) {
		setLevel(nivel);
		dead = false;
		deathTime = 0;
		hurtTime = 0;
		removeAllEffects();
		setHealth(getMaxHealth());
		setAirSupply(getMaxAirSupply());
		fallDistance = 0;
		setDeltaMovement(0, 0, 0);
		snapTo(donde.x, donde.y, donde.z, yRot, 0f);
		ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(this, this, false);
	}

	// ---- Using a hand, as the game's use packets do ----

	/** Uses the item in that hand on the air: the item's use (nothing for a spectator or an empty hand). */
	public InteractionResult usarObjeto(InteractionHand mano) {
		ItemStack objeto = getItemInHand(mano);
		if (isSpectator() || objeto.isEmpty()) return InteractionResult.PASS;
		return objeto.getItem().use(level(), this, mano);
	}

	/**
	 * Uses that hand on a block: the use-block callbacks (anything but PASS ends there), the block's use
	 * with the main hand (not when sneaking with something in hand), the item's useOn (a block item places
	 * its block), and, as the client does when all of that passed, the item's use.
	 */
	public InteractionResult usarEnBloque(InteractionHand mano, BlockHitResult golpe) {
		// No callback fires for a spectator here; Fabric fires these callbacks before the game's
		// spectator check. Also, a spectator opens no block menu here, though in the game it can
		// open a chest's.
		if (isSpectator()) return InteractionResult.PASS;
		ServerLevel nivel = level();
		InteractionResult r = UseBlockCallback.EVENT.invoker().interact(this, nivel, mano, golpe);
		if (r != InteractionResult.PASS) return r;
		boolean agachado = isShiftKeyDown() && !(getMainHandItem().isEmpty() && getOffhandItem().isEmpty());
		if (!agachado && mano == InteractionHand.MAIN_HAND) {
			r = nivel.getBlockState(golpe.getBlockPos()).useWithoutItem(nivel, this, golpe);
			if (r.consumesAction()) return r;
		}
		ItemStack objeto = getItemInHand(mano);
		if (!objeto.isEmpty()) {
			r = objeto.getItem().useOn(new UseOnContext(this, mano, golpe));
			if (r != InteractionResult.PASS) return r;
		}
		return usarObjeto(mano);
	}

	/** Attacks an entity, as the attack packet does: the attack-entity callbacks (anything but PASS ends there), then the hit. */
	public InteractionResult atacar(Entity victima) {
		// As above, Fabric would fire this callback for a spectator too.
		if (isSpectator()) return InteractionResult.PASS;
		InteractionResult r = AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, victima, null);
		if (r == InteractionResult.PASS) attack(victima);
		return r;
	}

	/** Uses that hand on an entity: the use-entity callbacks (anything but PASS ends there), then the entity's answer. */
	public InteractionResult usarEnEntidad(Entity entidad, InteractionHand mano) {
		// As above, Fabric would fire this callback for a spectator too.
		if (isSpectator()) return InteractionResult.PASS;
		InteractionResult r = UseEntityCallback.EVENT.invoker().interact(this, level(), mano, entidad, new EntityHitResult(entidad, entidad.position()));
		return r != InteractionResult.PASS ? r : entidad.interact(this, mano);
	}

	/** Starts hitting a block: the attack-block callbacks; when they pass, a creative player breaks it at once (survival digging is not stood in). */
	public InteractionResult golpearBloque(BlockPos pos, Direction cara) {
		InteractionResult r = AttackBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, pos, cara);
		// Breaks through the level, so Fabric's PlayerBlockBreakEvents do not fire as they would
		// in the game.
		if (r == InteractionResult.PASS && getAbilities().instabuild) level().destroyBlock(pos, false);
		return r;
	}
}
