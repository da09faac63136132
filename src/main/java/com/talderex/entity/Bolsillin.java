package com.talderex.entity;

import com.talderex.Logros;
import com.talderex.Sonidos;
import com.talderex.item.Juguete3D;
import com.talderex.item.Objetos;
import com.talderex.util.Compat;
import com.talderex.world.Tema;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * El Bolsillín: aldeano que comercia (comprar/vender) con el jugador por la interfaz de trueque.
 */
public class Bolsillin extends CompatTrader {

  // Dato sincronizado que manda la animación del modelo.
  private static final EntityDataAccessor<Integer> ACCION =
      SynchedEntityData.defineId(Bolsillin.class, EntityDataSerializers.INT);
  private static final EntityDataAccessor<Integer> TEMA =
      SynchedEntityData.defineId(Bolsillin.class, EntityDataSerializers.INT);
  // ¿Está lloviendo justo sobre él? (lo sabe el servidor, lo ve todo el mundo: para el paraguas)
  private static final EntityDataAccessor<Boolean> LLUVIA =
      SynchedEntityData.defineId(Bolsillin.class, EntityDataSerializers.BOOLEAN);

  // Fiesta / conga. Ver Conga.
  int fiesta;
  int llamado;
  Player anfitrion;
  Vec3 sitioFiesta;
  int congaPuesto = -1;
  /** Solo suena el primero de la fila (el coordinador). */
  private boolean musicaConga = false;
  int congaTotal;
  Vec3 congaCentro;
  long congaInicio;

  public final Clase clase;
  /** Su casa: donde nació. */
  BlockPos casa;
  /** Su cama (si encontró una): donde duerme de noche. Si no, duerme en casa. */
  BlockPos cama;
  /** Ticks que lleva enfadado (para las partículas). */
  private int enfado;
  /** Marca de tiempo del último golpe que ya atendió (para castigarlo solo si es NUEVO). */
  private int golpeAtendido;
  /** Comiéndose el sandwich (animación tipo "comiendo"). */
  int sandwich;
  int golpeGuardia;
  int esperaSandwich;
  /** Tras lanzar el hechizo, un ratito antes de volver a lanzarlo. */
  private int enfriamiento;
  private boolean iniciado;
  private long diaTratos = -1;
  /** Ticks que celebra tras comerciar. */
  private int celebrar;
  /** La mascota que invoca el domador tras venderte su huevo. */
  private EntityType<?> mascota;
  private Item huevoMascota;
  private UUID duenoMascota;
  private int invocando;
  /** Mirar al jugador cuando pasa cerca (se chequea cada pocos ticks, no cada tick). */
  private int curiosoCuenta;
  private boolean curioso;
  /** Acción que piden los objetivos (si no es 0, manda). */
  int accionObjetivo = 0;
  /**
   * Pareja de conversación: el otro bolsillín que está hablando con él (o {@code null}). Lo fija
   * {@link CharlaGoal} en los dos que arrancan la charla.
   */
  Bolsillin charla;
  /**
   * Pareja de juego (La Pilla): el compañero con el que juega ahora mismo. Lo fija
   * {@link PillaPillaGoal}; si es {@code null}, no está jugando.
   */
  Bolsillin juego;
  /** Cuando {@link #juego} es no nulo, ¿la lleva él? */
  boolean laLleva;
  /** Cuántas veces se han cambiado la Pilla en la partida actual. */
  int cambiosJuego;
  int calmaJuego;
  /** Acción vista en cliente (para saber desde cuándo). */
  private int accionVista = -1;
  /** Instante (en ticks) en el que empezó la acción actual — para animaciones por fases. */
  public float accionDesde;
  public static final String TEMA_DE_ALDEA = "bols_tema_aldea";

  public static AttributeSupplier.Builder atributos() {
    return Compat.atributosExtra(
        Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 16.0)
            .add(Attributes.MOVEMENT_SPEED, 0.5)
            .add(Attributes.FOLLOW_RANGE, 24.0)
            .add(Attributes.ATTACK_DAMAGE, 2.0));
  }

  public Bolsillin(EntityType<? extends Bolsillin> tipo, Level nivel) {
    super(tipo, nivel);
    this.clase = Clase.de(tipo);
    if (getNavigation() instanceof GroundPathNavigation navegacion) {
      navegacion.setCanOpenDoors(true);
    }
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder datos) {
    super.defineSynchedData(datos);
    datos.define(ACCION, 0);
    datos.define(TEMA, 0);
    datos.define(LLUVIA, false);
  }

  /** Objetivos de IA, por prioridad. */
  @Override
  protected void registerGoals() {
    goalSelector.addGoal(0, new FloatGoal(this)); // flota en el agua.
    goalSelector.addGoal(0, new HechizoGoal(this)); // el ocultista: al enojarse, tira un chispazo.
    goalSelector.addGoal(1, new TradeWithPlayerGoal(this)); // quieto y mirando al que comercia
    goalSelector.addGoal(1, new Guardia.Ataque(this)); // el guardia ataca.
    goalSelector.addGoal(1, new AvoidEntityGoal<>(this, Monster.class, 8.0f, 0.55, 0.65) {
      // Los guardias NO huyen: son los que pegan a los monstruos (Guardia.Ataque).
      @Override
      public boolean canUse() {
        return clase != Clase.GUARDIA && super.canUse();
      }
    });
    goalSelector.addGoal(1, new OpenDoorGoal(this, true));
    goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
    goalSelector.addGoal(1, new ReunionGoal(this)); // la tropa corre al llamado del anfitrión.
    goalSelector.addGoal(2, new DormirGoal(this)); // de noche se va a dormir.
    goalSelector.addGoal(3, new TrabajarGoal(this));
    goalSelector.addGoal(
        4, new TemptGoal(this, 0.55, Ingredient.of(Items.EMERALD), false)); // se acerca al que ofrece
    goalSelector.addGoal(
        4,
        new VolverGoal(this));
    goalSelector.addGoal(4, new MeriendaGoal(this));
    goalSelector.addGoal(5, new PillaPillaGoal(this)); // a veces sale a jugar a La Pilla.
    goalSelector.addGoal(5, new CharlaGoal(this)); // charla con un compañero que ve cerca.
    goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.45));
    goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0f));
    goalSelector.addGoal(7, new RandomLookAroundGoal(this));
  }

  public int getAccion() {
    return entityData.get(ACCION);
  }

  public int getTema() {
    return entityData.get(TEMA);
  }

  /** ¿Está lloviendo sobre él ahora mismo? (desde servidor). El modelo lo usa para sacar el paraguas. */
  public boolean conParaguas() {
    return entityData.get(LLUVIA);
  }

  /** Su casa (donde nació). */
  public BlockPos getCasa() {
    return casa;
  }

  /** Dónde duerme de noche: su cama si la encontró, si no, su casa. */
  public BlockPos getCama() {
    return cama != null ? cama : casa;
  }

  public boolean enfadado() {
    return clase == Clase.OCULTISTA && Hechizo.lanzando(this);
  }

  /** Es de noche según el reloj del mundo. El clima no cuenta. */
  public boolean esDeNoche() {
    long t = level().getOverworldClockTime() % 24000;
    return t > 12800 && t < 23200;
  }

  // --- Iniciación: los del pueblo (spawnados por estructura) ya llegan clasificados. --------

  /** Llamado al volver al mundo: engancha el iniciado desde las etiquetas del pueblo. */
  public void iniciarAlCargar() {
    if (!iniciado && !level().isClientSide()) {
      iniciar();
    }
  }

  /** Lo engancha leyendo las etiquetas que trae del pueblo: tema, casa y cama. */
  private void iniciar() {
    iniciado = true;
    setNoGravity(false);
    int tema = -1;
    for (String etiqueta : entityTags()) {
      try {
        if (etiqueta.startsWith("bols_tema_")) {
          // The tag prefixes "bols_tema_", "bols_cama_" and "bols_casa_" are all ten characters,
          // so substring(10) leaves only the value. A tag with a non-numeric or short part throws
          // and is skipped by the catch below, keeping whatever was parsed before.
          tema = Integer.parseInt(etiqueta.substring(10));
        } else if (etiqueta.startsWith("bols_cama_")) {
          // Coordinates are stored as "x_y_z". A negative coordinate still splits into three parts
          // because the minus sign stays with its number.
          String[] p = etiqueta.substring(10).split("_");
          cama = new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } else if (etiqueta.startsWith("bols_casa_")) {
          String[] p = etiqueta.substring(10).split("_");
          casa = new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
      } catch (RuntimeException ignorado) {
      }
    }
    boolean deAldea = casa != null;
    // Si tiene casa, su tribu sale del BIOMA donde vive: se deshace lo que haya venido en el
    // save viejo. Los de exposición se respetan.
    if (deAldea && !entityTags().contains("bols_exposicion")) {
      Tema t = Tema.de(level().getBiome(casa));
      if (t != null && t.ordinal() != tema) {
        if (tema >= 0) {
          removeTag("bols_tema_" + tema);
        }
        tema = t.ordinal();
        addTag("bols_tema_" + tema);
      }
    }
    // The range check covers both a missing tag (-1) and a number that no longer matches a Tema
    // value. Without it, entityData would carry an index the model cannot map.
    if (tema < 0 || tema >= Tema.values().length) {
      // Sin tema válido: su tribu por el bioma donde se encuentra.
      Tema t = Tema.de(level().getBiome(blockPosition()));
      tema = (t == null ? Tema.PRADERA : t).ordinal();
      addTag("bols_tema_" + tema);
    }
    // Written as a literal here, but it must stay equal to TEMA_DE_ALDEA.
    addTag("bols_tema_aldea");
    // Sin casa, su casa pasa a ser el sitio donde está ahora.
    if (casa == null) {
      casa = blockPosition();
      addTag("bols_casa_" + casa.getX() + "_" + casa.getY() + "_" + casa.getZ());
    }
    entityData.set(TEMA, tema);
    // Set after the tags so the villager and its tags persist; removeWhenFarAway already refuses
    // despawning.
    setPersistenceRequired();
  }

  /**
   * El bolsillín quedó metido en un bloque o ahogándose. Se lo saca al aire libre: hacia arriba
   * en su sitio si hay lugar, y si no, al primer sitio seguro en aros alrededor.
   */
  private void rescatar() {
    Level nivel = level();
    BlockPos aqui = blockPosition();
    // Primero, derecho para arriba.
    for (int dy = 0; dy <= 40; dy++) {
      BlockPos p = aqui.above(dy);
      if (seguro(p)) {
        teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
        return;
      }
    }
    // Si no, aros cada vez más grandes sobre la superficie.
    for (int r = 0; r <= 16; r++) {
      for (int dx = -r; dx <= r; dx++) {
        for (int dz = -r; dz <= r; dz++) {
          // Skips the inner cells, which smaller rings have already checked.
          if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
          int x = aqui.getX() + dx, z = aqui.getZ() + dz;
          // The Y comes from the heightmap ignoring leaves, so it does not land on tree tops.
          BlockPos p = new BlockPos(x, nivel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
          if (seguro(p)) {
            teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
            return;
          }
        }
      }
    }
    // Último recurso: la superficie de su columna.
    int alto = nivel.getHeight(Heightmap.Types.MOTION_BLOCKING, aqui.getX(), aqui.getZ());
    teleportTo(aqui.getX() + 0.5, alto, aqui.getZ() + 0.5);
  }

  /** ¿Cabe el cuerpo en {@code p} (dos bloques libres y sin agua) con piso firme abajo? */
  private boolean seguro(BlockPos p) {
    Level nivel = level();
    // Needs two free, fluid-free blocks for the body plus a solid block under the feet. Fluid is
    // rejected so the rescue does not drop it back into water.
    for (BlockPos c : new BlockPos[] {p, p.above()}) {
      if (!nivel.getBlockState(c).getCollisionShape(nivel, c).isEmpty()
          || !nivel.getFluidState(c).isEmpty()) {
        return false;
      }
    }
    BlockPos abajo = p.below();
    return !nivel.getBlockState(abajo).getCollisionShape(nivel, abajo).isEmpty();
  }

  @Override
  public void tick() {
    super.tick();
    if (level().isClientSide()) {
      // En el cliente lleva la línea del tiempo de la acción para las animaciones del modelo.
      int a = getAccion();
      // Restarts accionDesde whenever the synced action changes. Client animations measure their
      // phase from this tick.
      if (a != accionVista) {
        accionVista = a;
        accionDesde = tickCount;
      }
      if (a == Accion.TRABAJAR) {
        // Action 4 is the invocation action set on the server. On the client, golpeCliente
        // receives the ticks elapsed since it began.
        golpeCliente(tickCount - (int) accionDesde);
      }
      return;
    }
    // Si quedó metido en un bloque o ahogándose, se lo saca al aire libre. Cada medio segundo
    // alcanza de sobra.
    if (tickCount % 10 == 0 && !isNoAi()
        && (isInWall() || (isUnderWater() && getAirSupply() < getMaxAirSupply() / 3))) {
      rescatar();
    }
    // Con paraguas: una vez por segundo basta.
    if (tickCount % 20 == 0) {
      // Tests the block above the feet, not the feet, for rain. The value is written only when it
      // changes, to avoid resyncing every second.
      boolean lluvia = level().isRainingAt(blockPosition().above());
      if (lluvia != conParaguas()) {
        entityData.set(LLUVIA, lluvia);
      }
    }
    if (clase == Clase.OCULTISTA) {
      vigilarGolpes();
    }
    if (clase == Clase.GUARDIA) {
      Guardia.tick(this);
    }
    if (clase == Clase.ARQUERO) {
      Trabajo.arquero(this);
    }
    if (invocando > 0 && mascota != null) {
      invocarMascota();
    }
    if (clase == Clase.CURANDERO) {
      curarHeridos();
    }
    if (enfadado()) {
      setTradingPlayer(null); // enfadado no comercia: se cierra.
      // The counter grows while angry, giving one particle every 20 ticks. It resets to 0 when
      // calm.
      if (++enfado % 20 == 0) {
        ((ServerLevel) level()).sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 1.2, getZ(), 1, 0.2, 0.1, 0.2, 0.0);
      }
    } else {
      enfado = 0;
    }

    if (fiesta > 0) {
      fiesta--;
      ServerLevel sl = (ServerLevel) level();
      // Notas musicales cada rato.
      if (fiesta % 12 == 0) {
        sl.sendParticles(ParticleTypes.NOTE, getX(), getY() + 1.3, getZ(), 0, random.nextInt(24) / 24.0, 0.0, 0.0, 1.0);
      }
      // t is the time since the shared conga start. Only position 0 plays the track, at t = 0 and
      // t = 320, and only with more than 80 ticks of party left, so a track is never started right
      // before the end.
      long t = sl.getGameTime() - congaInicio;
      if (congaPuesto == 0 && (t == 0 || t == Conga.CANCION) && fiesta > Conga.FINAL) {
        if (t == 0) {
          pararMusicaConga(sl, position()); // al arrancar, corta la conga que siguiera sonando.
        }
        sl.playSound(null, getX(), getY(), getZ(), Sonidos.CONGA, SoundSource.RECORDS, 1.6f, 1.0f);
        musicaConga = true;
      }
      // Se corta tras la segunda vuelta, al acabar la fiesta o si deja de coordinar.
      if (musicaConga && (t >= 640L || fiesta <= 1 || congaPuesto != 0)) {
        pararMusicaConga(sl, position());
        musicaConga = false;
      }
      // On the last tick the conga fields are cleared; the decrement above brings fiesta to 0 on
      // the next tick.
      if (fiesta == 1) {
        congaPuesto = -1;
        congaCentro = null;
      }
    }
    if (llamado > 0) {
      llamado--;
    }
    if (!iniciado) {
      iniciar();
    }
    // Día nuevo: repone los tratos.
    if (tickCount % 40 == 0) {
      long dia = level().getOverworldClockTime() / 24000L;
      if (diaTratos >= 0 && dia != diaTratos && getOffers() != null) {
        for (MerchantOffer o : getOffers()) {
          if (Tratos.seRepone(o)) {
            o.resetUses();
          }
        }
      }
      diaTratos = dia;
    }
    // Celebra un rato tras comerciar (corazoncitos).
    if (celebrar > 0) {
      celebrar--;
      if (celebrar % 8 == 0) {
        ((ServerLevel) level()).sendParticles(ParticleTypes.HEART, getX(), getY() + 1.1, getZ(), 1, 0.25, 0.1, 0.25, 0.0);
      }
    }
    // Mirar al jugador cuando se acerca (cada pocos ticks, no cada tick).
    if (--curiosoCuenta <= 0) {
      curiosoCuenta = 10;
      Player cerca = level().getNearestPlayer(this, 4.0);
      curioso = cerca != null && !cerca.isSpectator() && getNavigation().isDone();
    }

    // A la hora 1000 del día se reponen todos los tratos.
    if (level().getOverworldClockTime() % 24000L == 1000L) {
      reponer();
    }

    // Priority order: the first matching branch wins, so eating, growing and fighting override
    // trading or celebrating. accionObjetivo only applies when none of the higher states hold.
    int accion;
    if (sandwich > 0) {
      accion = Accion.SANDWICH; // comiendo el sandwich
    } else if (Gigante.creciendo(this)) {
      accion = Accion.TRANSFORMA; // creciendo
    } else if (clase == Clase.GUARDIA && getTarget() != null && getTarget().isAlive()) {
      accion = Accion.LUCHA; // el guardia encima de un monstruo: a los golpes.
    } else if (Hechizo.enojandose(this)) {
      accion = Accion.ENOJO;
    } else if (enfadado() && Hechizo.haciendoPose(this)) {
      accion = Accion.HECHIZO;
    } else if (invocando > 0) {
      accion = Accion.TRABAJAR;
    } else if (isTrading()) {
      accion = Accion.COMERCIAR;
    } else if (celebrar > 0) {
      accion = Accion.CELEBRAR;
    } else if (accionObjetivo != Accion.NADA) {
      accion = accionObjetivo;
    } else if (curioso) {
      accion = Accion.CURIOSO;
    } else {
      accion = Accion.NADA;
    }
    if (accion != getAccion()) {
      entityData.set(ACCION, accion);
    }
  }

  /**
   * Si un jugador le pegó, le lanza un hechizo: una vez por golpe (según la marca de tiempo), con
   * enfriamiento y sin lanzar otro mientras dura el anterior.
   */
  private void vigilarGolpes() {
    if (enfriamiento > 0) {
      enfriamiento--;
    }
    int golpe = getLastHurtByMobTimestamp();
    // golpeAtendido stores the hurt timestamp already handled, so one hit triggers at most one
    // spell.
    if (golpe == golpeAtendido) {
      return;
    }
    if (getLastHurtByMob() instanceof Player jugador
        && jugador.isAlive()
        && !jugador.isSpectator()
        && isAlive()
        && enfriamiento <= 0
        && !Hechizo.lanzando(this)) {
      this.golpeAtendido = golpe;
      this.enfriamiento = 60;
      setTradingPlayer(null);
      playSound(Sonidos.ENFADO, 1.0f, voz());
      Hechizo.lanzar((ServerLevel) level(), this, jugador);
    } else if (!Hechizo.lanzando(this)) {
      // Golpe que no se castiga: se da por atendido.
      this.golpeAtendido = golpe;
    }
  }

  /** Repone todos los tratos. */
  void reponer() {
    if (offers != null) {
      for (MerchantOffer oferta : offers) {
        oferta.resetUses();
      }
    }
  }

  /**
   * Con un caramelo de fiesta arranca la conga; enfadado se queja; si no, abre el trueque.
   */
  @Override
  public InteractionResult mobInteract(Player jugador, InteractionHand mano) {
    // The "raiz" achievement is granted on any interaction, before any other check.
    if (!level().isClientSide()) {
      Logros.dar(jugador, "raiz");
    }
    ItemStack enMano = jugador.getItemInHand(mano);
    // Con un caramelo de fiesta se arranca a bailar la conga.
    if (isAlive() && enMano.is(Objetos.CARAMELO_FIESTA)) {
      if (!level().isClientSide()) {
        if (!jugador.getAbilities().instabuild) {
          enMano.shrink(1);
        }
        Bolsillin.empezarFiesta(jugador, 50.0);
        Logros.dar(jugador, "conga");
      }
      return InteractionResult.SUCCESS;
    }
    if (isAlive() && enfadado()) {
      // Enfadado no comercia: solo se queja.
      if (!level().isClientSide()) {
        playSound(Sonidos.ENFADO, 1.0f, voz());
      }
      return InteractionResult.SUCCESS;
    }
    // Only the main hand opens trading, so a single click does not run twice.
    if (isAlive() && !isTrading() && mano == InteractionHand.MAIN_HAND) {
      if (!level().isClientSide()) {
        if (getOffers().isEmpty()) {
          // Sin tratos: se queja.
          playSound(Sonidos.NO, 0.8f, voz());
        } else {
          setTradingPlayer(jugador);
          openTradingScreen(jugador, getDisplayName(), 1);
          // Abre al estilo aldeano, con su sonidito y su voz.
          playSound(SoundEvents.BUNDLE_INSERT, 0.8f, 1.2f);
          playSound(Sonidos.CHARLA, 0.7f, voz());
        }
      }
      return InteractionResult.SUCCESS;
    }
    return super.mobInteract(jugador, mano);
  }

  @Override
  protected void llenarTratos() {
    getOffers().addAll(Tratos.generar(clase, random));
  }

  @Override
  protected void rewardTradeXp(MerchantOffer oferta) {
    if (getTradingPlayer() != null) {
      Logros.dar(getTradingPlayer(), "trato");
    }
    if (oferta.shouldRewardExp()) {
      // 3 to 6 experience points per rewarded trade.
      int xp = 3 + random.nextInt(4);
      level().addFreshEntity(new ExperienceOrb(level(), getX(), getY() + 0.5, getZ(), xp));
    }
  }

  /** Al cerrar el trato: celebra un rato y, si es domador y compraste el huevo, invoca mascota. */
  @Override
  public void notifyTrade(MerchantOffer oferta) {
    super.notifyTrade(oferta);
    celebrar = 40;
    // El apicultor te da un poco de regeneración.
    Player jugador = getTradingPlayer();
    if (jugador != null && clase == Clase.APICULTOR) {
      jugador.addEffect(new MobEffectInstance(
          Compat.efecto("regeneration"), 100, 0));
    }
    // Al domador le compraste un huevo: toca un rato y aparece la mascota (lobo, gato o loro),
    // ya domada.
    if (jugador != null && clase == Clase.DOMADOR) {
      var tipo = mascotaDe(oferta.getResult().getItem());
      if (tipo != null) {
        mascota = tipo;
        huevoMascota = oferta.getResult().getItem();
        duenoMascota = jugador.getUUID();
        // 50 ticks of flute playing. At 48 the egg is taken, and the pet appears when the counter
        // reaches 0.
        invocando = 50;
        if (jugador instanceof ServerPlayer sp) {
          sp.closeContainer(); // cierra el trueque durante la invocación.
        }
        setTradingPlayer(null);
      }
    }
  }

  private static EntityType<?> mascotaDe(Item huevo) {
    if (huevo == Items.WOLF_SPAWN_EGG) return EntityTypes.WOLF;
    if (huevo == Items.CAT_SPAWN_EGG) return EntityTypes.CAT;
    if (huevo == Items.PARROT_SPAWN_EGG) return EntityTypes.PARROT;
    return null;
  }

  /**
   * Toca la flauta un rato y, cuando termina, la mascota aparece delante suyo. Al principio se
   * le quita al dueño un huevo de ese tipo.
   */
  private void invocarMascota() {
    ServerLevel nivel = (ServerLevel) level();
    Player dueno = duenoMascota == null ? null : nivel.getPlayerByUUID(duenoMascota);
    // The tick is exactly 48, so the egg is taken only once. If the owner is offline at that
    // moment, nothing is taken.
    if (invocando == 48 && dueno != null) {
      Inventory inv = dueno.getInventory();
      for (int i = 0; i < inv.getContainerSize(); i++) {
        if (inv.getItem(i).getItem() == huevoMascota) {
          inv.getItem(i).shrink(1);
          break;
        }
      }
    }
    if (invocando % 8 == 0) {
      nivel.sendParticles(ParticleTypes.NOTE, getX(), getY() + 1.5, getZ(), 1, 0.3, 0.1, 0.3, 1.0);
      playSound(SoundEvents.NOTE_BLOCK_FLUTE.value(), 0.8f, 1.2f + random.nextFloat() * 0.5f);
    }
    if (invocando % 12 == 6) {
      nivel.sendParticles(ParticleTypes.HEART, getX(), getY() + 1.2, getZ(), 1, 0.4, 0.2, 0.4, 0.0);
    }
    if (--invocando > 0) {
      return;
    }
    // The pet appears 1.5 blocks in front of the current body yaw.
    Vec3 delante = Vec3.directionFromRotation(0, getYRot()).scale(1.5);
    Entity e = Compat.crear(mascota, nivel);
    if (e != null) {
      Compat.colocar(e, getX() + delante.x, getY(), getZ() + delante.z, random.nextFloat() * 360f);
      if (e instanceof TamableAnimal animal && dueno != null) {
        animal.tame(dueno);
      }
      if (e instanceof Mob m) {
        m.setPersistenceRequired();
      }
      nivel.addFreshEntity(e);
      nivel.sendParticles(ParticleTypes.POOF, e.getX(), e.getY() + 0.4, e.getZ(), 20, 0.4, 0.3, 0.4, 0.02);
      nivel.sendParticles(ParticleTypes.HEART, e.getX(), e.getY() + 0.8, e.getZ(), 5, 0.4, 0.3, 0.4, 0.0);
      playSound(SoundEvents.PLAYER_LEVELUP, 0.6f, 1.6f);
    }
    // Cleared even if creation failed, so the tick check stops calling this method.
    mascota = null;
    duenoMascota = null;
    celebrar = 40;
  }

  @Override
  public SoundEvent getNotifyTradeSound() {
    return Sonidos.SI;
  }

  /** Sonido al elegir un trato: sí si se puede, no si no. */
  @Override
  protected SoundEvent getTradeUpdatedSound(boolean bueno) {
    return bueno ? Sonidos.SI : Sonidos.NO;
  }

  /** Nada de barras de progreso. */
  @Override
  public boolean showProgressBar() {
    return false;
  }

  /** No se reproducen. */
  @Override
  public AgeableMob getBreedOffspring(ServerLevel nivel, AgeableMob otro) {
    return null;
  }

  /** No desaparece aunque el jugador se aleje. */
  @Override
  public boolean removeWhenFarAway(double distancia) {
    return false;
  }

  /**
   * Sonido ambiente según lo que hace: ronca dormido, se enoja, ríe al celebrar y, si no,
   * comercia o charla.
   */
  @Override
  public void playAmbientSound() {
    if (fiesta > 0) {
      return; // la conga ya tiene su música
    }
    int a = getAccion();
    if (a == Accion.DORMIR) {
      playSound(Sonidos.RONQUIDO, 0.35f, voz());
      return;
    }
    SoundEvent s;
    if (a == Accion.HECHIZO) {
      s = Sonidos.ENFADO;
    } else if (a == Accion.FIESTA || a == Accion.CELEBRAR) {
      s = Sonidos.RISA;
    } else if (isTrading()) {
      s = Sonidos.COMERCIO;
    } else {
      s = Sonidos.CHARLA;
    }
    playSound(s, 0.6f, voz());
  }

  /** Al morir corta la música de la conga si la estaba tocando él. */
  @Override
  public void die(DamageSource fuente) {
    if (musicaConga && level() instanceof ServerLevel sl) {
      pararMusicaConga(sl, position());
      musicaConga = false;
    }
    super.die(fuente);
  }

  @Override
  protected SoundEvent getHurtSound(DamageSource fuente) {
    return Sonidos.HERIDO;
  }

  @Override
  protected SoundEvent getDeathSound() {
    return Sonidos.MUERTE;
  }

  @Override
  protected float getSoundVolume() {
    return 0.6f;
  }

  /** El fuego no lo quema. */
  @Override
  public boolean fireImmune() {
    return true;
  }

  /** Un rayo no le hace nada. */
  @Override
  public void thunderHit(ServerLevel nivel, LightningBolt rayo) {
  }

  /**
   * Arranca la conga con todos los talderex en el radio del jugador; devuelve cuántos son.
   */
  public static int empezarFiesta(Player jugador, double radio) {
    List<Bolsillin> todos =
        jugador.level().getEntitiesOfClass(Bolsillin.class, jugador.getBoundingBox().inflate(radio));
    // Ordenados por cercanía: los más cercanos van primero en la fila.
    todos.sort(Comparator.comparingDouble(b -> b.distanceToSqr(jugador)));
    int n = todos.size();
    Vec3 centro = jugador.position();
    // All conga members share one start tick and their position in line; index 0, the closest, is
    // the coordinator that plays the music.
    long inicio = Conga.inicio(jugador.level().getGameTime());
    for (int i = 0; i < n; i++) {
      Bolsillin b = todos.get(i);
      b.anfitrion = jugador;
      b.congaPuesto = i;
      b.congaTotal = n;
      b.congaCentro = centro;
      b.congaInicio = inicio;
      b.sitioFiesta = Conga.sitio(centro, i, n, 0.0);
      // 820 ticks is longer than the 640 of music, leaving time to fall into line and break up.
      b.fiesta = Conga.DURACION;
      b.llamado = 0;
      b.setTradingPlayer(null); // deja de comerciar
    }
    if (jugador.level() instanceof ServerLevel sl) {
      sl.playSound(
          null, jugador.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 1.6f);
    }
    return n;
  }

  /**
   * Llama a los talderex cercanos que no están de fiesta: cada uno va a un sitio alrededor del
   * jugador. Devuelve cuántos hay en el radio.
   */
  public static int llamar(Player jugador, double radio) {
    List<Bolsillin> todos =
        jugador.level().getEntitiesOfClass(Bolsillin.class, jugador.getBoundingBox().inflate(radio));
    for (int i = 0; i < todos.size(); i++) {
      Bolsillin b = todos.get(i);
      if (b.fiesta <= 0) {
        // An angle step of 2.4 rad (about golden angle) spreads the called villagers around a
        // 2.5-block circle without lining them up.
        double ang = i * 2.4;
        b.anfitrion = jugador;
        b.sitioFiesta =
            jugador.position().add(Math.cos(ang) * 2.5, 0.0, Math.sin(ang) * 2.5);
        b.llamado = 240;
      }
    }
    // Returns everyone within the radius, including those already partying that were not called.
    return todos.size();
  }

  /**
   * Golpe del oficio (cliente): partículas en el martillo/pico el instante del choque.
   */
  private void golpeCliente(int k) {
    // k counts ticks since the action began. The miner strikes at 15 in every 22-tick cycle and
    // the smith at 13 in every 16; k > 0 avoids the first frame.
    boolean golpe =
        (clase == Clase.MINERO && k > 0 && k % 22 == 15)
            || (clase == Clase.HERRERO && k > 0 && k % 16 == 13);
    if (!golpe) {
      return;
    }
    // Degrees to radians; the impact point is 0.85 blocks in front of the body.
    float giro = yBodyRot * 0.017453292f;
    double x = getX() - Math.sin(giro) * 0.85;
    double z = getZ() + Math.cos(giro) * 0.85;
    double y = getY() + 0.35;
    BlockState s = level().getBlockState(BlockPos.containing(x, y, z));
    if (s.isAir()) {
      s = level().getBlockState(BlockPos.containing(x, y - 1, z));
    }
    if (s.isAir()) {
      s = Blocks.STONE.defaultBlockState();
    }
    for (int i = 0; i < 6; i++) {
      double vx = (random.nextDouble() - 0.5) * 0.25;
      double vy = random.nextDouble() * 0.2;
      double vz = (random.nextDouble() - 0.5) * 0.25;
      if (clase == Clase.MINERO) {
        level()
            .addParticle(new BlockParticleOption(ParticleTypes.BLOCK, s), x, y, z, vx, vy, vz);
      }
      level()
          .addParticle(
              clase == Clase.MINERO ? ParticleTypes.CRIT : ParticleTypes.FLAME,
              x,
              y + 0.1,
              z,
              vx * 0.5,
              vy * 0.5,
              vz * 0.5);
    }
    if (clase == Clase.MINERO) {
      level()
          .playLocalSound(
              x, y, z, SoundEvents.STONE_HIT, SoundSource.NEUTRAL, 0.7f, 0.9f + random.nextFloat() * 0.3f, false);
    } else {
      level()
          .playLocalSound(x, y, z, SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.25f, 1.4f + random.nextFloat() * 0.3f, false);
    }
  }

  private int esperaPocion = 0;

  /** El curandero le tira una poción de vida al más herido que ve (o a sí mismo), cada poco. */
  private void curarHeridos() {
    if (esperaPocion > 0) {
      esperaPocion--;
      return;
    }
    // Adding getId spreads the checks so healers do not all scan on the same tick.
    if ((tickCount + getId()) % 20 == 0 && !isSleeping() && !enfadado()) {
      Bolsillin herido = null;
      float peor = 1.0f;
      for (Bolsillin b : level().getEntitiesOfClass(Bolsillin.class, getBoundingBox().inflate(12.0))) {
        float vida = b.getHealth() / b.getMaxHealth();
        if (b != this && b.isAlive() && vida < 0.95f && vida < peor && hasLineOfSight(b)) {
          peor = vida;
          herido = b;
        }
      }
      if (herido == null && getHealth() < getMaxHealth() * 0.95f) {
        herido = this;
      }
      if (herido == null) {
        return;
      }
      getLookControl().setLookAt(herido, 30.0f, 30.0f);
      swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
      Juguete3D.pocion((ServerLevel) level(), this, herido);
      esperaPocion = 60;
    }
  }

  /** Corta la música de la conga (canal record) a los jugadores cerca, con un comando. */
  static void pararMusicaConga(ServerLevel sl, Vec3 p) {
    try {
      MinecraftServer servidor = sl.getServer();
      CommandSourceStack origen =
          servidor.createCommandSourceStack().withLevel(sl).withPosition(p).withSuppressedOutput();
      // Stops the track for every player within 96 blocks of the position. Errors are swallowed so
      // a failed stop never interrupts the tick or a death.
      servidor.getCommands().performPrefixedCommand(origen, "stopsound @a[distance=..96] record talderex:bolsillin.conga");
    } catch (RuntimeException ignorado) {
    }
  }

  // --- Voz y alegría. ------------------------------------------------------------------------

  /** Celebra un rato, si no está ya celebrando ni de fiesta. */
  public void alegrar() {
    if (celebrar <= 0 && fiesta <= 0) {
      celebrar = 40;
    }
  }

  /** Tono de voz según el oficio, con un pelín de azar. */
  public float voz() {
    float base =
        switch (clase) {
          case OCULTISTA -> 0.82f;
          case MINERO,
              HERRERO,
              LENADOR,
              GUARDIA,
              ALBANIL,
              CANTINERO ->
              0.9f;
          case JUGUETERO, CARTERO, TEJEDOR, FLORISTA, MUSICO -> 1.12f;
          default -> 1.0f;
        };
    // Adds up to ±0.06 of random variation on top of the base pitch.
    return base + (random.nextFloat() - 0.5f) * 0.12f;
  }
}
