package com.talderex.entity;

import com.talderex.Sonidos;
import com.talderex.block.Bloques;
import com.talderex.item.Objetos;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Todos los oficios de los talderex: qué bloques buscan como puesto,
 * desde dónde los miran y los sonidos, partículas y efectos que producen
 * mientras trabajan.
 *
 * <p>{@link #efecto(Bolsillin, Trabajo.Puesto, int)} se llama durante el
 * trabajo con su contador, y cada oficio reparte sus efectos según ese
 * contador.</p>
 */
public final class Trabajo {
    private Trabajo() {}

    /** Dónde se para a trabajar y qué mira. */
    public record Puesto(BlockPos pararse, BlockPos mirar) {}

    /** Escala pentatónica mayor, en semitonos. */
    private static final int[] ESCALA = {0, 2, 4, 7, 9, 12, 14, 16, 19, 21, 24};

    /**
     * ¿Este bloque vale como puesto de este oficio? Minero, pescador,
     * leñador y barquero piden además aire ENCIMA del bloque.
     */
    private static boolean esPuesto(Clase clase, Level nivel, BlockPos pos, BlockState s) {
        // This switch is an expression, so it must name every Clase; adding a new oficio without a
        // case here stops compiling. The three oficios that need air above are checked here and
        // not in buscar.
        return switch (clase) {
            case MINERO -> (s.is(BlockItemTags.COAL_ORES.block()) || s.is(BlockTags.IRON_ORES)
                    || s.is(BlockTags.COPPER_ORES) || s.is(BlockTags.GOLD_ORES)
                    || s.is(BlockItemTags.LAPIS_ORES.block()) || s.is(BlockItemTags.REDSTONE_ORES.block())
                    || s.is(Blocks.COBBLESTONE) || s.is(Blocks.MOSSY_COBBLESTONE))
                    && nivel.getBlockState(pos.above()).isAir();
            case APICULTOR -> s.is(Blocks.BEEHIVE) || s.is(Blocks.BEE_NEST);
            case COCINERO -> s.is(BlockTags.CAMPFIRES) || s.is(Blocks.SMOKER)
                    || s.is(BlockTags.CAULDRONS) || s.is(Blocks.FURNACE);
            case ALFARERO -> s.is(Blocks.DECORATED_POT) || s.is(Blocks.CLAY)
                    || s.is(Blocks.FLOWER_POT);
            case TEJEDOR -> s.is(Blocks.LOOM) || s.is(BlockTags.WOOL);
            case CARTOGRAFO -> s.is(Blocks.CARTOGRAPHY_TABLE) || s.is(Blocks.LECTERN);
            case HERRERO -> s.is(BlockTags.ANVIL) || s.is(Blocks.SMITHING_TABLE)
                    || s.is(Blocks.BLAST_FURNACE) || s.is(Blocks.GRINDSTONE);
            case JUGUETERO -> s.is(Blocks.DECORATED_POT) || s.is(Blocks.BARREL);
            case OCULTISTA -> s.is(Bloques.ALTAR_RITUAL);
            case CANTINERO -> s.is(Bloques.BARRIL_CERVEZA);
            // Solo el agua con aire ENCIMA: del agua enterrada no se pesca.
            case PESCADOR -> s.is(Blocks.WATER) && nivel.getBlockState(pos.above()).isAir();
            case GRANJERO -> s.is(Blocks.FARMLAND) || s.is(Blocks.COMPOSTER);
            case LENADOR -> s.is(BlockTags.LOGS) && nivel.getBlockState(pos.above()).isAir();
            case FLORISTA -> s.is(BlockTags.SMALL_FLOWERS) || s.is(BlockTags.FLOWER_POTS);
            case BIBLIOTECARIO -> s.is(Blocks.BOOKSHELF) || s.is(Blocks.CHISELED_BOOKSHELF);
            case MUSICO -> s.is(Blocks.NOTE_BLOCK) || s.is(Blocks.JUKEBOX);
            case GUARDIA -> s.is(Blocks.BELL);
            case JOYERO -> s.is(Blocks.AMETHYST_BLOCK) || s.is(Blocks.AMETHYST_CLUSTER) || s.is(Blocks.BUDDING_AMETHYST);
            case PASTOR -> s.is(Blocks.HAY_BLOCK);
            case CURANDERO -> s.is(Blocks.BREWING_STAND);
            case ALBANIL -> s.is(Blocks.STONECUTTER) || s.is(Blocks.BRICKS);
            // The cartero only takes a barrel with a lectern directly on top; a bare barrel counts
            // as a puesto for the juguetero, not for the cartero.
            case CARTERO -> s.is(Blocks.BARREL) && nivel.getBlockState(pos.above()).is(Blocks.LECTERN);
            case INVENTOR -> s.is(Blocks.PISTON) || s.is(Blocks.STICKY_PISTON)
                    || s.is(Blocks.REDSTONE_LAMP) || s.is(Blocks.OBSERVER)
                    || s.is(Blocks.DISPENSER);
            case ASTRONOMO -> s.is(Blocks.DAYLIGHT_DETECTOR) || s.is(Blocks.END_ROD);
            case PINTOR -> s.is(BlockTags.BANNERS);
            case PANADERO -> s.is(Blocks.CAKE) || s.is(Blocks.SMOKER);
            case ARQUERO -> s.is(Blocks.FLETCHING_TABLE) || s.is(Blocks.TARGET);
            case DOMADOR -> s.is(BlockTags.FENCE_GATES);
            // The barquero uses the same test as the pescador: surface water only, never water
            // with a block over it.
            case BARQUERO -> s.is(Blocks.WATER) && nivel.getBlockState(pos.above()).isAir();
        };
    }

    /**
     * ¿Este oficio puede trabajar donde sea, sin un bloque concreto? Solo
     * estos se dan el apaño a falta de puesto.
     */
    private static boolean trabajaDondeSea(Clase clase) {
        // These are the only oficios that buscar lets fall back to working in place when no block
        // is found. Every other oficio gets null from buscar.
        return clase == Clase.TEJEDOR || clase == Clase.CARTOGRAFO
                || clase == Clase.JUGUETERO || clase == Clase.OCULTISTA
                || clase == Clase.MUSICO || clase == Clase.GUARDIA
                || clase == Clase.CARTERO || clase == Clase.ASTRONOMO
                || clase == Clase.PINTOR || clase == Clase.ARQUERO
                || clase == Clase.DOMADOR;
    }

    /**
     * Cada 25 ticks: si hay un monstruo vivo a la vista a menos de 16
     * bloques, le dispara una flecha al más cercano.
     */
    public static void arquero(Bolsillin b) {
        // The shot runs at most once every 25 ticks, and never while the AI is off.
        if (b.tickCount % 25 != 0 || b.isNoAi()) {
            return;
        }
        // The cast assumes this only runs on the server; on a client level it would throw.
        ServerLevel nivel = (ServerLevel) b.level();
        Monster objetivo = null;
        // This is 16 squared, because it is compared against distanceToSqr. The inflate(16) box
        // reaches about 22.6 blocks to its horizontal corners, so this limit is what actually cuts
        // the range to a 16-block sphere.
        double mejor = 256; // En 16 bloques, ni uno más
        for (Monster m : nivel.getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(16), x -> x.isAlive())) {
            double d = b.distanceToSqr(m);
            // A closer monster hidden behind a wall is skipped, so the target is the nearest one
            // in sight, not simply the nearest one.
            if (d < mejor && b.hasLineOfSight(m)) {
                mejor = d;
                objetivo = m;
            }
        }
        if (objetivo == null) {
            return;
        }
        Arrow flecha = Compat.crear(EntityTypes.ARROW, nivel);
        // Compat.crear may give null; in that case no arrow is fired and no sound plays.
        if (flecha == null) {
            return;
        }
        flecha.setOwner(b);
        flecha.setPos(b.getX(), b.getEyeY() - 0.1, b.getZ());
        // Disparo a ojo con una subidita según la distancia.
        double dx = objetivo.getX() - b.getX();
        // The arrow aims at a third of the target's height, measured from the arrow's own spawn
        // point at eye level minus 0.1.
        double dy = objetivo.getY(0.33) - flecha.getY();
        double dz = objetivo.getZ() - b.getZ();
        double lejos = Math.sqrt(dx * dx + dz * dz);
        // The extra 0.2 of lift per block of horizontal distance makes up for the drop. At 10
        // blocks the aim rises by 2 more blocks. The speed is 1.6 and the inaccuracy is 2.
        flecha.shoot(dx, dy + lejos * 0.2, dz, 1.6f, 2);
        nivel.addFreshEntity(flecha);
        b.getLookControl().setLookAt(objetivo, 30, 30);
        // The pitch is 1 divided by a value from 0.8 to 1.2, so it lands roughly between 0.83 and
        // 1.25.
        b.playSound(SoundEvents.ARROW_SHOOT, 1, 1 / (b.getRandom().nextFloat() * 0.4f + 0.8f));
    }

    /**
     * Busca puesto en un área pequeña alrededor de su casa (o de sí mismo si
     * la casa queda lejos). Si no hay ninguno, los oficios que trabajan solos
     * a veces se dan el apaño a su aire.
     */
    public static Puesto buscar(Bolsillin b) {
        Level nivel = b.level();
        RandomSource r = b.getRandom();
        // The house is only used as the centre while the bolsillin is within 24 blocks of it;
        // farther away, it searches around itself.
        BlockPos centro = b.getCasa() != null && b.getCasa().closerThan(b.blockPosition(), 24)
                ? b.getCasa() : b.blockPosition();
        // Recoge varios candidatos y se queda con uno al azar.
        List<BlockPos> encontrados = new ArrayList<>();
        // The box is 23×7×23 around the centre, which is 3703 positions at most. betweenClosed
        // reuses a single mutable position, which is why immutable() is called before storing it.
        for (BlockPos p : BlockPos.betweenClosed(centro.offset(-11, -3, -11), centro.offset(11, 3, 11))) {
            if (esPuesto(b.clase, nivel, p, nivel.getBlockState(p))) {
                encontrados.add(p.immutable());
                // The scan stops at 41 candidates to limit cost. Because of this, blocks scanned
                // later in the box may never be considered.
                if (encontrados.size() > 40) {
                    break;
                }
            }
        }
        // Candidates are drawn at random and removed as they go, so a block with no free spot
        // beside it is tried only once before the next one.
        while (!encontrados.isEmpty()) {
            BlockPos mirar = encontrados.remove(r.nextInt(encontrados.size()));
            BlockPos pararse = sitioAlLado(nivel, mirar, r);
            if (pararse != null) {
                return new Puesto(pararse, mirar);
            }
        }
        // The fallback only happens one time in three; otherwise it returns null even for oficios
        // that can work anywhere.
        if (trabajaDondeSea(b.clase) && r.nextInt(3) == 0) {
            // Hoy trabaja por su cuenta, aquí mismo
            return new Puesto(b.blockPosition(), b.blockPosition().relative(Direction.Plane.HORIZONTAL.getRandomDirection(r), 2));
        }
        // Null means there is no puesto this time; callers must handle it.
        return null;
    }

    /** Un sitio donde pararse al lado del bloque que mira. */
    private static BlockPos sitioAlLado(Level nivel, BlockPos objetivo, RandomSource r) {
        // A mutable copy is needed because directions are removed as they are tried; List.of on
        // its own cannot be changed.
        List<Direction> dirs = new ArrayList<>(List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST));
        while (!dirs.isEmpty()) {
            Direction d = dirs.remove(r.nextInt(dirs.size()));
            // For each side it tries one block up, then level, then one down, so a higher spot
            // wins.
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos p = objetivo.relative(d).above(dy);
                // The spot needs two blocks of air for the body and a solid top face to stand on.
                // The fluid check also rules out waterlogged blocks that count as sturdy.
                if (nivel.getBlockState(p).isAir() && nivel.getBlockState(p.above()).isAir()
                        // No se trabaja con agua debajo: ahí solo se flota.
                        && nivel.getFluidState(p.below()).isEmpty()
                        && nivel.getBlockState(p.below()).isFaceSturdy(nivel, p.below(), Direction.UP)) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- Cómo se ve el trabajo -------------------------------------------

    private static void particulas(Bolsillin b, ParticleOptions tipo, double x, double y, double z, int n, double ab, double vel) {
        ((ServerLevel) b.level()).sendParticles(tipo, x, y, z, n, ab, ab, ab, vel);
    }

    private static void sonido(Bolsillin b, BlockPos pos, SoundEvent s, float vol, float tono) {
        // A null player means the sound reaches everyone nearby, including players close by.
        b.level().playSound(null, pos, s, SoundSource.NEUTRAL, vol, tono);
    }

    /** Los jugadores cerca: a quien beneficia el trabajo, que no a todos. */
    private static List<Player> jugadoresCerca(Bolsillin b, double radio) {
        // This uses a box enlarged by radio, not a sphere, so players at the corners can be up to
        // about 1.4 times radio away.
        return b.level().getEntitiesOfClass(Player.class, b.getBoundingBox().inflate(radio));
    }

    /**
     * El aspecto del trabajo, mientras trabaja: partículas, sonidos y efectos
     * según su oficio, sobre su puesto. {@code t} es el contador del trabajo.
     */
    public static void efecto(Bolsillin b, Puesto puesto, int t) {
        RandomSource r = b.getRandom();
        BlockPos m = puesto.mirar();
        // These are the centre of the watched block. Most particles are placed relative to it.
        double mx = m.getX() + 0.5, my = m.getY() + 0.5, mz = m.getZ() + 0.5;
        double cabeza = b.getY() + 0.9;
        // Each branch fires on t modulo a period equal to some remainder. This only works if t
        // goes up by one per call; skipped values of t mean skipped effects.
        switch (b.clase) {
            case MINERO -> {
                // De vez en cuando da brillo al mineral con un golpe de cera.
                if (t % 110 == 105 && r.nextInt(4) == 0) {
                    particulas(b, ParticleTypes.WAX_ON, mx, my + 0.5, mz, 5, 0.2, 0.0);
                }
            }
            case APICULTOR -> {
                if (t % 6 == 0) {
                    particulas(b, ParticleTypes.SMOKE, mx, my + 0.3, mz, 3, 0.2, 0.01);
                }
                if (t % 30 == 0) {
                    particulas(b, ParticleTypes.FALLING_HONEY, mx, my - 0.3, mz, 2, 0.25, 0);
                    sonido(b, m, SoundEvents.BEEHIVE_WORK, 0.6f, 0.9f + r.nextFloat() * 0.3f);
                }
                // Sube el nivel de miel del panal: lenta pero real.
                if (t % 140 == 100) {
                    BlockState s = b.level().getBlockState(m);
                    if (s.hasProperty(BlockStateProperties.LEVEL_HONEY) && s.getValue(BlockStateProperties.LEVEL_HONEY) < 5) {
                        b.level().setBlock(m, s.setValue(BlockStateProperties.LEVEL_HONEY, s.getValue(BlockStateProperties.LEVEL_HONEY) + 1), 3);
                        particulas(b, ParticleTypes.WAX_ON, mx, my + 0.5, mz, 6, 0.3, 0);
                    }
                }
            }
            case COCINERO -> {
                if (t % 6 == 0) {
                    particulas(b, ParticleTypes.SMOKE, mx, my + 0.6, mz, 2, 0.15, 0.01);
                }
                if (t % 50 == 0) {
                    particulas(b, ParticleTypes.CAMPFIRE_COSY_SMOKE, mx, my + 0.8, mz, 1, 0.05, 0.01);
                    sonido(b, m, SoundEvents.BREWING_STAND_BREW, 0.4f, 1.4f + r.nextFloat() * 0.3f);
                }
                // De vez en cuando, señal de plato listo.
                if (t % 120 == 110) {
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, b.getX(), cabeza + 0.3, b.getZ(), 4, 0.25, 0);
                }
            }
            case ALFARERO -> {
                if (t % 12 == 0) {
                    BlockState s = Blocks.CLAY.defaultBlockState();
                    particulas(b, new BlockParticleOption(ParticleTypes.BLOCK, s), mx, my + 0.5, mz, 4, 0.15, 0.05);
                }
                if (t % 24 == 0) {
                    sonido(b, m, SoundEvents.SLIME_BLOCK_HIT, 0.4f, 1.3f + r.nextFloat() * 0.3f);
                }
                if (t % 120 == 110) {
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, mx, my + 0.6, mz, 6, 0.3, 0);
                }
            }
            case TEJEDOR -> {
                if (t % 10 == 0) {
                    particulas(b, ParticleTypes.CLOUD, b.getX(), b.getY() + 0.5, b.getZ(), 1, 0.15, 0);
                }
                if (t % 16 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.WOOL_PLACE, 0.35f, 1.4f + r.nextFloat() * 0.4f);
                }
                // Ratos de resistencia para quien se le acerque.
                if (t % 140 == 100) {
                    for (Player p : jugadoresCerca(b, 5)) {
                        p.addEffect(new MobEffectInstance(Compat.efecto("resistance"), 300, 0));
                    }
                }
            }
            case CARTOGRAFO -> {
                // "Está dibujando el mapa": página sí, página no.
                if (t % 40 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.BOOK_PAGE_TURN, 0.6f, 1 + r.nextFloat() * 0.3f);
                }
                if (t % 8 == 0) {
                    particulas(b, ParticleTypes.GLOW, b.getX(), cabeza + 0.3, b.getZ(), 1, 0.4, 0);
                }
                // A ratos da velocidad a los jugadores cercanos.
                if (t % 120 == 60) {
                    for (Player p : jugadoresCerca(b, 8)) {
                        p.addEffect(new MobEffectInstance(Compat.efecto("speed"), 600, 0));
                    }
                }
            }
            case HERRERO -> {
                // Chispas al golpear sobre el yunque.
                if (t % 48 == 13) {
                    particulas(b, ParticleTypes.LAVA, mx, my + 0.6, mz, 1, 0.1, 0);
                }
                // De vez en cuando repara un poco la herramienta en mano de
                // quien se acerque.
                if (t % 100 == 90) {
                    for (Player p : jugadoresCerca(b, 4)) {
                        ItemStack mano = p.getMainHandItem();
                        // Items that cannot be damaged, or are not damaged, are left alone and get
                        // no particles.
                        if (mano.isDamageableItem() && mano.isDamaged()) {
                            mano.setDamageValue(Math.max(0, mano.getDamageValue() - Math.max(1, mano.getMaxDamage() / 10)));
                            particulas(b, ParticleTypes.HAPPY_VILLAGER, p.getX(), p.getY() + 1, p.getZ(), 6, 0.3, 0);
                        }
                    }
                }
            }
            case JUGUETERO -> {
                if (t % 10 == 0) {
                    particulas(b, ParticleTypes.END_ROD, b.getX(), cabeza + 0.4, b.getZ(), 1, 0.3, 0.02);
                }
                if (t % 30 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(), 0.4f, 1 + r.nextFloat());
                    particulas(b, ParticleTypes.FIREWORK, b.getX(), cabeza + 0.6, b.getZ(), 4, 0.2, 0.05);
                }
            }
            case OCULTISTA -> ritual(b, puesto, t);
            case CANTINERO -> {
                // Llena jarras una detrás de otra: goteo, espita cerrada,
                // jarra, brindis, siguiente cliente.
                int f = t % 120;
                if (f < 60 && t % 6 == 0) {
                    particulas(b, ParticleTypes.FALLING_HONEY, mx, my + 0.2, mz, 2, 0.15, 0);
                }
                if (t % 120 == 10) {
                    sonido(b, m, SoundEvents.BOTTLE_FILL, 0.8f, 0.8f);
                }
                if (t % 120 == 60) {
                    sonido(b, b.blockPosition(), SoundEvents.WOOL_PLACE, 0.4f, 1.6f);
                }
                if (t % 240 == 90) {
                    sonido(b, b.blockPosition(), Sonidos.BRINDIS, 0.7f, 0.9f + r.nextFloat() * 0.2f);
                }
                if (t % 120 == 100 && r.nextInt(3) == 0) {
                    particulas(b, ParticleTypes.NOTE, b.getX(), cabeza + 0.6, b.getZ(), 1, 0.2, 0);
                }
            }
            case PESCADOR -> {
                // Ciclo de pesca: lanza la caña, espera, tira.
                if (t % 60 == 8) {
                    particulas(b, ParticleTypes.SPLASH, mx, my + 0.6, mz, 8, 0.2, 0);
                    sonido(b, m, SoundEvents.FISHING_BOBBER_THROW, 0.5f, 0.9f);
                }
                if (t % 60 > 10 && t % 6 == 0) {
                    particulas(b, ParticleTypes.FISHING, mx, my + 0.55, mz, 1, 0.15, 0);
                }
                if (t % 120 == 55) {
                    particulas(b, ParticleTypes.SPLASH, mx, my + 0.6, mz, 16, 0.3, 0.1);
                    particulas(b, ParticleTypes.BUBBLE_POP, mx, my + 0.6, mz, 6, 0.3, 0.05);
                    sonido(b, m, SoundEvents.FISHING_BOBBER_SPLASH, 0.6f, 1 + r.nextFloat() * 0.3f);
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, b.getX(), cabeza + 0.3, b.getZ(), 3, 0.2, 0);
                }
            }
            case GRANJERO -> {
                // Trabaja la tierra y, a ratos, acelera las cosechas con
                // harina de hueso.
                if (t % 20 == 14) {
                    particulas(b, new BlockParticleOption(ParticleTypes.BLOCK, Blocks.DIRT.defaultBlockState()), mx, my + 0.9, mz, 6, 0.2, 0.05);
                    sonido(b, m, SoundEvents.HOE_TILL.value(), 0.5f, 0.9f + r.nextFloat() * 0.2f);
                }
                // Once every 160 ticks it tries bone meal on crops around the puesto; see crecer
                // for the limits.
                if (t % 160 == 120) {
                    crecer(b, puesto.mirar(), 4, BlockTags.CROPS);
                }
            }
            case LENADOR -> {
                // Golpes de hacha: corteza que salta y, a ratos, un crujido
                // de madera rota.
                if (t % 20 == 14) {
                    BlockState s = b.level().getBlockState(m);
                    // If the log is gone, oak particles are shown so the call never gets air.
                    particulas(b, new BlockParticleOption(ParticleTypes.BLOCK, s.isAir() ? Blocks.OAK_LOG.defaultBlockState() : s), mx, my + 0.5, mz, 8, 0.2, 0.08);
                    sonido(b, m, SoundEvents.WOOD_HIT, 0.7f, 0.8f + r.nextFloat() * 0.2f);
                }
                if (t % 140 == 130) {
                    sonido(b, m, SoundEvents.WOOD_BREAK, 0.6f, 1);
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, b.getX(), cabeza + 0.3, b.getZ(), 3, 0.2, 0);
                }
            }
            case FLORISTA -> {
                // Riega flores y, a ratos, planta una nueva al lado del puesto.
                if (t % 4 == 0) {
                    particulas(b, ParticleTypes.FALLING_WATER, mx, my + 0.8, mz, 2, 0.15, 0);
                }
                if (t % 30 == 0) {
                    sonido(b, m, SoundEvents.WEEPING_VINES_PLACE, 0.4f, 1.6f);
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, mx, my + 0.6, mz, 4, 0.3, 0);
                }
                // Once every 200 ticks; plantarFlor decides whether there is room.
                if (t % 200 == 150) {
                    plantarFlor(b, puesto.mirar());
                }
            }
            case BIBLIOTECARIO -> {
                // Se pone a estudiar un libro y de vez en cuando se le ilumina
                // la cabeza: un poquico de experiencia para el jugador.
                if (t % 3 == 0) {
                    particulas(b, ParticleTypes.ENCHANT, b.getX(), cabeza + 0.2, b.getZ(), 3, 0.6, 0.6);
                }
                if (t % 40 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.BOOK_PAGE_TURN, 0.6f, 0.9f + r.nextFloat() * 0.3f);
                }
                if (t % 200 == 150) {
                    // An orb worth 3 experience points, once every 200 ticks, whether or not
                    // anyone is near.
                    b.level().addFreshEntity(new ExperienceOrb(b.level(), b.getX(), cabeza, b.getZ(), 3));
                }
            }
            case MUSICO -> {
                // Una melodía fija a la guitarra, una nota cada 5 ticks.
                if (t % 6 == 0) {
                    particulas(b, ParticleTypes.NOTE, b.getX(), cabeza + 0.5, b.getZ(), 1, 0.3, 0);
                }
                // Only multiples of 5 get here, so t/5 goes up by one per call and the 12-note
                // melody repeats every 60 ticks.
                if (t % 5 == 0) {
                    int[] melodia = {0, 4, 7, 12, 7, 4, 2, 5, 9, 5, 2, 0};
                    // The offsets are shifted down an octave. For example, note 0 gives pitch 0.5,
                    // note 12 gives 1.0, and note 7 gives about 0.75.
                    float tono = (float) Math.pow(2, (melodia[(t / 5) % melodia.length] - 12) / 12.0);
                    sonido(b, b.blockPosition(), SoundEvents.NOTE_BLOCK_GUITAR.value(), 0.45f, tono);
                }
                if (t % 140 == 100) {
                    for (Player p : jugadoresCerca(b, 6)) {
                        p.addEffect(new MobEffectInstance(Compat.efecto("regeneration"), 100, 0));
                    }
                }
            }
            case GUARDIA -> {
                // Hace la ronda: marca con luz a los monstruos que se acercan
                // y toca la campana si es de noche.
                if (t % 100 == 20) {
                    // Glowing is given to every monster in the box, even ones the guardia cannot
                    // see, for 200 ticks, once every 100 ticks.
                    for (Monster mon : b.level().getEntitiesOfClass(Monster.class, b.getBoundingBox().inflate(20))) {
                        mon.addEffect(new MobEffectInstance(Compat.efecto("glowing"), 200, 0));
                    }
                }
                // The bell only rings at night and only while the watched block is still a bell,
                // since the guardia can work without a puesto.
                if (t % 200 == 60 && b.esDeNoche() && b.level().getBlockState(m).is(Blocks.BELL)) {
                    sonido(b, m, SoundEvents.BELL_BLOCK, 1, 1);
                }
                if (t % 40 == 0) {
                    particulas(b, ParticleTypes.CRIT, b.getX(), cabeza + 0.6, b.getZ(), 2, 0.2, 0);
                }
            }
            case JOYERO -> {
                // Pule piezas: destellos uno tras otro sobre la joya.
                if (t % 5 == 0) {
                    particulas(b, ParticleTypes.ELECTRIC_SPARK, mx, my + 0.6, mz, 2, 0.2, 0.02);
                }
                if (t % 25 == 0) {
                    sonido(b, m, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6f, 1 + r.nextFloat() * 0.6f);
                }
                if (t % 150 == 120) {
                    particulas(b, ParticleTypes.WAX_ON, b.getX(), cabeza + 0.3, b.getZ(), 6, 0.3, 0);
                }
            }
            case PASTOR -> {
                // Cuida el rebaño: cura a los animales cercanos, a veces los
                // pone en celo, y bala una oveja de fondo.
                if (t % 160 == 80) {
                    List<Animal> animales = b.level().getEntitiesOfClass(Animal.class, b.getBoundingBox().inflate(10));
                    for (Animal a : animales) {
                        // Every animal in the box is healed by 4, however many there are.
                        a.heal(4);
                        // Love is only switched on when fewer than 10 animals are near, so large
                        // herds do not keep growing. Only adults that are not on breeding cooldown
                        // qualify, and then one time in three. Passing null means no player is
                        // credited with the breeding.
                        if (animales.size() < 10 && !a.isBaby() && a.getAge() == 0 && a.canFallInLove() && r.nextInt(3) == 0) {
                            a.setInLove(null);
                        }
                        particulas(b, ParticleTypes.HEART, a.getX(), a.getY() + a.getBbHeight() + 0.2, a.getZ(), 1, 0.1, 0);
                    }
                    sonido(b, b.blockPosition(), SoundEvents.SHEEP_AMBIENT, 0.5f, 1.2f);
                }
                if (t % 30 == 0) {
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, mx, my + 0.8, mz, 2, 0.3, 0);
                }
            }
            case CURANDERO -> {
                // Prepara el mejunje: machaca hierbas y, durante el trabajo,
                // reparte ratos de regeneración a la gente de al lado.
                if (t % 12 == 0) {
                    particulas(b, new BlockParticleOption(ParticleTypes.BLOCK, Blocks.MOSS_BLOCK.defaultBlockState()), b.getX(), b.getY() + 0.5, b.getZ(), 3, 0.15, 0.02);
                    sonido(b, b.blockPosition(), SoundEvents.GRAVEL_HIT, 0.4f, 1.6f);
                }
                if (t % 8 == 0) {
                    particulas(b, ParticleTypes.BUBBLE_POP, mx, my + 0.6, mz, 2, 0.15, 0);
                }
                if (t % 160 == 120) {
                    sonido(b, m, SoundEvents.BREWING_STAND_BREW, 0.6f, 1.2f);
                    for (Player p : jugadoresCerca(b, 5)) {
                        p.addEffect(new MobEffectInstance(Compat.efecto("regeneration"), 160, 0));
                        particulas(b, ParticleTypes.HEART, p.getX(), p.getY() + 2, p.getZ(), 2, 0.2, 0);
                    }
                }
            }
            case ALBANIL -> {
                // Pone ladrillos: "toc, toc" con polvito. A ratos reparte
                // prisa de minar a los jugadores cercanos.
                if (t % 18 == 12) {
                    particulas(b, new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BRICKS.defaultBlockState()), mx, my + 0.6, mz, 6, 0.2, 0.05);
                    sonido(b, m, SoundEvents.STONE_PLACE, 0.6f, 0.9f + r.nextFloat() * 0.3f);
                }
                if (t % 140 == 100) {
                    for (Player p : jugadoresCerca(b, 6)) {
                        p.addEffect(new MobEffectInstance(Compat.efecto("haste"), 600, 0));
                    }
                }
            }
            case CARTERO -> {
                // Reparte el correo: revuelve papeles y, a ratos, lanza una
                // carta hacia el jugador más cercano.
                if (t % 50 == 0) {
                    particulas(b, new ItemParticleOption(ParticleTypes.ITEM, Items.PAPER), b.getX(), cabeza, b.getZ(), 3, 0.2, 0.05);
                    sonido(b, b.blockPosition(), SoundEvents.BOOK_PAGE_TURN, 0.5f, 1.4f);
                }
                if (t % 220 == 180) {
                    // Only the nearest player within 6 blocks is a target, and then only half the
                    // time.
                    Player p = b.level().getNearestPlayer(b, 6);
                    if (p != null && r.nextInt(2) == 0) {
                        // The sorpresa letter appears three times, so it comes out 3 times in 5.
                        Item[] cartas = {
                                Objetos.CARTA_SORPRESA, Objetos.CARTA_SORPRESA, Objetos.CARTA_SORPRESA,
                                Items.PAPER, Items.COOKIE};
                        ItemEntity carta = new ItemEntity(b.level(), b.getX(), cabeza, b.getZ(),
                                new ItemStack(cartas[r.nextInt(cartas.length)]));
                        // The throw has a horizontal speed of 0.25 towards the player and 0.3
                        // upward.
                        Vec3 hacia = p.position().subtract(b.position()).normalize().scale(0.25);
                        carta.setDeltaMovement(hacia.x, 0.3, hacia.z);
                        b.level().addFreshEntity(carta);
                        sonido(b, b.blockPosition(), SoundEvents.WANDERING_TRADER_YES, 0.6f, 1.6f);
                        particulas(b, ParticleTypes.HEART, b.getX(), cabeza + 0.4, b.getZ(), 2, 0.2, 0);
                    }
                }
            }
            case INVENTOR -> {
                // Prueba cachivaches: chispa, y se enciende/apaga su lampara
                // (o suena un piston) para ver que pasa. A veces repara a los
                // golems de hierro cercanos.
                if (t % 8 == 0) {
                    particulas(b, ParticleTypes.CRIT, mx, my + 0.6, mz, 3, 0.2, 0.05);
                }
                if (t % 40 == 0) {
                    sonido(b, m, SoundEvents.PISTON_EXTEND, 0.4f, 1.4f + r.nextFloat() * 0.3f);
                    BlockState s = b.level().getBlockState(m);
                    // The lamp only changes if the puesto is a lamp. UPDATE_CLIENTS sends the
                    // change to clients without updating neighbours, so the redstone around it is
                    // not disturbed.
                    if (s.is(Blocks.REDSTONE_LAMP) && s.hasProperty(BlockStateProperties.LIT)) {
                        b.level().setBlock(m, s.setValue(BlockStateProperties.LIT, !s.getValue(BlockStateProperties.LIT)), Block.UPDATE_CLIENTS);
                    }
                }
                if (t % 160 == 120) {
                    for (IronGolem g : b.level().getEntitiesOfClass(IronGolem.class, b.getBoundingBox().inflate(10))) {
                        // Only damaged golems are healed, by 10 each, so full golems make no
                        // sound.
                        if (g.getHealth() < g.getMaxHealth()) {
                            g.heal(10);
                            particulas(b, ParticleTypes.HAPPY_VILLAGER, g.getX(), g.getY() + 2, g.getZ(), 8, 0.5, 0);
                            sonido(b, g.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR, 0.8f, 1);
                        }
                    }
                }
            }
            case ASTRONOMO -> {
                // Observa el cielo: destellos y tintineos y, de noche, una
                // lluvia de estrellas y visión nocturna para los de al lado.
                if (t % 10 == 0) {
                    particulas(b, ParticleTypes.END_ROD, b.getX(), cabeza + 0.6, b.getZ(), 1, 0.3, 0.03);
                }
                if (t % 40 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, 0.5f, 1.2f + r.nextFloat() * 0.4f);
                }
                // This is the time within the day, from 0 to 23999. The window from 13000 to 23000
                // is taken as night.
                long hora = b.level().getOverworldClockTime() % 24000L;
                if (t % 200 == 150 && hora > 13000 && hora < 23000) {
                    // The fireworks burst 12 blocks up, at up to 5 blocks off in x and z.
                    particulas(b, ParticleTypes.FIREWORK, b.getX() + r.nextInt(11) - 5, b.getY() + 12, b.getZ() + r.nextInt(11) - 5, 20, 1.5, 0.05);
                    for (Player p : jugadoresCerca(b, 8)) {
                        // Night Vision for 1200 ticks (60 s), only at night.
                        p.addEffect(new MobEffectInstance(Compat.efecto("night_vision"), 1200, 0));
                    }
                }
            }
            case PINTOR -> {
                // Pinta cuadros: mancha con un color al azar, y de vez en
                // cuando le cambia la lana a una oveja.
                if (t % 12 == 0) {
                    int[] colores = { 0x9B59D0, 0xE8564F, 0xFFD84F, 0x3F8FD8, 0x5AA83A };
                    particulas(b, Compat.polvo(colores[r.nextInt(colores.length)], 1), mx, my + 0.4, mz, 4, 0.25, 0);
                }
                if (t % 50 == 0) {
                    sonido(b, b.blockPosition(), SoundEvents.SLIME_SQUISH_SMALL, 0.4f, 1.6f + r.nextFloat() * 0.3f);
                }
                if (t % 180 == 140) {
                    DyeColor[] tintes = DyeColor.values();
                    for (Sheep o : b.level().getEntitiesOfClass(Sheep.class, b.getBoundingBox().inflate(8))) {
                        // Only sheep with wool are recoloured, each one with a 1 in 2 chance. Any
                        // dye colour can come out, including the one it already has.
                        if (!o.isSheared() && r.nextInt(2) == 0) {
                            o.setColor(tintes[r.nextInt(tintes.length)]);
                            particulas(b, ParticleTypes.HAPPY_VILLAGER, o.getX(), o.getY() + 1, o.getZ(), 6, 0.4, 0);
                        }
                    }
                }
            }
            case PANADERO -> {
                // Humo del horno, harina, y a ratos saca pan: cura a los
                // talderex y sacia a los jugadores cercanos con hambre.
                if (t % 6 == 0) {
                    particulas(b, ParticleTypes.SMOKE, mx, my + 0.6, mz, 2, 0.15, 0.01);
                }
                if (t % 30 == 0) {
                    particulas(b, Compat.polvo(0xF4E9D0, 0.8f), b.getX(), cabeza, b.getZ(), 4, 0.2, 0);
                }
                if (t % 140 == 100) {
                    for (Bolsillin v : b.level().getEntitiesOfClass(Bolsillin.class, b.getBoundingBox().inflate(8))) {
                        // Only talderex with missing health are healed, and the one doing the
                        // work is included if it is in the box.
                        if (v.getHealth() < v.getMaxHealth()) {
                            v.heal(4);
                            particulas(b, ParticleTypes.HEART, v.getX(), v.getY() + 1.2, v.getZ(), 2, 0.2, 0);
                        }
                    }
                    for (Player p : jugadoresCerca(b, 6)) {
                        if (p.getFoodData().needsFood()) {
                            // Saturation is given only to players who need food, for 40 ticks.
                            p.addEffect(new MobEffectInstance(Compat.efecto("saturation"), 40, 0));
                        }
                    }
                    sonido(b, b.blockPosition(), SoundEvents.PLAYER_BURP, 0.5f, 1.2f);
                }
            }
            case ARQUERO -> {
                // De vez en cuando tira una flecha al blanco.
                if (t % 30 == 0) {
                    particulas(b, ParticleTypes.CRIT, mx, my + 0.5, mz, 6, 0.2, 0.1);
                    sonido(b, m, SoundEvents.ARROW_HIT, 0.5f, 1.2f + r.nextFloat() * 0.2f);
                }
            }
            case DOMADOR -> {
                // Sana a los animales cercanos y, a ratos, cura del todo a
                // las mascotas domadas.
                if (t % 40 == 0) {
                    for (Animal a : b.level().getEntitiesOfClass(Animal.class, b.getBoundingBox().inflate(6))) {
                        // A heal of 2 only for animals that are hurt, once every 40 ticks.
                        if (a.getHealth() < a.getMaxHealth()) {
                            a.heal(2);
                        }
                        if (r.nextInt(3) == 0) {
                            particulas(b, ParticleTypes.HEART, a.getX(), a.getY() + a.getBbHeight() + 0.2, a.getZ(), 1, 0.2, 0);
                        }
                    }
                }
                if (t % 200 == 150) {
                    // Only tamed pets in the box are healed to full; wild tamable animals are
                    // skipped.
                    for (TamableAnimal mascota : b.level().getEntitiesOfClass(TamableAnimal.class, b.getBoundingBox().inflate(10))) {
                        if (mascota.isTame()) {
                            mascota.heal(mascota.getMaxHealth());
                            particulas(b, ParticleTypes.HAPPY_VILLAGER, mascota.getX(), mascota.getY() + 0.8, mascota.getZ(), 6, 0.3, 0);
                        }
                    }
                    sonido(b, b.blockPosition(), SoundEvents.PARROT_AMBIENT, 0.4f, 1.4f);
                }
            }
            case BARQUERO -> {
                // Chapotea en el agua del puesto con el remo.
                if (t % 10 == 0) {
                    particulas(b, ParticleTypes.SPLASH, mx, my + 0.5, mz, 6, 0.3, 0.05);
                }
                if (t % 60 == 0) {
                    sonido(b, m, SoundEvents.BOAT_PADDLE_WATER, 0.6f, 0.9f + r.nextFloat() * 0.3f);
                }
                if (t % 180 == 140) {
                    // Gracia de delfín para los jugadores cercanos.
                    for (Player p : jugadoresCerca(b, 8)) {
                        // Dolphin's Grace for 600 ticks to every player in the box, once every 180
                        // ticks.
                        p.addEffect(new MobEffectInstance(Compat.efecto("dolphins_grace"), 600, 0));
                    }
                }
            }
        }
    }

    /**
     * El ritual del ocultista, por fases según {@code t}: canto, llamas de
     * alma girando alrededor del altar, un rayo de luz que sube, un estallido
     * con bendición para quien esté cerca y un anillo de luz que se abre.
     */
    private static void ritual(Bolsillin b, Puesto puesto, int t) {
        // The phases depend only on t: 0–79 chant, 80–199 flames, 200–259 beam, 260 burst, 261–299
        // ring. From 300 on, nothing happens.
        ServerLevel nivel = (ServerLevel) b.level();
        RandomSource r = b.getRandom();
        BlockPos m = puesto.mirar();
        double ax = m.getX() + 0.5, ay = m.getY() + 1.1, az = m.getZ() + 0.5;
        double bx = b.getX(), by = b.getY(), bz = b.getZ();
        if (t < 80) {
            // Canto: runas de encantamiento girando a su alrededor
            if (t % 2 == 0) {
                // The angle turns 0.35 radians per tick, and the height climbs for 40 ticks and
                // then starts over.
                double a = t * 0.35;
                nivel.sendParticles(ParticleTypes.ENCHANT, bx + Math.cos(a) * 0.9, by + 0.2 + (t % 40) * 0.04, bz + Math.sin(a) * 0.9, 2, 0, 0, 0, 0.2);
            }
            if (t == 1 || t == 40) {
                sonido(b, b.blockPosition(), Sonidos.CANTO, 1, 0.95f + r.nextFloat() * 0.1f);
            }
            if (t % 20 == 10) {
                sonido(b, b.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, 0.4f, 1.4f);
            }
        } else if (t < 200) {
            // Llamas de alma y portal girando alrededor del altar
            double radio = 2.5;
            for (int i = 0; i < 3; i++) {
                // Three flames 120° apart on a circle of radius 2.5 around the altar.
                double a = t * 0.12 + i * Math.PI * 2 / 3;
                nivel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, ax + Math.cos(a) * radio, ay - 0.9, az + Math.sin(a) * radio, 1, 0.02, 0.02, 0.02, 0);
                nivel.sendParticles(ParticleTypes.PORTAL, ax + Math.cos(a) * radio, ay - 0.5, az + Math.sin(a) * radio, 2, 0, 0, 0, 0.6);
            }
            if (t % 3 == 0) {
                nivel.sendParticles(ParticleTypes.WITCH, bx, by + 1.6, bz, 2, 0.3, 0.2, 0.3, 0);
            }
            if (t % 40 == 0) {
                sonido(b, b.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, 0.7f, 1.2f);
            }
            if (t == 120) {
                sonido(b, b.blockPosition(), Sonidos.CANTO, 1, 0.8f);
            }
        } else if (t < 260) {
            // Un rayo de luz sube desde el altar
            nivel.sendParticles(ParticleTypes.END_ROD, ax, ay + (t - 200) * 0.06, az, 3, 0.15, 0.3, 0.15, 0.02);
            nivel.sendParticles(ParticleTypes.REVERSE_PORTAL, ax, ay, az, 4, 0.4, 0.2, 0.4, 0.05);
            if (t == 200) {
                sonido(b, m, SoundEvents.BEACON_POWER_SELECT, 1, 1);
            }
            if (t % 10 == 0) {
                // The pitch climbs from 0.6 at t=200 to about 1.57 at t=250.
                sonido(b, m, SoundEvents.AMETHYST_BLOCK_CHIME, 1, 0.6f + (t - 200) / 60f);
            }
        } else if (t == 260) {
            // Estallido y bendición
            nivel.sendParticles(ParticleTypes.END_ROD, ax, ay + 0.3, az, 24, 0.25, 0.4, 0.25, 0.03);
            nivel.sendParticles(ParticleTypes.GLOW, ax, ay + 0.5, az, 16, 0.5, 0.5, 0.5, 0);
            sonido(b, m, SoundEvents.AMETHYST_BLOCK_CHIME, 1, 1.2f);
            sonido(b, m, SoundEvents.NOTE_BLOCK_CHIME.value(), 0.7f, 1);
            sonido(b, m, SoundEvents.BEACON_ACTIVATE, 0.5f, 1.6f);
            // La bendición es al azar y dura minutos: un don de bolsillín.
            String[] bendiciones = {"strength", "regeneration", "night_vision", "luck", "haste", "absorption", "speed"};
            for (Player p : jugadoresCerca(b, 10)) {
                p.addEffect(new MobEffectInstance(Compat.efecto(bendiciones[r.nextInt(bendiciones.length)]), 2400, 0));
            }
            // Y suelta experiencia de recompensa
            b.level().addFreshEntity(new ExperienceOrb(b.level(), ax, ay, az, 6 + r.nextInt(6)));
        } else if (t < 300) {
            // Un anillo de luz que se abre y chispas que caen cada vez menos.
            double k = (t - 260) / 40.0;
            double radio = 0.5 + 3.0 * Math.sqrt(k);
            if (t % 2 == 0) {
                for (int i = 0; i < 10; i++) {
                    double a = i * Math.PI * 2 / 10 + t * 0.03;
                    // With a count of 0, sendParticles takes the offsets as a direction and the
                    // last value as speed, so each point drifts slowly upward.
                    nivel.sendParticles(ParticleTypes.END_ROD, ax + Math.cos(a) * radio, ay - 0.95, az + Math.sin(a) * radio, 0, 0, 0.01, 0, 1);
                }
            }
            // The chance of a spark is 1 − 0.7k, so it falls from about 98% to about 32% as the
            // ring opens.
            if (t % 3 == 0 && r.nextDouble() > k * 0.7) {
                nivel.sendParticles(ParticleTypes.GLOW, ax + (r.nextDouble() - 0.5) * 3, ay + 1.5 + r.nextDouble(), az + (r.nextDouble() - 0.5) * 3, 0, 0, -0.03, 0, 1);
            }
            if (t == 270 || t == 282) {
                sonido(b, m, SoundEvents.AMETHYST_BLOCK_CHIME, 0.6f, t == 270 ? 1.5f : 1.8f);
            }
        }
    }

    /** Echa harina de hueso a los cultivos cercanos (a lo sumo tres cada vez). */
    private static void crecer(Bolsillin b, BlockPos centro, int radio, TagKey<Block> tipo) {
        Level nivel = b.level();
        RandomSource r = b.getRandom();
        int crecidos = 0;
        // The box is 9×4×9 around the centre, from one block below to two above.
        for (BlockPos p : BlockPos.betweenClosed(centro.offset(-radio, -1, -radio), centro.offset(radio, 2, radio))) {
            if (crecidos >= 3) {
                break;
            }
            BlockState s = nivel.getBlockState(p);
            // Each crop has a 1 in 3 chance, and only crops where bone meal actually worked count.
            // The ItemStack is a throwaway, so no real item is used up.
            if (s.is(tipo) && r.nextInt(3) == 0 && BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), nivel, p)) {
                particulas(b, ParticleTypes.HAPPY_VILLAGER, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 5, 0.3, 0);
                crecidos++;
            }
        }
    }

    /** Planta una flor en un hueco de hierba cercano, si no hay demasiadas flores ya. */
    private static void plantarFlor(Bolsillin b, BlockPos centro) {
        Level nivel = b.level();
        RandomSource r = b.getRandom();
        int flores = 0;
        for (BlockPos p : BlockPos.betweenClosed(centro.offset(-3, -1, -3), centro.offset(3, 1, 3))) {
            if (nivel.getBlockState(p).is(BlockTags.SMALL_FLOWERS)) {
                flores++;
            }
        }
        // More than 12 small flowers in the 7×3×7 area around the puesto stops any planting.
        if (flores > 12) {
            return; // Ya está llena la huerta
        }
        Block[] tipos = {Blocks.POPPY, Blocks.DANDELION, Blocks.CORNFLOWER, Blocks.ALLIUM, Blocks.OXEYE_DAISY, Blocks.AZURE_BLUET, Blocks.PINK_TULIP};
        // Up to 8 random columns; it plants at most one flower and returns on the first fit.
        for (int i = 0; i < 8; i++) {
            BlockPos p = centro.offset(r.nextInt(7) - 3, 0, r.nextInt(7) - 3);
            // The top spot is tried first, so a higher grass block wins over a lower one in the
            // same column.
            for (int dy = 1; dy >= -1; dy--) {
                BlockPos q = p.above(dy);
                if (nivel.getBlockState(q).isAir() && nivel.getBlockState(q.below()).is(Blocks.GRASS_BLOCK)) {
                    nivel.setBlock(q, tipos[r.nextInt(tipos.length)].defaultBlockState(), 3);
                    particulas(b, ParticleTypes.HAPPY_VILLAGER, q.getX() + 0.5, q.getY() + 0.4, q.getZ() + 0.5, 6, 0.3, 0);
                    return;
                }
            }
        }
    }

    /** Termina de trabajar: repone y, a veces, suelta un regalo. */
    public static void terminar(Bolsillin b) {
        // reponer always runs before the gift; the gift itself only comes one time in three and
        // needs a player within 6 blocks.
        b.reponer();
        RandomSource r = b.getRandom();
        // A veces deja caer un regalito de su oficio al que esté cerca: una
        // arcilla del alfarero, una manzana del leñador...
        Player p = b.level().getNearestPlayer(b, 6);
        if (p != null && r.nextInt(3) == 0) {
            // This switch is an expression, so a new Clase without a gift list stops compiling.
            Item[] regalos = switch (b.clase) {
                case MINERO -> new Item[]{Items.RAW_IRON, Items.RAW_COPPER, Items.COAL, Items.LAPIS_LAZULI, Items.RAW_GOLD};
                case APICULTOR -> new Item[]{Items.HONEY_BOTTLE, Items.HONEYCOMB, Items.DYED_CANDLE.yellow()};
                case COCINERO -> new Item[]{Items.COOKIE, Items.BREAD, Objetos.PASTELITO, Objetos.GALLETA_MIEL};
                case ALFARERO -> new Item[]{Items.FLOWER_POT, Items.BRICK, Items.CLAY_BALL, Items.TERRACOTTA};
                case TEJEDOR -> new Item[]{Items.WOOL.pink(), Items.WOOL.lightBlue(), Items.CARPET.yellow(), Items.STRING};
                case CARTOGRAFO -> new Item[]{Items.MAP, Items.COMPASS, Items.PAPER};
                case HERRERO -> new Item[]{Items.IRON_NUGGET, Items.GOLD_NUGGET, Items.IRON_INGOT};
                case JUGUETERO -> new Item[]{Objetos.CONFETI, Objetos.TROMPO, Objetos.GLOBO, Objetos.AVION_PAPEL};
                case OCULTISTA -> new Item[]{Items.EXPERIENCE_BOTTLE, Items.GLOWSTONE_DUST, Items.AMETHYST_SHARD};
                case CANTINERO -> new Item[]{Objetos.CERVEZA, Items.BREAD, Items.COOKIE};
                case PESCADOR -> new Item[]{Items.COD, Items.SALMON, Items.TROPICAL_FISH, Items.INK_SAC};
                case GRANJERO -> new Item[]{Items.WHEAT, Items.CARROT, Items.POTATO, Items.BEETROOT, Items.PUMPKIN_SEEDS};
                case LENADOR -> new Item[]{Items.OAK_LOG, Items.SPRUCE_LOG, Items.STICK, Items.APPLE};
                case FLORISTA -> new Item[]{Items.POPPY, Items.DANDELION, Items.CORNFLOWER, Items.ALLIUM, Items.BONE_MEAL};
                case BIBLIOTECARIO -> new Item[]{Items.BOOK, Items.PAPER, Items.EXPERIENCE_BOTTLE, Items.FEATHER};
                case MUSICO -> new Item[]{Items.NOTE_BLOCK, Items.AMETHYST_SHARD, Objetos.CAJA_MUSICA, Objetos.FLAUTA};
                case GUARDIA -> new Item[]{Items.ARROW, Items.BREAD, Items.IRON_NUGGET, Items.TORCH, Objetos.SANDWICH};
                case JOYERO -> new Item[]{Items.EMERALD, Items.AMETHYST_SHARD, Items.LAPIS_LAZULI, Items.QUARTZ};
                case PASTOR -> new Item[]{Items.WOOL.white(), Items.LEAD, Items.WHEAT};
                case CURANDERO -> new Item[]{Objetos.TE_HIERBAS, Items.HONEY_BOTTLE, Items.GOLDEN_CARROT};
                case ALBANIL -> new Item[]{Items.BRICK, Items.STONE_BRICKS, Items.LANTERN};
                case CARTERO -> new Item[]{Objetos.CARTA_SORPRESA, Items.PAPER, Items.MAP};
                case INVENTOR -> new Item[]{Items.REDSTONE, Items.REPEATER, Items.PISTON, Items.REDSTONE_TORCH};
                case ASTRONOMO -> new Item[]{Items.GLOWSTONE_DUST, Items.FIREWORK_ROCKET, Items.AMETHYST_SHARD, Items.ENDER_PEARL};
                case PINTOR -> new Item[]{Items.DYE.purple(), Items.DYE.red(), Items.DYE.yellow(), Items.DYE.blue(), Items.PAINTING};
                case PANADERO -> new Item[]{Items.BREAD, Items.COOKIE, Items.PUMPKIN_PIE, Objetos.PASTELITO};
                case ARQUERO -> new Item[]{Items.ARROW, Items.FEATHER, Items.FLINT, Items.STRING};
                case DOMADOR -> new Item[]{Items.BONE, Items.LEAD, Items.COD, Items.WHEAT};
                case BARQUERO -> new Item[]{Items.OAK_BOAT, Items.KELP, Items.PRISMARINE_SHARD, Items.NAUTILUS_SHELL};
            };
            ItemEntity regalo = new ItemEntity(b.level(), b.getX(), b.getY() + 0.8, b.getZ(),
                    new ItemStack(regalos[r.nextInt(regalos.length)]));
            // The throw is the same as the cartero's letter: 0.25 horizontally towards the player
            // and 0.3 up, from 0.8 above the bolsillin's feet.
            Vec3 hacia = p.position().subtract(b.position()).normalize().scale(0.25);
            regalo.setDeltaMovement(hacia.x, 0.3, hacia.z);
            b.level().addFreshEntity(regalo);
            b.playSound(SoundEvents.WANDERING_TRADER_YES, 0.6f, 1.8f);
        }
    }
}
