// Stand-in for the host's ClientLevel: the client's view of the server's level. Its entities are its own copies
// of the server's (same id and UUID, isClientSide true), made, updated and removed by sincronizar each client tick
// as the game's entity packets do; its blocks, clock and weather are the server's (the chunk and time data sent).
// Its particles go to the client's particle engine, and the blocks around the player get their display tick.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClientLevel extends Level {
	private final ServerLevel servidor;
	private final Map<Integer, Entity> copias = new HashMap<>();

	public ClientLevel(ServerLevel servidor) {
		super(servidor.dimension(), true, new ChunkGenerator(servidor.getSeed()));
		this.servidor = servidor;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) { return servidor.getBlockState(pos); }

	@Override
	public long getGameTime() { return servidor.getGameTime(); }

	@Override
	public long getDayTime() { return servidor.getDayTime(); }

	@Override
	public boolean isRaining() { return servidor.isRaining(); }

	/** A particle of this side: made by the client's particle engine. */
	@Override
	public void addParticle(ParticleOptions tipo, double x, double y, double z, double vx, double vy, double vz) {
		Minecraft.getInstance().particleEngine.crear(this, tipo, x, y, z, vx, vy, vz);
	}

	/** The display tick around (x, y, z): 667 random blocks within 16 and 667 within 32 each get their animateTick. */
	public void animateTick(int x, int y, int z) {
		for (int i = 0; i < 667; i++) {
			animar(x, y, z, 16);
			animar(x, y, z, 32);
		}
	}

	private void animar(int x, int y, int z, int radio) {
		BlockPos pos = new BlockPos(x + getRandom().nextInt(radio) - getRandom().nextInt(radio),
			y + getRandom().nextInt(radio) - getRandom().nextInt(radio), z + getRandom().nextInt(radio) - getRandom().nextInt(radio));
		BlockState estado = getBlockState(pos);
		estado.getBlock().animateTick(estado, this, pos, getRandom());
	}

	/** The copy with that id (the server entity's id), or null. */
	public Entity getEntity(int id) {
		Entity e = copias.get(id);
		return e == null || e.isRemoved() ? null : e;
	}

	public Iterable<Entity> entitiesForRendering() { return entidades(); }

	/**
	 * Brings the copies up to the server's entities: a new one gets its copy (the local player is the
	 * server player's), each copy takes its entity's synced data, position, rotation, scale modifiers,
	 * hurt, death and swing times and held or worn items (a player's inventory), and the copies of
	 * removed entities are removed. The level's tick then ticks the copies (their walk animation).
	 */
	public void sincronizar(LocalPlayer local, ServerPlayer suyo) {
		Set<Integer> vistos = new HashSet<>();
		// Every server entity gets a copy at once, with no tracking range such as the game
		// applies.
		for (Entity e : servidor.entidades()) {
			Entity c = copias.get(e.getId());
			if (c == null) {
				c = e == suyo ? local : e instanceof ServerPlayer j ? new RemotePlayer(this, j.getName().getString())
					: e.getType().create(this, EntitySpawnReason.LOAD);
				if (c == null) continue;
				c.setId(e.getId());
				c.setUUID(e.getUUID());
				copias.put(e.getId(), c);
				addFreshEntity(c);
			}
			copiar(e, c);
			vistos.add(e.getId());
		}
		copias.values().removeIf(c -> {
			if (vistos.contains(c.getId())) return false;
			c.discard();
			return true;
		});
	}

	private static void copiar(Entity e, Entity c) {
		c.getEntityData().copiar(e.getEntityData());
		c.setPos(e.getX(), e.getY(), e.getZ());
		c.setYRot(e.getYRot());
		c.setXRot(e.getXRot());
		if (e instanceof LivingEntity v && c instanceof LivingEntity w) {
			w.yHeadRot = v.yHeadRot;
			w.yBodyRot = v.yBodyRot;
			w.deathTime = v.deathTime;
			w.hurtTime = v.hurtTime;
			w.swinging = v.swinging;
			w.swingTime = v.swingTime;
			AttributeInstance a = v.getAttribute(Attributes.SCALE), b = w.getAttribute(Attributes.SCALE);
			if (a != null && b != null) b.copiar(a);
			if (!(e instanceof Player)) for (EquipmentSlot hueco : EquipmentSlot.values()) w.setItemSlot(hueco, v.getItemBySlot(hueco).copy());
		}
		if (e instanceof ServerPlayer j && c instanceof Player k) {
			// The inventory's contents; the local player chooses its own hotbar slot.
			for (int i = 0; i < j.getInventory().getContainerSize(); i++) k.getInventory().setItem(i, j.getInventory().getItem(i).copy());
			if (c instanceof LocalPlayer l) l.modo = j.gameMode.getGameModeForPlayer();
			if (c instanceof RemotePlayer r) {
				r.modo = j.gameMode.getGameModeForPlayer();
				r.getInventory().setSelectedSlot(j.getInventory().getSelectedSlot());
			}
		}
	}
}
