/*
 * Implements a family of player toys as one item class, where the Tipo value given at construction
 * picks what a right-click does. usar shows a hint and returns early for CARAMELO, returns on the
 * client, and on the server runs one switch branch of sounds, particles, effects, food or calls
 * into other classes. Consumable branches shrink the held stack unless the player is in creative
 * mode. iniciar registers the lantern handler, which on every second server tick keeps a light
 * block above each player holding a FAROLILLO. It tracks those lights in the UUID-keyed maps LUCES
 * and LUCES_NIVEL and removes them when the lantern is put down, the player moves, leaves or
 * changes level, or the server stops.
 */
package com.talderex.item;

import com.talderex.Logros;
import com.talderex.entity.Avistamiento;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Gigante;
import com.talderex.entity.Trailer;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Juguetes del jugador. Algunos se gastan al usarlos y otros son permanentes.
 */
public class Juguete extends CompatItem {

    /**
     * Each constant selects one branch of usar; a new constant without a case there makes a use
     * that does nothing and still returns true, while CARAMELO is handled before the switch and
     * never reaches it.
     */
    public enum Tipo {
        PELUCHE, TROMPO, BURBUJAS, CONFETI, CAJA_MUSICA, SILBATO, CARAMELO,
        CERVEZA, ESTOFADO, GALLETA_MIEL, TE_HIERBAS, PASTELITO, CARTA_SORPRESA,
        FLAUTA, FRASCO_LUCIERNAGAS, PARAGUAS, SEMILLAS_MAGICAS, AMULETO,
        AVION_PAPEL, GLOBO, PELOTA, COMETA, BOOMERANG, SANDWICH, CARRETE, HILO_GLOBOS,
        TELESCOPIO, MOCHILA, SILBATO_DOMADOR,
        PINCEL, BRUJULA_ALDEA, FAROLILLO
    }

    /** mensaje que se muestra sobre la barra de objetos */
    private static void aviso(Player j, Component texto) {
        j.sendOverlayMessage(texto);
    }

    /** último uso de la brújula de cada quien: para que no se pueda usar seguido */
    private static final Map<UUID, Long> BRUJULA = new HashMap<>();

    /** los colores, en el orden en que el pincel los recorre */
    private static final String[] COLORES = {"white", "light_gray", "gray", "black", "brown", "red",
            "orange", "yellow", "lime", "green", "cyan", "light_blue", "blue", "purple",
            "magenta", "pink"};

    /** las familias que sí se dejan pintar por el pincel */
    private static final String[] PINTABLES = {
            "_wool", "_carpet", "_terracotta", "_concrete", "_concrete_powder",
            "_stained_glass", "_stained_glass_pane", "_glazed_terracotta"};

    /**
     * Fixed for the life of the item and read only by usar to pick the branch.
     */
    private final Tipo tipo;

    public Juguete(Tipo tipo, Item.Properties propiedades) {
        super(propiedades);
        this.tipo = tipo;
    }

    /**
     * The same spread value is used on all three axes; n is the particle count and vel the speed.
     */
    private static void particulas(ServerLevel nivel, ParticleOptions p, Vec3 pos,
                                   int n, double ab, double vel) {
        nivel.sendParticles(p, pos.x, pos.y, pos.z, n, ab, ab, ab, vel);
    }

    /**
     * Passing null as the excluded player means every nearby client hears the sound, the user
     * included; it plays at the player's feet in the player sound category.
     */
    private static void sonido(Level nivel, Player j, SoundEvent s, float vol, float tono) {
        nivel.playSound(null, j.getX(), j.getY(), j.getZ(), s, SoundSource.PLAYERS, vol, tono);
    }

    @Override
    protected boolean usar(Level nivel, Player j, InteractionHand mano) {
        // Checked before the client-side return so both sides give the same false result, while
        // the hint is sent only once, from the server.
        if (tipo == Tipo.CARAMELO) {
            if (!nivel.isClientSide()) {
                j.sendOverlayMessage(
                        Component.translatable("item.talderex.caramelo_fiesta.pista"));
            }
            return false;
        }
        // Everything below needs the ServerLevel cast, so the client stops here.
        if (nivel.isClientSide()) return true;

        ServerLevel sl = (ServerLevel) nivel;
        // A point 0.8 blocks ahead of the eyes along the look direction, used as the origin of
        // most particle bursts.
        Vec3 delante = j.getEyePosition().add(j.getLookAngle().scale(0.8));

        switch (tipo) {
            case PELUCHE -> {
                sonido(nivel, j, SoundEvents.WOOL_PLACE, 1f, 2f);
                sonido(nivel, j, SoundEvents.CAT_PURR_BABY.value(), 0.6f, 1.6f);
                particulas(sl, ParticleTypes.HEART, delante, 3, 0.3, 0);
            }
            case TROMPO -> {
                TrompoGiratorio.lanzar(sl, j);
                sonido(nivel, j, SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 1.5f);
            }
            case BURBUJAS -> {
                // nextInt(3) yields 0 to 2, so 5 to 7 bubbles are made.
                Juguete3D.burbujas(sl, j, 5 + j.getRandom().nextInt(3));
                sonido(nivel, j, SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 0.7f, 1.6f);
                sonido(nivel, j, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, 0.4f, 1.8f);
            }
            case CONFETI -> {
                Vec3 sale = delante.add(0, 0.6, 0);
                Vec3 dir = j.getLookAngle();
                int[] colores = {0xFF3B3B, 0xFF9F1C, 0xFFE14D, 0x4CD964, 0x2EC4F1, 0x5B6CFF,
                        0xC86BFA, 0xFF6FB5};
                // cada trozo sale en un cono que se abre con la distancia
                for (int i = 0; i < 140; i++) {
                    // Each of the 140 pieces gets a random colour, a distance d from 0.4 to 4.0
                    // along the look direction, and a cone width abre from 0.43 to 2.05; for d =
                    // 2, abre is 1.15 and the sideways offset falls within ±1.15.
                    int c = colores[j.getRandom().nextInt(colores.length)];
                    double d = 0.4 + j.getRandom().nextDouble() * 3.6;
                    double abre = 0.25 + d * 0.45;
                    double px = sale.x + dir.x * d + (j.getRandom().nextDouble() - 0.5) * 2.0 * abre;
                    // Subtracting 0.3 instead of 0.5 biases the vertical scatter upward, from
                    // -0.48·abre to +1.12·abre.
                    double py = sale.y + dir.y * d + (j.getRandom().nextDouble() - 0.3) * 1.6 * abre;
                    double pz = sale.z + dir.z * d + (j.getRandom().nextDouble() - 0.5) * 2.0 * abre;
                    // With a count of 0, sendParticles treats the three offsets as a motion vector
                    // scaled by the last argument, so each piece flies off mostly upward at 1 to 3
                    // with random sideways drift; the size argument runs from 0.9 to 1.7.
                    sl.sendParticles(Compat.polvo(c, 0.9f + j.getRandom().nextFloat() * 0.8f),
                            px, py, pz, 0,
                            (j.getRandom().nextDouble() - 0.5) * 2,
                            1.0 + j.getRandom().nextDouble() * 2.0,
                            (j.getRandom().nextDouble() - 0.5) * 2, 1);
                }
                particulas(sl, ParticleTypes.FIREWORK, sale, 20, 0.3, 0.15);
                sonido(nivel, j, SoundEvents.FIREWORK_ROCKET_BLAST, 1f, 1.4f);
                sonido(nivel, j, SoundEvents.FIREWORK_ROCKET_TWINKLE, 1f, 1.2f);
                // Same creative check as gastar, written inline.
                if (!j.getAbilities().instabuild) j.getItemInHand(mano).shrink(1);
            }
            case CAJA_MUSICA -> {
                // la nota sigue la melodía según el tiempo del juego
                int nota = MELODIA[(int) (nivel.getGameTime() / 4L) % MELODIA.length];
                // Pitch doubles every 12 semitones with note 12 as 1.0, so 24 gives 2.0, 19 gives
                // about 1.5 and 7 about 0.75; the note index advances every 4 game ticks, so game
                // time 100 gives index 25 % 12 = 1, note 16.
                float tono = (float) Math.pow(2, (nota - 12) / 12.0);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_BELL.value(), 1f, tono);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_CHIME.value(), 0.5f, tono);
                // For note particles sent with a count of 0, the first offset sets the colour, so
                // nota/24 maps the melody range onto the colour wheel (note 12 gives 0.5).
                sl.sendParticles(ParticleTypes.NOTE, delante.x, delante.y + 0.4, delante.z,
                        0, nota / 24.0, 0, 0, 1);
            }
            case SILBATO -> {
                // The number returned by Bolsillin.llamar is shown in the overlay message.
                int n = Bolsillin.llamar(j, 48.0);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_FLUTE.value(), 1.2f, 1.9f);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_FLUTE.value(), 1.2f, 1.5f);
                j.sendOverlayMessage(
                        Component.translatable("item.talderex.silbato.vienen", n));
            }
            case CERVEZA -> {
                j.getFoodData().eat(4, 0.4f);
                // 600 ticks of strength level I (amplifier 0) and 100 ticks of nausea, which
                // TE_HIERBAS can remove.
                j.addEffect(new MobEffectInstance(Compat.efecto("strength"), 600, 0));
                j.addEffect(new MobEffectInstance(Compat.efecto("nausea"), 100, 0));
                sonido(nivel, j, SoundEvents.BOTTLE_EMPTY, 1f, 0.9f);
                sonido(nivel, j, SoundEvents.PLAYER_BURP, 0.8f, 1f);
                particulas(sl, ParticleTypes.FALLING_HONEY, delante, 6, 0.2, 0);
                if (!j.getAbilities().instabuild) j.getItemInHand(mano).shrink(1);
            }
            case ESTOFADO -> {
                j.getFoodData().eat(8, 0.8f);
                j.addEffect(new MobEffectInstance(Compat.efecto("regeneration"), 120, 0));
                sonido(nivel, j, SoundEvents.PLAYER_BURP, 0.8f, 1.1f);
                particulas(sl, ParticleTypes.HAPPY_VILLAGER, delante, 6, 0.3, 0);
                // In creative mode neither the stew is used up nor a bowl returned.
                if (!j.getAbilities().instabuild) {
                    j.getItemInHand(mano).shrink(1);
                    ItemStack cuenco = new ItemStack(Items.BOWL);
                    // Inventory.add returns false when the bowl does not fit, and it is then
                    // dropped at the player's feet.
                    if (!j.getInventory().add(cuenco)) j.drop(cuenco, false, Prediction.SERVER_ONLY);
                }
            }
            case GALLETA_MIEL -> {
                j.getFoodData().eat(3, 0.6f);
                j.addEffect(new MobEffectInstance(Compat.efecto("speed"), 300, 0));
                sonido(nivel, j, SoundEvents.PANDA_EAT, 0.8f, 1.6f);
                particulas(sl, ParticleTypes.FALLING_HONEY, delante, 4, 0.2, 0);
                gastar(j, mano);
            }
            case TE_HIERBAS -> {
                j.addEffect(new MobEffectInstance(Compat.efecto("regeneration"), 200, 0));
                // Removal happens after the regeneration is added and clears nausea from any
                // source, including CERVEZA.
                j.removeEffect(Compat.efecto("poison"));
                j.removeEffect(Compat.efecto("nausea"));
                sonido(nivel, j, SoundEvents.BOTTLE_EMPTY, 1f, 1.1f);
                particulas(sl, ParticleTypes.HAPPY_VILLAGER, delante, 6, 0.3, 0);
                gastar(j, mano);
            }
            case PASTELITO -> {
                j.getFoodData().eat(6, 0.8f);
                j.addEffect(new MobEffectInstance(Compat.efecto("absorption"), 1200, 0));
                sonido(nivel, j, SoundEvents.PANDA_EAT, 0.8f, 1.5f);
                sonido(nivel, j, SoundEvents.PLAYER_BURP, 0.6f, 1.3f);
                particulas(sl, ParticleTypes.HEART, delante, 3, 0.3, 0);
                gastar(j, mano);
            }
            case CARTA_SORPRESA -> {
                // 85% algo común, 10% manzana dorada, 5% diamante
                ItemStack[] regalos = {
                        new ItemStack(Items.EMERALD, 3),
                        new ItemStack(Items.COOKIE, 4),
                        new ItemStack(Items.FIREWORK_ROCKET, 3),
                        new ItemStack(Items.EXPERIENCE_BOTTLE, 2),
                        new ItemStack(Objetos.CARAMELO_FIESTA, 1),
                        new ItemStack(Objetos.GALLETA_MIEL, 3),
                        new ItemStack(Objetos.AMULETO, 1),
                        new ItemStack(Items.GOLDEN_APPLE, 1),
                        new ItemStack(Items.DIAMOND, 1)};
                // r from 0 to 84 picks one of the first seven gifts evenly (about 12.1% each), 85
                // to 94 the golden apple at index 7, and 95 to 99 the diamond at index 8.
                int r = j.getRandom().nextInt(100);
                int cual = r < 85 ? j.getRandom().nextInt(7) : r < 95 ? 7 : 8;
                // The card is spent before the gift is added, so a last card's slot is already
                // empty when Inventory.add looks for room.
                gastar(j, mano);
                ItemStack regalo = regalos[cual].copy();
                if (!j.getInventory().add(regalo)) {
                    j.drop(regalo, false, Prediction.SERVER_ONLY);
                }
                sonido(nivel, j, SoundEvents.BOOK_PAGE_TURN, 1f, 1.2f);
                sonido(nivel, j, SoundEvents.PLAYER_LEVELUP, 0.5f, 1.8f);
                particulas(sl, ParticleTypes.HAPPY_VILLAGER, delante, 8, 0.3, 0);
                j.sendOverlayMessage(
                        Component.translatable("item.talderex.carta_sorpresa.abre"));
            }
            case FLAUTA -> {
                // como la caja de música, pero con flauta; además alegra a los talderex cercanos
                int nota = FLAUTA_NOTAS[(int) (nivel.getGameTime() / 4L) % FLAUTA_NOTAS.length];
                float tono = (float) Math.pow(2, (nota - 12) / 12.0);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_FLUTE.value(), 1f, tono);
                sl.sendParticles(ParticleTypes.NOTE, delante.x, delante.y + 0.3, delante.z,
                        0, nota / 24.0, 0, 0, 1);
                // The box extends 12 blocks in every direction from the player's bounding box, and
                // each Bolsillin inside has alegrar called once per use.
                for (Bolsillin b : nivel.getEntitiesOfClass(Bolsillin.class,
                        j.getBoundingBox().inflate(12))) {
                    b.alegrar();
                }
            }
            case FRASCO_LUCIERNAGAS -> {
                j.addEffect(new MobEffectInstance(
                        Compat.efecto("night_vision"), 2400, 0));
                // luciérnagas en círculo alrededor del jugador
                for (int i = 0; i < 20; i++) {
                    double a = i * Math.PI / 10.0;
                    sl.sendParticles(ParticleTypes.GLOW,
                            j.getX() + Math.cos(a) * 1.2, j.getY() + 0.6 + (i % 4) * 0.25,
                            j.getZ() + Math.sin(a) * 1.2, 1, 0.1, 0.1, 0.1, 0.02);
                }
                sonido(nivel, j, SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, 2f);
                gastar(j, mano);
                // The glass bottle is returned only outside creative mode, matching the gastar
                // check just before it.
                if (!j.getAbilities().instabuild) {
                    ItemStack frasco = new ItemStack(Items.GLASS_BOTTLE);
                    if (!j.getInventory().add(frasco)) j.drop(frasco, false, Prediction.SERVER_ONLY);
                }
            }
            case PARAGUAS -> {
                j.addEffect(new MobEffectInstance(
                        Compat.efecto("slow_falling"), 200, 0));
                sonido(nivel, j, SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1f, 1.4f);
                particulas(sl, ParticleTypes.CLOUD, delante, 4, 0.3, 0.01);
                gastar(j, mano);
            }
            case SEMILLAS_MAGICAS -> {
                int crecidos = 0;
                BlockPos centro = j.blockPosition();
                // Covers a 7×3×7 box of 147 positions, from one block below the player's block to
                // one above.
                for (BlockPos p : BlockPos.betweenClosed(
                        centro.offset(-3, -1, -3), centro.offset(3, 1, 3))) {
                    // Stops after 16 successful growths even if more crops remain in range.
                    if (crecidos >= 16) break;
                    // se aplica polvo de hueso a cada bloque alrededor, como mucho a 16
                    if (BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), nivel, p)) {
                        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                                p.getX() + .5, p.getY() + .5, p.getZ() + .5, 4, .3, .3, .3, 0);
                        crecidos++;
                    }
                }
                sonido(nivel, j, SoundEvents.BONE_MEAL_USE, 1f, 1f);
                particulas(sl, ParticleTypes.END_ROD, delante, 6, 0.4, 0.02);
                gastar(j, mano);
            }
            case AMULETO -> {
                j.addEffect(new MobEffectInstance(
                        Compat.efecto("luck"), 6000, 0));
                sonido(nivel, j, SoundEvents.AMETHYST_CLUSTER_BREAK, 1f, 1.6f);
                particulas(sl, ParticleTypes.WAX_ON, delante, 10, 0.3, 0);
                gastar(j, mano);
            }
            case AVION_PAPEL, GLOBO, PELOTA, BOOMERANG -> {
                // The four thrown toys share one path and differ only in the Juguete3D.Clase they
                // launch.
                Juguete3D.Clase c = switch (tipo) {
                    case AVION_PAPEL -> Juguete3D.Clase.AVION;
                    case GLOBO -> Juguete3D.Clase.GLOBO;
                    case PELOTA -> Juguete3D.Clase.PELOTA;
                    default -> Juguete3D.Clase.BOOMERANG;
                };
                // The item is used up only when Juguete3D.lanzar reports success.
                if (Juguete3D.lanzar(sl, j, c)) gastar(j, mano);
            }
            // Kite and reel both launch the COMETA model, and the result is ignored, so neither is
            // ever consumed; HILO_GLOBOS below works the same way with GLOBO.
            case COMETA, CARRETE -> Juguete3D.lanzar(sl, j, Juguete3D.Clase.COMETA);
            case SANDWICH -> {
                j.getFoodData().eat(6, 0.7f);
                sonido(nivel, j, SoundEvents.PANDA_EAT, 1f, 1f);
                sonido(nivel, j, SoundEvents.PLAYER_BURP, 0.8f, 0.9f);
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                                Blocks.HAY_BLOCK.defaultBlockState()),
                        delante.x, delante.y, delante.z, 8, 0.15, 0.1, 0.15, 0.05);
                // Called with 1.8f and 600, then the "gigante" achievement is granted through
                // Logros.dar before the sandwich is spent.
                Gigante.crecer(j, 1.8f, 600);
                Logros.dar(j, "gigante");
                gastar(j, mano);
            }
            case HILO_GLOBOS -> Juguete3D.lanzar(sl, j, Juguete3D.Clase.GLOBO);
            case TELESCOPIO -> {
                // Avistamiento.empezar needs a ServerPlayer, so any other Player type does nothing
                // here.
                if (j instanceof ServerPlayer sp) {
                    Avistamiento.empezar(sp);
                }
            }
            case MOCHILA -> {
                // Receives the held stack itself, so Mochila can work with that exact item.
                Mochila.abrir(j, j.getItemInHand(mano));
                sonido(nivel, j, SoundEvents.WOOL_PLACE, 1f, 0.8f);
            }
            case SILBATO_DOMADOR -> {
                int n = 0;
                // Only tamed animals owned by this player within 96 blocks of its bounding box are
                // gathered.
                for (TamableAnimal m : sl.getEntitiesOfClass(
                        TamableAnimal.class,
                        j.getBoundingBox().inflate(96), m1 -> m1.isTame() && m1.isOwnedBy(j))) {
                    m.setOrderedToSit(false); // se levanta porque lo está llamando
                    // Each animal lands on a random point of a 1.5-block circle around the player
                    // at the player's height, and n counts them for the message.
                    double a = j.getRandom().nextDouble() * Math.PI * 2;
                    m.teleportTo(j.getX() + Math.cos(a) * 1.5, j.getY(),
                            j.getZ() + Math.sin(a) * 1.5);
                    sl.sendParticles(ParticleTypes.HEART, m.getX(), m.getY() + 0.8, m.getZ(),
                            3, 0.3, 0.2, 0.3, 0);
                    n++;
                }
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_FLUTE.value(), 1.2f, 2.0f);
                sonido(nivel, j, SoundEvents.NOTE_BLOCK_FLUTE.value(), 1.0f, 1.7f);
                aviso(j, Component.translatable("item.talderex.silbato_domador.vienen", n));
            }
            case PINCEL -> {
                // Casts a ray of 5 blocks with partial tick 0 that ignores fluids.
                var golpe = j.pick(5.0, 0, false);
                // A ray that hits nothing still comes back as a BlockHitResult of type MISS, so
                // the type is checked too.
                if (golpe instanceof BlockHitResult bhr
                        && golpe.getType() == HitResult.Type.BLOCK) {
                    pintar(sl, j, bhr.getBlockPos());
                }
            }
            case BRUJULA_ALDEA -> {
                // señala la aldea que encuentre Trailer.buscarAldea
                long ahora = nivel.getGameTime();
                // Per-player cooldown of 40 ticks; the early return also skips the sound and
                // message.
                Long antes = BRUJULA.get(j.getUUID());
                if (antes != null && ahora - antes < 40) {
                    return true; // usada hace menos de 40 ticks
                }
                // The time is stored before searching, so a use that finds no village still starts
                // the cooldown.
                BRUJULA.put(j.getUUID(), ahora);
                BlockPos aldea = buscarAldea(sl, j.blockPosition());
                sonido(nivel, j, SoundEvents.LODESTONE_COMPASS_LOCK, 1f, 1.2f);
                if (aldea == null) {
                    aviso(j, Component.translatable("item.talderex.brujula_aldea.nada"));
                    break;
                }
                double dx = aldea.getX() + 0.5 - j.getX();
                double dz = aldea.getZ() + 0.5 - j.getZ();
                // Horizontal distance only, truncated to whole blocks.
                int bloques = (int) Math.sqrt(dx * dx + dz * dz);
                // 8 rumbos (N, NE, E...)
                int rumbo = Math.floorMod(
                        (int) Math.round(Math.atan2(dx, -dz) / (Math.PI * 2) * 8.0), 8);
                String[] rumbos = {"n", "ne", "e", "se", "s", "so", "o", "no"};
                aviso(j, Component.translatable("item.talderex.brujula_aldea.lejos",
                        bloques,
                        Component.translatable("item.talderex.brujula_aldea." + rumbos[rumbo])));
                // una fila de partículas que señala hacia la aldea
                Vec3 hacia = new Vec3(dx, 0, dz).normalize();
                // Eight particles 0.6 blocks apart, reaching 4.8 blocks from the player at 1.1
                // blocks above the feet.
                for (int i = 1; i <= 8; i++) {
                    Vec3 p = j.position().add(hacia.scale(i * 0.6)).add(0, 1.1, 0);
                    sl.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                }
            }
            case FAROLILLO -> {
                // la luz la pone farolillos() mientras se lleva en la mano;
                // aquí solo el destello
                sonido(nivel, j, SoundEvents.LANTERN_PLACE, 0.8f, 1.4f);
                sl.sendParticles(ParticleTypes.END_ROD, delante.x, delante.y + 0.3, delante.z,
                        6, 0.2, 0.2, 0.2, 0.02);
            }
        }
        return true;
    }

    /**
     * Shrinks the stack in the given hand by one unless the player is in creative mode.
     */
    private static void gastar(Player j, InteractionHand mano) {
        if (!j.getAbilities().instabuild) {
            j.getItemInHand(mano).shrink(1);
        }
    }

    /**
     * Returns whatever Trailer.buscarAldea finds; the compass branch handles a null result as no
     * village.
     */
    private static BlockPos buscarAldea(ServerLevel nivel, BlockPos desde) {
        return Trailer.buscarAldea(nivel, desde);
    }

    /** el pincel: cambia un bloque al siguiente color de la lista, sin perder la forma */
    private static void pintar(ServerLevel nivel, Player j, BlockPos pos) {
        BlockState s = nivel.getBlockState(pos);
        Identifier id = BuiltInRegistries.BLOCK.getKey(s.getBlock());
        String ruta = id.getPath();
        // COLORES is searched for a prefix followed by an underscore, so "light_gray_wool" matches
        // light_gray and not gray, and "light_blue" is never taken for "blue".
        for (int i = 0; i < COLORES.length; i++) {
            if (!ruta.startsWith(COLORES[i] + "_")) continue;
            String resto = ruta.substring(COLORES[i].length()); // "_wool", "_carpet"...
            // The remainder must match a family exactly: "red_wool" is painted, "red_bed" gives
            // "_bed" and nothing changes.
            if (!Arrays.asList(PINTABLES).contains(resto)) return;
            // Wraps around the list, so orange goes to yellow and pink back to white.
            int sig = (i + 1) % COLORES.length;
            Identifier nuevoId = Identifier.fromNamespaceAndPath(id.getNamespace(),
                    COLORES[sig] + resto);
            Block nuevo = BuiltInRegistries.BLOCK.getValue(nuevoId);
            // An id with no registered block comes back as null or air, and either case leaves the
            // block untouched.
            if (nuevo == null || nuevo == Blocks.AIR) return;
            // se conserva la orientación y se recalculan las conexiones con los vecinos
            BlockState ns = nuevo.defaultBlockState();
            // Facing is copied only when both states have it, as with glazed terracotta; other
            // properties start from the new block's defaults.
            EnumProperty<Direction> girar = BlockStateProperties.HORIZONTAL_FACING;
            if (s.hasProperty(girar) && ns.hasProperty(girar)) {
                ns = ns.setValue(girar, s.getValue(girar));
            }
            // Recomputes shape-dependent properties such as pane connections from the neighbours
            // before the block is placed.
            ns = Block.updateFromNeighbourShapes(ns, nivel, pos);
            nivel.setBlock(pos, ns, Block.UPDATE_ALL);
            // Particle colours in the same order as COLORES, so rgb[sig] matches the colour just
            // applied.
            int[] rgb = {0xF9FFFE, 0x9D9D97, 0x474F52, 0x1D1D21, 0x835432, 0xB02E26, 0xF9801D,
                    0xFED83D, 0x80C71F, 0x5E7C16, 0x169C9C, 0x3AB3DA, 0x3C44AA, 0x8932B8,
                    0xC74EBD, 0xF38BAA};
            nivel.sendParticles(Compat.polvo(rgb[sig], 1.2f),
                    pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5, 14, .35, .35, .35, 0);
            sonido(nivel, j, SoundEvents.SLIME_SQUISH_SMALL, 0.8f, 1.6f);
            // Only the first matching colour is processed.
            return;
        }
    }

    /** la melodía de la caja de música, en semitonos; 12 es el tono base */
    private static final int[] MELODIA = {12, 16, 19, 24, 19, 16, 14, 17, 21, 17, 12, 7};

    /** la melodía de la flauta, en semitonos */
    private static final int[] FLAUTA_NOTAS = {12, 14, 16, 19, 16, 14, 12, 7, 9, 12, 14, 12};

    // ---- farolillo: luz que sigue al jugador ----

    /** los bloques de luz de cada farolillo prendido, por jugador */
    private static final Map<UUID, BlockPos> LUCES = new HashMap<>();
    /**
     * Kept in step with LUCES: for each player UUID, the level where that player's light block was
     * placed.
     */
    private static final Map<UUID, ServerLevel> LUCES_NIVEL = new HashMap<>();

    /** revisa los farolillos al final del tick del servidor, y al pararse apaga todas las luces */
    public static void iniciar() {
        // The handler runs at the end of every server tick and filters for even ticks itself;
        // iniciar should be registered once, or lights would be handled twice.
        ServerTickEvents.END_SERVER_TICK.register(server -> farolillos(server));
        // The lights are only tracked in memory, so they are removed before the world is saved;
        // a player still holding the lantern gets a new one on the first ticks after a restart.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Uses both maps to find each light, then empties them.
            for (UUID u : LUCES.keySet()) quitarLuz(LUCES_NIVEL.get(u), LUCES.get(u));
            LUCES.clear();
            LUCES_NIVEL.clear();
        });
    }

    private static void farolillos(MinecraftServer servidor) {
        // Runs on even ticks only, so a light lags up to two ticks behind the player.
        if (servidor.getTickCount() % 2 != 0) return;
        // Collects the UUIDs of online players so lights of players who left can be cleared
        // afterwards.
        Set<UUID> vistos = new HashSet<>();
        for (ServerPlayer j : servidor.getPlayerList().getPlayers()) {
            vistos.add(j.getUUID());
            ServerLevel nivel = j.level();
            // Dead players count as not holding the lantern, so their light goes out.
            boolean lleva = j.isAlive() && (j.getMainHandItem().getItem() == Objetos.FAROLILLO
                    || j.getOffhandItem().getItem() == Objetos.FAROLILLO);
            BlockPos antes = LUCES.get(j.getUUID());
            BlockPos ahora = null;
            if (lleva) {
                // un poco por encima de los ojos
                ahora = BlockPos.containing(j.getX(), j.getEyeY() + 0.7, j.getZ());
                // si el sitio nuevo está ocupado, se queda la luz anterior (si es del mismo
                // nivel) o ninguna
                if (!ahora.equals(antes) && !nivel.getBlockState(ahora).isAir()) {
                    ahora = antes != null && LUCES_NIVEL.get(j.getUUID()) == nivel ? antes : null;
                }
                // el farolillo en 3D
                Juguete3D.farolillo(nivel, j);
            }
            // si dejó de llevarlo o cambió de sitio o de nivel, se quita la luz vieja
            if (antes != null && (!antes.equals(ahora) || LUCES_NIVEL.get(j.getUUID()) != nivel)) {
                quitarLuz(LUCES_NIVEL.get(j.getUUID()), antes);
                LUCES.remove(j.getUUID());
            }
            // After a removal LUCES has no entry, so the light is placed; if the spot is
            // unchanged, nothing is rewritten.
            if (ahora != null && !ahora.equals(LUCES.get(j.getUUID()))) {
                nivel.setBlock(ahora, Blocks.LIGHT.defaultBlockState(), Block.UPDATE_ALL);
                LUCES.put(j.getUUID(), ahora);
                LUCES_NIVEL.put(j.getUUID(), nivel);
            }
        }
        // alguien pudo irse del server con la luz prendida
        for (UUID u : new ArrayList<>(LUCES.keySet())) {
            if (!vistos.contains(u)) {
                quitarLuz(LUCES_NIVEL.get(u), LUCES.remove(u));
                LUCES_NIVEL.remove(u);
            }
        }
    }

    /**
     * Does nothing on missing data and clears the spot only while it still holds a light block, so
     * a block placed there since then is kept.
     */
    private static void quitarLuz(ServerLevel nivel, BlockPos pos) {
        if (nivel == null || pos == null) return;
        if (nivel.getBlockState(pos).is(Blocks.LIGHT)) {
            nivel.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
