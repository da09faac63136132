// Stand-in for the host's Entity: position, rotation, motion against the level's blocks, id and UUID, tags, name, synced data, removal, and its saved data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity {
	private static final AtomicInteger CONTADOR = new AtomicInteger();
	/** At most this many tags, as in the game. */
	private static final int MAX_ETIQUETAS = 1024;
	private static final double EPS = 1.0E-7;

	// Bits of the shared flags.
	private static final int BIT_AGACHADO = 1;
	private static final int BIT_CORRIENDO = 3;
	private static final int BIT_INVISIBLE = 5;
	private static final int BIT_BRILLA = 6;

	private static final EntityDataAccessor<Byte> DATA_BANDERAS = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Integer> DATA_AIRE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Component> DATA_NOMBRE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.COMPONENT);
	private static final EntityDataAccessor<Boolean> DATA_SILENCIO = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Boolean> DATA_SIN_GRAVEDAD = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);

	/** Why an entity left its level. */
	public enum RemovalReason {
		KILLED, DISCARDED, CHANGED_DIMENSION
	}

	private final EntityType<?> tipo;
	private Level nivel;
	private int id = CONTADOR.incrementAndGet();
	protected final RandomSource random = RandomSource.create(ThreadLocalRandom.current().nextLong());
	private UUID uuid = new UUID(random.nextLong(), random.nextLong());
	protected final SynchedEntityData entityData;
	public int tickCount;
	public double fallDistance;
	/** Moves through blocks, without collisions. */
	public boolean noPhysics;

	private double x, y, z;
	private float yRot, xRot;
	private Vec3 movimiento = new Vec3(0, 0, 0);
	private boolean enSuelo;
	private boolean invulnerable;
	private final Set<String> etiquetas = new LinkedHashSet<>();
	private RemovalReason quitada;
	private boolean enAgua;
	private boolean ojoEnAgua;

	protected Entity(EntityType<?> tipo, Level nivel) {
		this.tipo = tipo;
		this.nivel = nivel;
		SynchedEntityData.Builder datos = new SynchedEntityData.Builder(this);
		datos.define(DATA_BANDERAS, (byte) 0);
		datos.define(DATA_AIRE, 300);
		datos.define(DATA_NOMBRE, null);
		datos.define(DATA_SILENCIO, false);
		datos.define(DATA_SIN_GRAVEDAD, false);
		defineSynchedData(datos);
		this.entityData = datos.build();
	}

	/** Defines this kind's synced values; the constructor calls it once. */
	protected void defineSynchedData(SynchedEntityData.Builder datos) {}

	// ---- Identity -------------------------------------------------------------------------

	public EntityType<?> getType() { return tipo; }

	public int getId() { return id; }

	/** A client copy takes the id of the server's entity. */
	public void setId(int id) { this.id = id; }

	public UUID getUUID() { return uuid; }

	public void setUUID(UUID uuid) { this.uuid = uuid; }

	public SynchedEntityData getEntityData() { return entityData; }

	public RandomSource getRandom() { return random; }

	public Level level() { return nivel; }

	/** Moves the entity to the level (Level.addFreshEntity does it). */
	public void setLevel(Level nivel) { this.nivel = nivel; }

	public DamageSources damageSources() { return nivel.damageSources(); }

	// ---- Position and rotation ------------------------------------------------------------

	public Vec3 position() { return new Vec3(x, y, z); }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	/** The height at a fraction of the body: 0 the feet, 1 the top. */
	public double getY(double fraccion) { return y + getBbHeight() * fraccion; }

	public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Puts the entity at a place and rotation. */
	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public void teleportTo(double x, double y, double z) {
		snapTo(x, y, z, yRot, xRot);
		fallDistance = 0;
	}

	public float getYRot() { return yRot; }

	public void setYRot(float yRot) {
		if (Float.isFinite(yRot)) this.yRot = yRot;
	}

	public float getXRot() { return xRot; }

	public void setXRot(float xRot) {
		if (Float.isFinite(xRot)) this.xRot = Math.max(-90f, Math.min(90f, xRot));
	}

	public float getBbWidth() { return tipo.getWidth(); }

	public float getBbHeight() { return tipo.getHeight(); }

	public float getEyeHeight() { return tipo.getEyeHeight(); }

	public double getEyeY() { return y + getEyeHeight(); }

	public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

	/** The box around the entity: its width across, its height up from the feet. */
	public AABB getBoundingBox() {
		double m = getBbWidth() / 2.0;
		return new AABB(x - m, y, z - m, x + m, y + getBbHeight(), z + m);
	}

	/** The unit vector the entity looks along, from its pitch and yaw (yaw 0 faces +Z). */
	public Vec3 getLookAngle() { return vista(xRot, yRot); }

	protected static Vec3 vista(float pitch, float yaw) {
		double p = Math.toRadians(pitch), g = Math.toRadians(-yaw);
		double cp = Math.cos(p);
		return new Vec3(Math.sin(g) * cp, -Math.sin(p), Math.cos(g) * cp);
	}

	public double distanceToSqr(Entity otra) { return distanceToSqr(otra.x, otra.y, otra.z); }

	public double distanceToSqr(Vec3 p) { return distanceToSqr(p.x, p.y, p.z); }

	public double distanceToSqr(double ox, double oy, double oz) {
		double dx = x - ox, dy = y - oy, dz = z - oz;
		return dx * dx + dy * dy + dz * dz;
	}

	public float distanceTo(Entity otra) { return (float) Math.sqrt(distanceToSqr(otra)); }

	// ---- Motion -----------------------------------------------------------------------------

	public Vec3 getDeltaMovement() { return movimiento; }

	public void setDeltaMovement(Vec3 v) { this.movimiento = v; }

	public void setDeltaMovement(double dx, double dy, double dz) { this.movimiento = new Vec3(dx, dy, dz); }

	public void push(double dx, double dy, double dz) {
		this.movimiento = new Vec3(movimiento.x + dx, movimiento.y + dy, movimiento.z + dz);
	}

	public boolean onGround() { return enSuelo; }

	/** How high the entity walks up without jumping. */
	public float maxUpStep() { return 0.6f; }

	/**
	 * Moves by (dx, dy, dz), stopped by the blocks' collision shapes: first up or down, then along
	 * x and along z, stepping up ledges no higher than {@link #maxUpStep()} while on the ground.
	 */
	public void move(double dx, double dy, double dz) {
		if (noPhysics || nivel == null) {
			setPos(x + dx, y + dy, z + dz);
			return;
		}
		double ry = limiteVertical(dy);
		boolean chocaY = Math.abs(ry - dy) > EPS;
		boolean suelo = dy < 0 && chocaY;
		setPos(x, y + ry, z);
		boolean chocaX = false, chocaZ = false;
		if (dx != 0) {
			// Steps use maxUpStep, 0.6 for every entity here; the game's plain Entity returns 0,
			// and living ones take it from the step_height attribute.
			double pasoX = paso(dx, 0, suelo || enSuelo);
			chocaX = Double.isNaN(pasoX);
			if (!chocaX) setPos(x + dx, y + pasoX, z);
		}
		if (dz != 0) {
			double pasoZ = paso(0, dz, suelo || enSuelo);
			chocaZ = Double.isNaN(pasoZ);
			if (!chocaZ) setPos(x, y + pasoZ, z + dz);
		}
		enSuelo = suelo || (dy == 0 && apoyado());
		Vec3 v = movimiento;
		movimiento = new Vec3(chocaX ? 0 : v.x, chocaY ? 0 : v.y, chocaZ ? 0 : v.z);
		if (enSuelo) {
			if (fallDistance > 0) caer(fallDistance);
			fallDistance = 0;
		} else if (ry < 0) {
			fallDistance -= ry;
		}
	}

	/** Called once on landing after a fall of {@code distancia} blocks. */
	protected void caer(double distancia) {}

	/** The collision box of the block at {@code p} (one cell across, up to the top of its shape), or null when it lets things through. */
	private AABB solido(BlockPos p) {
		BlockState s = nivel.getBlockState(p);
		if (s == null) return null;
		VoxelShape forma = s.getCollisionShape(nivel, p);
		if (forma == null || forma.isEmpty()) return null;
		double alto = forma.max(Direction.Axis.Y);
		// Any nonempty shape counts as the whole cell up to its highest point, so stairs or fences
		// block as one box; the game collides with each box of the shape.
		return new AABB(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + alto, p.getZ() + 1);
	}

	/** Whether the point is inside a block's collision shape. */
	protected boolean dentroDeBloque(double px, double py, double pz) {
		AABB c = solido(BlockPos.containing(px, py, pz));
		return c != null && py < c.maxY;
	}

	/** The solid boxes that a box overlaps (a block may reach up to half a block into the one above). */
	private List<AABB> solidosEn(double x0, double y0, double z0, double x1, double y1, double z1) {
		List<AABB> lista = new ArrayList<>();
		int ix0 = (int) Math.floor(x0 + EPS), ix1 = (int) Math.floor(x1 - EPS);
		int iy0 = (int) Math.floor(y0 + EPS) - 1, iy1 = (int) Math.floor(y1 - EPS);
		int iz0 = (int) Math.floor(z0 + EPS), iz1 = (int) Math.floor(z1 - EPS);
		for (int bx = ix0; bx <= ix1; bx++)
			for (int by = iy0; by <= iy1; by++)
				for (int bz = iz0; bz <= iz1; bz++) {
					AABB c = solido(new BlockPos(bx, by, bz));
					if (c != null && c.maxY > y0 + EPS && c.minY < y1 - EPS) lista.add(c);
				}
		return lista;
	}

	/** How far the entity can go up or down, up to dy. */
	private double limiteVertical(double dy) {
		if (dy == 0) return 0;
		double m = getBbWidth() / 2.0, h = getBbHeight();
		if (dy < 0) {
			double limite = dy;
			for (AABB c : solidosEn(x - m, y + dy, z - m, x + m, y + EPS * 2, z + m))
				if (c.maxY <= y + EPS) limite = Math.max(limite, c.maxY - y);
			return limite;
		}
		double limite = dy;
		for (AABB c : solidosEn(x - m, y + h - EPS * 2, z - m, x + m, y + h + dy, z + m))
			if (c.minY >= y + h - EPS) limite = Math.min(limite, c.minY - (y + h));
		return limite;
	}

	/** Whether a block holds the feet up. */
	private boolean apoyado() {
		double m = getBbWidth() / 2.0;
		for (AABB c : solidosEn(x - m, y - 0.01, z - m, x + m, y + EPS * 2, z + m))
			if (Math.abs(c.maxY - y) < 1.0E-3) return true;
		return false;
	}

	/** The rise needed to move sideways by (dx, dz): 0 when free, the step up, or NaN when blocked. */
	private double paso(double dx, double dz, boolean puedeSubir) {
		double m = getBbWidth() / 2.0, h = getBbHeight();
		double x0 = x + dx - m, x1 = x + dx + m, z0 = z + dz - m, z1 = z + dz + m;
		List<AABB> choques = solidosEn(x0, y + EPS * 10, z0, x1, y + h, z1);
		if (choques.isEmpty()) return 0;
		if (!puedeSubir) return Double.NaN;
		double techo = y;
		for (AABB c : choques) techo = Math.max(techo, c.maxY);
		double subida = techo - y;
		if (subida > maxUpStep() + EPS) return Double.NaN;
		if (!solidosEn(x0, techo + EPS * 10, z0, x1, techo + h, z1).isEmpty()) return Double.NaN;
		return subida;
	}

	/** Whether the block at the eyes is solid there (the entity is stuck in a wall). */
	public boolean isInWall() {
		if (noPhysics || nivel == null) return false;
		double ojo = getEyeY(), m = getBbWidth() * 0.4;
		for (double ox : new double[] {-m, m})
			for (double oz : new double[] {-m, m}) {
				BlockPos p = BlockPos.containing(x + ox, ojo, z + oz);
				AABB c = solido(p);
				if (c != null && ojo < c.maxY) return true;
			}
		return false;
	}

	private boolean fluidoEn(double px, double py, double pz) {
		var f = nivel.getFluidState(BlockPos.containing(px, py, pz));
		return f != null && !f.isEmpty();
	}

	/** Looks at the water around the feet and the eyes (at the start of each tick). */
	protected void actualizarAgua() {
		if (nivel == null) return;
		// Any fluid counts, lava included; the game's isInWater checks water only.
		enAgua = fluidoEn(x, y + 0.1, z) || fluidoEn(x, y + getBbHeight() * 0.5, z);
		ojoEnAgua = fluidoEn(x, getEyeY(), z);
		if (enAgua) fallDistance = 0;
	}

	public boolean isInWater() { return enAgua; }

	/** Whether the eyes are in water. */
	public boolean isUnderWater() { return ojoEnAgua; }

	/** The first solid block along the view, within {@code distancia}; a miss at the end of the ray otherwise. */
	public HitResult pick(double distancia, float parcial, boolean fluidos) {
		Vec3 desde = getEyePosition();
		Vec3 dir = getLookAngle();
		double paso = 0.05;
		BlockPos anterior = BlockPos.containing(desde.x, desde.y, desde.z);
		// Samples the ray every 0.05 blocks, so a corner thinner than that can be passed over; the
		// game traces the ray exactly.
		for (double t = 0; t <= distancia; t += paso) {
			double px = desde.x + dir.x * t, py = desde.y + dir.y * t, pz = desde.z + dir.z * t;
			BlockPos p = BlockPos.containing(px, py, pz);
			AABB c = solido(p);
			boolean toca = (c != null && py < c.maxY) || (fluidos && fluidoEn(px, py, pz));
			if (toca) {
				return new BlockHitResult(new Vec3(px, py, pz), cara(anterior, p, dir), p, false);
			}
			anterior = p;
		}
		Vec3 fin = new Vec3(desde.x + dir.x * distancia, desde.y + dir.y * distancia, desde.z + dir.z * distancia);
		return BlockHitResult.miss(fin, Direction.UP, BlockPos.containing(fin.x, fin.y, fin.z));
	}

	/** The face of block {@code p} that the ray came through, from the cell it came from. */
	private static Direction cara(BlockPos antes, BlockPos p, Vec3 dir) {
		if (antes.getY() < p.getY()) return Direction.DOWN;
		if (antes.getY() > p.getY()) return Direction.UP;
		if (antes.getX() < p.getX()) return Direction.WEST;
		if (antes.getX() > p.getX()) return Direction.EAST;
		if (antes.getZ() < p.getZ()) return Direction.NORTH;
		if (antes.getZ() > p.getZ()) return Direction.SOUTH;
		return dir.y > 0 ? Direction.DOWN : Direction.UP;
	}

	// ---- Ticking --------------------------------------------------------------------------

	/** One game tick. */
	public void tick() {
		baseTick();
	}

	/** What every entity does each tick (the level counts tickCount up just before): looks at the water around it. */
	public void baseTick() {
		actualizarAgua();
	}

	/** Falls and slides: gravity, then the move, then drag (for entities without their own motion). */
	protected void moverConGravedad(double gravedad, double friccionSuelo) {
		Vec3 v = movimiento;
		if (!isNoGravity()) v = new Vec3(v.x, v.y - gravedad, v.z);
		movimiento = v;
		move(v.x, v.y, v.z);
		v = movimiento;
		double f = enSuelo ? friccionSuelo : 0.98;
		movimiento = new Vec3(v.x * f, v.y * 0.98, v.z * f);
	}

	// ---- Tags, name, flags ----------------------------------------------------------------

	public boolean addTag(String etiqueta) {
		return etiquetas.size() < MAX_ETIQUETAS && etiquetas.add(etiqueta);
	}

	public boolean removeTag(String etiqueta) { return etiquetas.remove(etiqueta); }

	public Set<String> entityTags() { return Collections.unmodifiableSet(etiquetas); }

	public Component getCustomName() { return entityData.get(DATA_NOMBRE); }

	public void setCustomName(Component nombre) { entityData.set(DATA_NOMBRE, nombre); }

	public boolean hasCustomName() { return getCustomName() != null; }

	/** The custom name, or the type's translated name. */
	public Component getName() {
		Component n = getCustomName();
		return n != null ? n : Component.translatable(tipo.getDescriptionId());
	}

	public Component getDisplayName() { return getName(); }

	public boolean isSilent() { return entityData.get(DATA_SILENCIO); }

	public void setSilent(boolean silencio) { entityData.set(DATA_SILENCIO, silencio); }

	public boolean isNoGravity() { return entityData.get(DATA_SIN_GRAVEDAD); }

	public void setNoGravity(boolean sinGravedad) { entityData.set(DATA_SIN_GRAVEDAD, sinGravedad); }

	/** Only the damage types that ignore invulnerability hurt it then. */
	public void setPermanentlyInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

	private boolean bandera(int bit) { return (entityData.get(DATA_BANDERAS) & (1 << bit)) != 0; }

	private void bandera(int bit, boolean si) {
		byte b = entityData.get(DATA_BANDERAS);
		entityData.set(DATA_BANDERAS, (byte) (si ? b | (1 << bit) : b & ~(1 << bit)));
	}

	public boolean isShiftKeyDown() { return bandera(BIT_AGACHADO); }

	public void setShiftKeyDown(boolean si) { bandera(BIT_AGACHADO, si); }

	public boolean isSprinting() { return bandera(BIT_CORRIENDO); }

	public void setSprinting(boolean si) { bandera(BIT_CORRIENDO, si); }

	public boolean isInvisible() { return bandera(BIT_INVISIBLE); }

	public void setInvisible(boolean si) { bandera(BIT_INVISIBLE, si); }

	/** The Glowing flag of the saved data (the glowing effect also makes a living entity glow). */
	public boolean hasGlowingTag() { return bandera(BIT_BRILLA); }

	public void setGlowingTag(boolean si) { bandera(BIT_BRILLA, si); }

	public boolean isCurrentlyGlowing() { return hasGlowingTag(); }

	public int getAirSupply() { return entityData.get(DATA_AIRE); }

	public void setAirSupply(int aire) { entityData.set(DATA_AIRE, aire); }

	public int getMaxAirSupply() { return 300; }

	public boolean fireImmune() { return tipo.fireImmune(); }

	// ---- Removal and life -----------------------------------------------------------------

	public void discard() { remove(RemovalReason.DISCARDED); }

	/** Takes the entity out of the game; the level drops removed entities from its lists. */
	public void remove(RemovalReason motivo) {
		if (quitada == null) quitada = motivo;
	}

	public boolean isRemoved() { return quitada != null; }

	public boolean isAlive() { return !isRemoved(); }

	/** What the kill command does: a plain entity is just removed. */
	public void kill(ServerLevel nivel) { remove(RemovalReason.KILLED); }

	/** Whether this source cannot hurt the entity (removed, invulnerable, or fire on a fire-immune one). */
	public boolean isInvulnerableTo(ServerLevel nivel, DamageSource fuente) {
		if (isRemoved()) return true;
		// Unlike the game, a creative player's attack does not get past invulnerability, and no
		// type is immune to fall damage here.
		if (invulnerable && !fuente.ignoraInvulnerabilidad()) return true;
		return fuente.esFuego() && fireImmune();
	}

	/** Damage on the server; an entity without health takes none. True when it was hurt. */
	public boolean hurtServer(ServerLevel nivel, DamageSource fuente, float cantidad) {
		return false;
	}

	/** Struck by lightning: 5 damage. */
	public void thunderHit(ServerLevel nivel, LightningBolt rayo) {
		// Only the damage; the game's thunderHit also sets the entity on fire.
		hurtServer(nivel, new DamageSource(Identifier.withDefaultNamespace("lightning_bolt"), rayo, rayo), 5.0f);
	}

	/** A player using the entity (right click); PASS when it does nothing. */
	public InteractionResult interact(Player jugador, InteractionHand mano) {
		return InteractionResult.PASS;
	}

	// ---- Sounds -------------------------------------------------------------------------

	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	/** Plays a sound at the entity for everyone near (a silent entity makes none). */
	public void playSound(SoundEvent sonido, float volumen, float tono) {
		if (sonido != null && !isSilent() && nivel != null)
			nivel.playSound(null, x, y, z, sonido, getSoundSource(), volumen, tono);
	}

	// ---- Saved data -----------------------------------------------------------------------

	/** Reads the entity's data; keys that are missing leave the entity as it is. */
	public void load(CompoundTag datos) {
		List<?> pos = lista(datos, "Pos");
		// Taken as given; the game clamps x and z to about ±30 million and fails on a position
		// that is not finite.
		if (pos != null && pos.size() == 3) setPos(numero(pos.get(0)), numero(pos.get(1)), numero(pos.get(2)));
		List<?> mov = lista(datos, "Motion");
		// Motion is taken as given; the game reads any component above 10 in size as 0.
		if (mov != null && mov.size() == 3) setDeltaMovement(numero(mov.get(0)), numero(mov.get(1)), numero(mov.get(2)));
		List<?> rot = lista(datos, "Rotation");
		if (rot != null && rot.size() == 2) {
			setYRot((float) numero(rot.get(0)));
			setXRot((float) numero(rot.get(1)));
		}
		if (datos.get("FallDistance") instanceof Number n) fallDistance = n.doubleValue();
		if (datos.get("Air") instanceof Number n) setAirSupply(n.intValue());
		if (datos.get("OnGround") instanceof Number n) enSuelo = n.intValue() != 0;
		if (datos.get("Invulnerable") instanceof Number n) invulnerable = n.intValue() != 0;
		if (datos.get("UUID") instanceof int[] u && u.length == 4) uuid = uuidDeEnteros(u);
		if (datos.contains("CustomName")) setCustomName(nombreDe(datos.get("CustomName")));
		if (datos.get("Silent") instanceof Number n) setSilent(n.intValue() != 0);
		if (datos.get("NoGravity") instanceof Number n) setNoGravity(n.intValue() != 0);
		if (datos.get("Glowing") instanceof Number n) setGlowingTag(n.intValue() != 0);
		List<?> tags = lista(datos, "Tags");
		if (tags != null) {
			etiquetas.clear();
			for (Object t : tags) if (t instanceof String s) addTag(s);
		}
		readAdditionalSaveData(datos);
	}

	protected void readAdditionalSaveData(CompoundTag datos) {}

	// Small readers over the values a CompoundTag holds (numbers, strings, lists, compounds, int arrays).

	protected static List<?> lista(CompoundTag datos, String clave) {
		return datos.get(clave) instanceof List<?> l ? l : null;
	}

	protected static double numero(Object o) {
		return o instanceof Number n ? n.doubleValue() : 0.0;
	}

	protected static boolean verdad(CompoundTag datos, String clave, boolean porDefecto) {
		return datos.get(clave) instanceof Number n ? n.intValue() != 0 : porDefecto;
	}

	protected static float decimal(CompoundTag datos, String clave, float porDefecto) {
		return datos.get(clave) instanceof Number n ? n.floatValue() : porDefecto;
	}

	protected static int entero(CompoundTag datos, String clave, int porDefecto) {
		return datos.get(clave) instanceof Number n ? n.intValue() : porDefecto;
	}

	/** A name as the saved data holds it: plain text, or a JSON string in quotes (read as its text). */
	private static Component nombreDe(Object valor) {
		if (valor == null) return null;
		if (valor instanceof CompoundTag c && c.get("text") instanceof String s) return Component.literal(s);
		String texto = String.valueOf(valor);
		if (texto.length() >= 2 && texto.startsWith("\"") && texto.endsWith("\""))
			return Component.literal(com.google.gson.JsonParser.parseString(texto).getAsString());
		return Component.literal(texto);
	}

	public static UUID uuidDeEnteros(int[] u) {
		return new UUID(((long) u[0] << 32) | (u[1] & 0xFFFFFFFFL), ((long) u[2] << 32) | (u[3] & 0xFFFFFFFFL));
	}

	@Override
	public String toString() {
		String n = nivel == null ? "~NULL~" : String.valueOf(nivel.dimension());
		return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]",
			getClass().getSimpleName(), getName().getString(), id, n, x, y, z);
	}
}
