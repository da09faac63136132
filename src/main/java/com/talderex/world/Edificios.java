package com.talderex.world;

import com.talderex.block.Bloques;
import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Catálogo de edificios. */
public final class Edificios {

    private Edificios() {
    }

    private static Block azar(RandomSource r, Block... opciones) {
        // opciones must hold at least one block for the same reason; repeating a block in the list
        // raises its odds, as COAL_ORE does in mina.
        return opciones[r.nextInt(opciones.length)];
    }

    /** Maceta del tema, elegida al azar. */
    private static void maceta(Obra o, int x, int y, int z, Tema t, RandomSource r) {
        // t.macetas must not be empty: nextInt(0) throws IllegalArgumentException in RandomSource.
        o.pon(x, y, z, t.macetas[r.nextInt(t.macetas.length)]);
    }

    /** Pone el bloque fuera de la casa, apoyado en el suelo firme más próximo. */
    private static void fuera(Obra o, int x, int z, Block bloque) {
        // Delegates to the BlockState overload with the default state.
        fuera(o, x, z, bloque.defaultBlockState());
    }

    /** Casa según el estilo del tema; madriguera y cubo a veces se cambian por cabaña, torre o terraza. Devuelve las posiciones de las camas. */
    public static List<BlockPos> casa(Obra o, Tema t, RandomSource r) {
        if (t.estilo == Tema.Estilo.MADRIGUERA || t.estilo == Tema.Estilo.CUBO) {
            // A draw of 0 keeps the theme's own style and 1–3 swap it, so a MADRIGUERA or CUBO
            // theme ends up as cabaña, torre or terraza three times in four.
            switch (r.nextInt(4)) {
                case 1: return cabana(o, t, r);
                case 2: return torre(o, t, r);
                case 3: return terraza(o, t, r);
                default: break;
            }
        }
        switch (t.estilo) {
            // MADRIGUERA builds the plain burrow here, never the cantina; the cantina variant only
            // comes from callers passing true.
            case MADRIGUERA: return madriguera(o, t, r, false);
            case CUBO: cubo(o, t, r); break;
            // The bed positions sit at y=4 because casita is built on a copy of the Obra raised by
            // alto=3 in pilotes, so interior floor level 1 becomes 1+3. The two side beds are at
            // z=-1, clear of the barrel and the flower pot that interior puts at z=1.
            case PILOTES: pilotes(o, t, r); return List.of(o.pos(0, 4, 0), o.pos(-1, 4, -1), o.pos(1, 4, -1));
            case SETA: seta(o, t, r); break;
            case CHOZA: return choza(o, t, r);
            case BRUJA: return casaBruja(o, t, r);
            default:
                // Only the default style clears the eave ring, because casita's roof overhangs the
                // 5x5 walls by one block on every side.
                o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 9);
                despejarAlero(o);
                casita(o, t, r); break;
        }
        // These bed positions are shared by cubo, seta and the default casita, so all three must
        // keep (0,1,0), (0,1,-1) and (1,1,0) walkable inside the walls.
        return List.of(o.pos(0, 1, 0), o.pos(0, 1, -1), o.pos(1, 1, 0));
    }

    /** Cabaña rectangular con tejado a dos aguas, porche y, a veces, chimenea. */
    public static List<BlockPos> cabana(Obra o, Tema t, RandomSource r) {
        int hx = 3, hz = 2;
        o.preparar(-4, -4, 4, 3, t.cimiento, t.suelo, 10);

        // Volumen hueco (1..3)
        for (int y = 1; y <= 3; y++)
            for (int x = -hx; x <= hx; x++)
                for (int z = -hz; z <= hz; z++) {
                    boolean borde = Math.abs(x) == hx || Math.abs(z) == hz;
                    boolean esquina = Math.abs(x) == hx && Math.abs(z) == hz;
                    o.pon(x, y, z, !borde ? Blocks.AIR : (esquina ? t.marco : t.pared));
                }
        o.puerta(0, 1, -hz, t.puerta, Direction.SOUTH);
        for (int x : new int[]{-2, 2}) {
            o.cristal(x, 2, -hz);
            o.cristal(x, 2, hz);
        }
        o.cristal(-hx, 2, 0, Blocks.GLASS_PANE, false);
        o.cristal(hx, 2, 0, Blocks.GLASS_PANE, false);

        // Tejado a dos aguas de escaleras con cumbrera de losas.
        for (int x = -hx - 1; x <= hx + 1; x++) {
            o.escalera(x, 4, -hz - 1, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 4, hz + 1, t.tejado, Direction.NORTH, false);
            o.escalera(x, 5, -hz, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 5, hz, t.tejado, Direction.NORTH, false);
            o.escalera(x, 6, -hz + 1, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 6, hz - 1, t.tejado, Direction.NORTH, false);
            o.losa(x, 7, 0, t.tejadoLosa, false);
            o.pon(x, 6, 0, t.tejadoLosa);
        }
        // Cierra los hastiales.
        for (int x : new int[]{-hx, hx}) {
            for (int z = -hz; z <= hz; z++) o.pon(x, 4, z, t.pared);
            for (int z = -hz + 1; z <= hz - 1; z++) o.pon(x, 5, z, t.pared);
        }

        // Porche: losas, postes y faroles colgados.
        for (int x = -2; x <= 2; x++) o.losa(x, 0, -3, t.tejadoLosa, true);
        o.pon(-2, 1, -3, t.valla); o.pon(2, 1, -3, t.valla);
        o.pon(-2, 2, -3, t.valla); o.pon(2, 2, -3, t.valla);
        o.pon(-2, 3, -3, t.marco); o.pon(2, 3, -3, t.marco);
        o.farolColgado(-1, 3, -3); o.farolColgado(1, 3, -3);

        // Interior pequeño.
        o.pon(-2, 1, 1, Blocks.BARREL); o.botin(-2, 1, 1);
        o.pon(2, 1, 1, Blocks.CRAFTING_TABLE);
        o.pon(-2, 2, 1, Blocks.LANTERN);
        // Alfombra central (x=0,±1).
        o.pon(0, 1, 0, t.alfombra); o.pon(-1, 1, 0, t.alfombra); o.pon(1, 1, 0, t.alfombra);

        // Maceta en el interior.
        maceta(o, 2, 1, -1, t, r);

        // Chimenea, a veces.
        if (r.nextBoolean()) {
            for (int y = 1; y <= 7; y++) o.pon(hx + 1, y, 1, t.cimiento);
            o.encendido(hx + 1, 8, 1, Blocks.CAMPFIRE);
        }
        // Maceta a cada lado, apoyada aunque el terreno se tuerza.
        fuera(o, -hx, -hz - 1, t.macetas[r.nextInt(t.macetas.length)]);
        fuera(o, hx, -hz - 1, t.macetas[r.nextInt(t.macetas.length)]);
        return List.of(o.pos(-1, 1, hz - 1), o.pos(0, 1, hz - 1), o.pos(1, 1, hz - 1));
    }

    /** Torre de dos plantas con escalera de mano y tejado piramidal rematado con pararrayos. */
    public static List<BlockPos> torre(Obra o, Tema t, RandomSource r) {
        int medio = 2;
        o.preparar(-medio - 1, -medio - 1, medio + 1, medio + 1, t.cimiento, t.suelo, 14);

        // Muros (1..7) con forjado entre plantas a y=4.
        for (int y = 1; y <= 7; y++)
            for (int x = -medio; x <= medio; x++)
                for (int z = -medio; z <= medio; z++) {
                    boolean borde = Math.abs(x) == medio || Math.abs(z) == medio;
                    boolean esquina = Math.abs(x) == medio && Math.abs(z) == medio;
                    o.pon(x, y, z, !borde ? Blocks.AIR : ((esquina || y == 4) ? t.marco : t.pared));
                }
        // The upper floor at y=4 is the 3x3 interior; the ring at y=4 is already the frame from
        // the wall loop.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) o.pon(x, 4, z, t.suelo);
        // Opens the floor at y=4 above the ladder column so the ladder from y=1 to 5 reaches the
        // upper floor.
        o.aire(-1, 4, 1); // hueco de la escalera
        for (int y = 1; y <= 5; y++) o.escalera(-1, y, 1, Blocks.LADDER, Direction.EAST, false);

        // Puerta al sur y ventanas.
        o.puerta(0, 1, -medio, t.puerta, Direction.SOUTH);
        o.cristal(0, 2, medio);
        o.cristal(-medio, 2, 0, Blocks.GLASS_PANE, false);
        o.cristal(0, 6, -medio);
        o.cristal(0, 6, medio);
        o.cristal(medio, 6, 0, Blocks.GLASS_PANE, false);
        o.cristal(-medio, 6, 0, Blocks.GLASS_PANE, false);

        // Tejado piramidal de escaleras.
        for (int n = medio + 1, y = 8; n >= 1; n--, y++) {
            for (int i = -n; i <= n; i++) {
                o.escalera(i, y, -n, t.tejado, Direction.SOUTH, false);
                o.escalera(i, y, n, t.tejado, Direction.NORTH, false);
                // The corners are already placed by the north and south rows, so the side rows
                // skip |i|=n to avoid overwriting them with a different facing.
                if (Math.abs(i) < n) {
                    o.escalera(-n, y, i, t.tejado, Direction.EAST, false);
                    o.escalera(n, y, i, t.tejado, Direction.WEST, false);
                }
            }
        }
        // Remate: poste, valla y pararrayos.
        o.pon(0, 11, 0, t.marco);
        o.pon(0, 12, 0, t.valla);
        // Uses the unweathered lightning rod block so the copper stays as built.
        o.pon(0, 13, 0, Blocks.LIGHTNING_ROD.weathering().unaffected());

        // Interior: barril, horno y mesa abajo, lana arriba y farol en el techo.
        o.pon(1, 1, 1, Blocks.BARREL); o.botin(1, 1, 1);
        o.encendido(1, 1, -1, Blocks.FURNACE);
        o.pon(-1, 1, -1, Blocks.CRAFTING_TABLE);
        o.pon(1, 5, 1, t.lana1);
        o.pon(1, 5, -1, t.lana2);
        o.pon(0, 7, 0, Blocks.LANTERN);

        o.farolColgado(0, 3, -medio - 1);

        // Macetas a la entrada.
        fuera(o, -medio, -medio - 1, t.macetas[r.nextInt(t.macetas.length)]);
        fuera(o, medio, -medio - 1, t.macetas[r.nextInt(t.macetas.length)]);
        // The beds are on the upper floor at y=5, above the slab at y=4.
        return List.of(o.pos(0, 5, 0), o.pos(1, 5, 0), o.pos(0, 5, 1));
    }

    /** Terraza: planta baja con azotea vallada, macetas y escalera exterior. */
    public static List<BlockPos> terraza(Obra o, Tema t, RandomSource r) {
        int medio = 3;
        int y0 = 5; // altura de la azotea
        o.preparar(-4, -4, 4, 4, t.cimiento, t.suelo, 10);

        // Muros de la planta baja.
        for (int y = 1; y < y0; y++)
            for (int x = -medio; x <= medio; x++)
                for (int z = -medio; z <= medio; z++) {
                    boolean borde = Math.abs(x) == medio || Math.abs(z) == medio;
                    boolean esquina = Math.abs(x) == medio && Math.abs(z) == medio;
                    o.pon(x, y, z, !borde ? Blocks.AIR : (esquina ? t.marco : t.pared));
                }

        // Azotea con barandilla.
        for (int x = -medio; x <= medio; x++)
            for (int z = -medio; z <= medio; z++) {
                o.pon(x, y0, z, t.cimiento);
                boolean borde = Math.abs(x) == medio || Math.abs(z) == medio;
                if (borde) o.pon(x, y0 + 1, z, t.valla);
            }

        // Hueco en la barandilla para subir.
        o.aire(3, y0 + 1, 2);
        maceta(o, -2, y0 + 1, -2, t, r);
        maceta(o, 2, y0 + 1, -2, t, r);
        maceta(o, -2, y0 + 1, 2, t, r);
        o.pon(0, y0 + 1, 0, Blocks.LANTERN);

        // Escalera exterior hasta la azotea.
        for (int i = 0; i < 5; i++) {
            int x = medio + 1, z = -2 + i;
            o.escalera(x, 1 + i, z, t.tejado, Direction.SOUTH, false);
        }
        o.pon(medio + 1, y0, 3, t.cimiento);

        // Fachada: puerta, lana sobre ella y ventanas.
        o.puerta(0, 1, -medio, t.puerta, Direction.SOUTH);
        for (int x = -1; x <= 1; x++) o.pon(x, 3, -medio - 1, x == 0 ? t.lana1 : t.lana2);
        for (int x : new int[]{-2, 2}) {
            o.cristal(x, 2, -medio);
            o.cristal(x, 2, medio);
        }
        o.cristal(-medio, 2, 0, Blocks.GLASS_PANE, false);

        // Interior: barriles, farol, mesa y alfombra.
        o.pon(-2, 1, 2, Blocks.BARREL); o.botin(-2, 1, 2);
        o.pon(2, 1, 2, Blocks.BARREL);
        o.pon(-2, 2, 2, Blocks.LANTERN);
        o.pon(2, 1, -2, Blocks.CRAFTING_TABLE);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) o.pon(x, 1, z, t.alfombra);
        fuera(o, -2, -medio - 1, t.macetas[r.nextInt(t.macetas.length)]);

        return List.of(o.pos(-1, 1, 1), o.pos(0, 1, 1), o.pos(1, 1, 1));
    }

    /** Choza redonda de bambú con techo cónico de heno y tótem junto a la entrada. */
    public static List<BlockPos> choza(Obra o, Tema t, RandomSource r) {
        final int base = 4, alto = 3, cono0 = 4;
        final double baseR = 3.4, grosor = 1.2;
        o.preparar(-base, -base, base, base, t.cimiento, Blocks.PACKED_MUD, base + 7);
        for (int x = -base; x <= base; x++)
            for (int z = -base; z <= base; z++) {
                // Distance from the centre to each column; used both for the floor disk and for
                // the cone.
                double d = Math.sqrt(x * x + z * z);
                // Inside baseR-1 is plank floor; the outer band up to baseR is packed mud under
                // the wall.
                if (d <= baseR) o.pon(x, 0, z, d <= baseR - 1 ? Blocks.BAMBOO_PLANKS : Blocks.PACKED_MUD);
                // Walls stand only in the one-block band between baseR-1 and baseR.
                if (d > baseR - 1 && d <= baseR)
                    for (int y = 1; y <= alto; y++)
                        o.pon(x, y, z, (x + z) % 2 == 0 ? Blocks.BAMBOO_BLOCK : Blocks.STRIPPED_JUNGLE_LOG);
                // Cono: cada capa un bloque más estrecha; heno por fuera y bambú por dentro.
                for (int y = cono0; y <= base + 4; y++) {
                    // The cone radius starts at 4.4 on y=4 and shrinks by one per layer, so y=8
                    // has 0.4 and only the centre column.
                    double radio = 4.4 - (y - cono0);
                    // Cells within grosor (1.2) of the cone edge are hay and the core is bamboo;
                    // on the first layer everything beyond the wall ring is hay so the eave shows
                    // thatch.
                    if (d <= radio) o.pon(x, y, z,
                            y == cono0 && d > baseR ? Blocks.HAY_BLOCK
                            : d > radio - grosor ? Blocks.HAY_BLOCK : Blocks.BAMBOO_PLANKS);
                }
            }
        // Mástil con antorcha en la cima
        o.pon(0, base + 5, 0, Blocks.BAMBOO_FENCE);
        o.pon(0, base + 6, 0, Blocks.BAMBOO_FENCE);
        o.pon(0, base + 7, 0, Blocks.TORCH);

        // Entrada al norte y ventanas a los lados
        o.aire(0, 1, -3);
        o.aire(0, 2, -3);
        o.aire(-3, 2, 0);
        o.aire(3, 2, 0);

        // Antorchas a la entrada y tótem a un lado.
        for (int x : new int[]{-2, 2}) {
            o.pon(x, 1, -base, Blocks.BAMBOO_FENCE);
            o.pon(x, 2, -base, Blocks.BAMBOO_FENCE);
            o.pon(x, 3, -base, Blocks.TORCH);
        }
        // The totem goes at x=-4 or x=4 with equal chance, two blocks toward the front.
        int lado = r.nextBoolean() ? -base : base, frente = -2;
        o.pon(lado, 1, frente, Blocks.STRIPPED_JUNGLE_LOG);
        o.pon(lado, 2, frente, Blocks.DYED_TERRACOTTA.orange());
        o.pon(lado, 3, frente, Blocks.CARVED_PUMPKIN.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(lado, 4, frente, Blocks.DYED_TERRACOTTA.yellow());

        // Alfombra tricolor en el centro
        o.pon(-1, 1, 1, Blocks.CARPET.lime());
        o.pon(0, 1, 1, Blocks.CARPET.yellow());
        o.pon(1, 1, 1, Blocks.CARPET.red());

        // Jarrón, cofre y farol central.
        o.pon(-2, 1, -1, Blocks.DECORATED_POT);
        o.cofre(2, 1, -1, Direction.WEST);
        o.farolColgado(0, 3, 0);
        jardin(o, t, r);

        return List.of(o.pos(0, 1, 1), o.pos(-1, 1, 1), o.pos(1, 1, 1));
    }

    /** Casa de bruja sobre pilotes de mangle, con tejado oscuro, escalera con raíces y nenúfares alrededor. */
    public static List<BlockPos> casaBruja(Obra o, Tema t, RandomSource r) {
        int base = 3;
        // Despeja el volumen de la casa y la escalera.
        for (int x = -base - 1; x <= base + 1; x++)
            for (int z = -base - 2; z <= base + 1; z++)
                for (int y = 1; y <= base + 12; y++)
                    if (!o.ver(x, y, z).isAir()) o.aire(x, y, z);

        // Pilotes de mangle hasta el suelo firme.
        for (int x : new int[]{-2, 2})
            for (int z : new int[]{-base, base - 1}) {
                // Each pile runs from just under the platform downward, at most to y=-11.
                for (int y = base - 1; y > -12; y--) {
                    BlockState suelo = o.ver(x, y, z);
                    // Piles stop only below y=1 on a solid, non-replaceable block with no fluid,
                    // so they pass through water and air to reach the bed.
                    if (y < 1 && !suelo.isAir() && !suelo.canBeReplaced() && suelo.getFluidState().isEmpty()) break;
                    o.pon(x, y, z, Blocks.MANGROVE_LOG);
                }
            }
        // Tarima, con la fila de la entrada en abeto
        for (int x = -base; x <= base; x++)
            for (int z = -base - 1; z <= base; z++)
                o.pon(x, base, z, (z == -base - 1) ? Blocks.SPRUCE_PLANKS : Blocks.DARK_OAK_PLANKS);
        // Paredes de abeto con esquinas de roble oscuro
        for (int x = -base; x <= base; x++)
            for (int z = -base; z <= base; z++) {
                boolean borde = Math.abs(x) == base || z == -base || z == base;
                if (!borde) continue;
                boolean esquina = Math.abs(x) == base && (z == -base || z == base);
                for (int y = base + 1; y <= base + 3; y++)
                    o.pon(x, y, z, esquina ? Blocks.DARK_OAK_LOG : Blocks.SPRUCE_PLANKS);
            }
        // Puerta y ventanas moradas
        o.puerta(0, base + 1, -base, Blocks.DARK_OAK_DOOR, Direction.SOUTH);
        o.cristal(-2, base + 2, -base, Blocks.STAINED_GLASS_PANE.purple(), true);
        o.cristal(2, base + 2, -base, Blocks.STAINED_GLASS_PANE.purple(), true);
        o.cristal(-base, base + 2, 0, Blocks.STAINED_GLASS_PANE.purple(), false);
        o.cristal(base, base + 2, 0, Blocks.STAINED_GLASS_PANE.purple(), false);

        // Tejado: cuatro capas de escaleras cada vez más estrechas.
        for (int capa = 0; capa < 4; capa++) {
            // Each layer rises one block and steps in one on every side: layer 0 spans x ±4 and z
            // -4..4, layer 3 spans x ±1 and z -1..1.
            int y = base + 4 + capa, ex = base + 1 - capa, nz = -base - 1 + capa, sz = base + 1 - capa;
            for (int x = -ex; x <= ex; x++)
                for (int z = nz; z <= sz; z++) {
                    boolean bx = Math.abs(x) == ex, bz = (z == nz || z == sz);
                    // Sides along x take priority, so roof corners get east or west facing stairs
                    // rather than north or south ones.
                    if (bx && x < 0) o.escalera(x, y, z, Blocks.DARK_OAK_STAIRS, Direction.EAST, false);
                    else if (bx) o.escalera(x, y, z, Blocks.DARK_OAK_STAIRS, Direction.WEST, false);
                    else if (bz && z == nz) o.escalera(x, y, z, Blocks.DARK_OAK_STAIRS, Direction.SOUTH, false);
                    else if (bz) o.escalera(x, y, z, Blocks.DARK_OAK_STAIRS, Direction.NORTH, false);
                    else o.pon(x, y, z, Blocks.DARK_OAK_PLANKS);
                }
        }
        // Punta torcida de lana morada con farol de alma.
        o.pon(0, base + 8, 0, Blocks.WOOL.purple());
        o.pon(0, base + 9, 1, Blocks.WOOL.purple());
        o.pon(0, base + 10, 2, Blocks.DARK_OAK_FENCE);
        o.encendido(0, base + 11, 2, Blocks.SOUL_LANTERN);

        // Caldero lleno sobre una hoguera apagada.
        o.pon(-2, base + 1, 2, Blocks.WATER_CAULDRON.defaultBlockState()
                .setValue(BlockStateProperties.LEVEL_CAULDRON, 3));
        // The campfire sits in the floor under the cauldron and is unlit so it does not burn the
        // wooden house.
        o.pon(-2, base, 2, Blocks.CAMPFIRE.defaultBlockState()
                .setValue(BlockStateProperties.LIT, false));

        // Soporte de pociones, velas, cofre, champiñón en maceta y telarañas.
        o.pon(2, base + 1, 2, Blocks.BREWING_STAND);
        o.encendido(2, base + 1, 1, Blocks.DYED_CANDLE.purple());
        o.cofre(-2, base + 1, -2, Direction.EAST);
        o.encendido(-1, base + 1, -2, Blocks.DYED_CANDLE.lime());
        o.pon(2, base + 1, -2, Blocks.POTTED_RED_MUSHROOM);
        o.pon(-2, base + 3, 2, Blocks.COBWEB); o.pon(2, base + 3, -2, Blocks.COBWEB);

        // Alfombras y farol de alma colgado.
        o.pon(-1, base + 1, 1, Blocks.CARPET.purple());
        o.pon(0, base + 1, 1, Blocks.CARPET.green());
        o.pon(1, base + 1, 1, Blocks.CARPET.purple());
        o.pon(0, base + 3, 0, Blocks.SOUL_LANTERN.defaultBlockState().setValue(BlockStateProperties.HANGING, true));

        // Postes con farol de alma a la entrada.
        o.pon(-3, base + 1, -4, Blocks.DARK_OAK_FENCE);
        o.pon(-3, base + 2, -4, Blocks.SOUL_LANTERN);
        o.pon(3, base + 1, -4, Blocks.DARK_OAK_FENCE);
        o.pon(3, base + 2, -4, Blocks.SOUL_LANTERN);

        // Escalera de bajada sostenida por raíces de mangle.
        for (int i = 1; i <= base; i++) {
            // Each step goes one lower and one further north, ending at y=0 for i=base.
            int y = base - i, z = -4 - i;
            o.escalera(0, y, z, Blocks.SPRUCE_STAIRS, Direction.SOUTH, false);
            // Roots fill under each step down to firm ground, at most 11 blocks; water and
            // replaceable blocks are filled through.
            for (int yy = y - 1; yy > y - 12; yy--) {
                BlockState suelo = o.ver(0, yy, z);
                if (!suelo.isAir() && !suelo.canBeReplaced() && suelo.getFluidState().isEmpty()) break;
                o.pon(0, yy, z, Blocks.MANGROVE_ROOTS);
            }
        }

        // Nenúfares al azar en el agua de alrededor.
        for (int x = -base - 2; x <= base + 2; x++)
            for (int z = -base - 3; z <= base + 2; z++) {
                // Skips the house and landing footprint so pads only land in the surrounding ring.
                if (Math.abs(x) <= base && z >= -base - 1 && z <= base) continue;
                BlockState fluido = o.ver(x, 0, z);
                // One cell in four gets a pad, drawn first so that every chunk draws the same
                // whatever it reads; it needs water at y=0 and air above it.
                if (r.nextInt(4) != 0 || !fluido.is(Blocks.WATER) || !o.ver(x, 1, z).isAir()) continue;
                o.pon(x, 1, z, Blocks.LILY_PAD);
            }
        return List.of(o.pos(0, base + 1, 1), o.pos(-1, base + 1, 1), o.pos(1, base + 1, 1));
    }

    /** Altura del arco de la fachada en la columna x (semielipse de semieje arco). */
    private static int alturaArco(int x, double arco) {
        double cima = 1 - (x / arco) * (x / arco);
        // With hx=2 the semi-axis is 4.5: x=0 gives round(0.5+4.5)=5 and x=4 gives
        // round(0.5+4.5*0.458)=3; columns outside the ellipse return 0 and get no arch.
        return cima <= 0 ? 0 : (int) Math.round(0.5 + 4.5 * Math.sqrt(cima));
    }

    /** Madriguera medio enterrada bajo un montículo de césped, con fachada en arco; como cantina lleva barriles, mesas y letrero. Devuelve las posiciones de las camas. */
    public static List<BlockPos> madriguera(Obra o, Tema t, RandomSource r, boolean cantina) {
        int hx = cantina ? 4 : 2, cz = cantina ? 6 : 4;
        int hy = 3, bx = hx + 1, bz = cz + 1;
        double arco = hx + 2.5;
        int fx = hx + 2;

        Block cubierta = t.tejadoCesped(), fachada = t.fachada();
        Block viga = t.tablaArco(), biselado = t.escalonArco();

        // Altura del montículo en cada columna; cero en el patio y la fachada.
        int hMax = 7, margen = 5, hx0 = -bx - margen, hx1 = bx + margen, hz0 = -7, hz1 = bz + margen;
        int[][] h = new int[hx1 - hx0 + 1][hz1 - hz0 + 1];
        for (int x = hx0; x <= hx1; x++)
            for (int z = hz0; z <= hz1; z++) {
                int dxc = Math.max(0, Math.abs(x) - bx);
                int dzc = z < -1 ? -1 - z : Math.max(0, z - bz);
                double dist = Math.sqrt(dxc * dxc + dzc * dzc);
                // At dist 0 this is 6 - hMax + hMax, which is 6; otherwise the mound drops one
                // block per unit of distance, for example dist 2.3 gives 6 - 3 = 3, and the clamp
                // below turns anything past 6 into 0.
                int hh = dist == 0 ? 6 - hMax + hMax : 6 - (int) Math.ceil(dist);
                // Only cells directly over the room interior reach hMax=7; the ring just over the
                // walls stays at 6.
                if (dist == 0 && Math.abs(x) <= hx - 1 && z >= 1 && z <= cz - 1) hh = hMax; // parte central más alta
                // The yard (z<=-3) and the facade row (z=-2) are forced flat so the arch and the
                // path are never buried.
                if (z <= -3 && Math.abs(x) <= fx + 1) hh = 0;
                else if (z == -2 && Math.abs(x) <= fx) hh = 0;
                // h is indexed with the offsets hx0 and hz0, so any later lookup must subtract
                // them the same way or it lands on the wrong column.
                h[x - hx0][z - hz0] = Math.max(0, hh);
            }
        for (int x = hx0; x <= hx1; x++)
            for (int z = hz0; z <= hz1; z++) {
                int hh = h[x - hx0][z - hz0];
                boolean patio = z <= -3 && Math.abs(x) <= fx + 1, puerta = z == -2 && Math.abs(x) <= fx;
                // Columns with no mound that are not yard or facade are left as found, which keeps
                // the terrain untouched outside the mound's footprint.
                if (hh == 0 && !patio && !puerta) continue;
                // Clears up to y=14 so trees or overhangs above the mound are removed before it is
                // shaped.
                for (int y = 1; y <= 14; y++) if (!o.ver(x, y, z).isAir()) o.aire(x, y, z);
                for (int y = 0; y > -12; y--) { // rellena hacia abajo hasta el suelo firme
                    BlockState v = o.ver(x, y, z);
                    // Leaves and logs count as not firm, so the fill continues through tree parts
                    // down to real ground, at most to y=-11.
                    if (y < 0 && !v.isAir() && !v.canBeReplaced() && !v.is(BlockTags.LEAVES) && !v.is(BlockTags.LOGS)) break;
                    // Only the surface cell y=0 gets grass or snow, and snow only when the theme's
                    // roof cover is a snow block.
                    o.pon(x, y, z, y == 0 && (patio || hh > 0) ? (cubierta == Blocks.SNOW_BLOCK ? Blocks.SNOW_BLOCK : Blocks.GRASS_BLOCK) : Blocks.DIRT);
                }
                // Lays the mound itself; the top cell of each column is the cover block and
                // everything beneath is dirt.
                for (int y = 0; y <= hh; y++) o.pon(x, y, z, y == hh ? cubierta : Blocks.DIRT);
            }

        // Estancia (y=1..3) y techo con vigas (y=4).
        for (int x = -bx; x <= bx; x++)
            for (int z = -1; z <= bz; z++) {
                boolean borde = Math.abs(x) == bx || z == bz;
                o.pon(x, 0, z, t.suelo);
                for (int y = 1; y <= hy; y++) {
                    if (borde) {
                        // Logs go at the front and back corners and mid-length of the side walls
                        // (z = cz/2), plus the back-wall centre and corners, to break up long
                        // walls.
                        boolean arista = (Math.abs(x) == bx && (z == -1 || z == bz || z == cz / 2)) || (z == bz && (x == 0 || Math.abs(x) == bx));
                        o.pon(x, y, z, arista ? t.marco : t.pared);
                    } else o.aire(x, y, z);
                }
                // Beams run at z=1, z=cz-1 and along the walls; the rest of the ceiling is floor
                // material.
                boolean bajo = z == 1 || z == cz - 1 || Math.abs(x) == bx || z == bz;
                o.pon(x, hy + 1, z, bajo ? t.marco : t.suelo);
            }

        // Fachada en arco: relleno, contorno de madera, escalones por delante y tierra encima.
        for (int x = -fx; x <= fx; x++) {
            int altura = alturaArco(x, arco);
            for (int y = 1; y <= altura; y++) o.pon(x, y, -2, (y == altura || Math.abs(x) == fx) ? viga : fachada);
            // The step sits one block in front of the arch top, so it is only placed where the
            // arch exists.
            if (altura > 0) o.escalera(x, altura, -3, biselado, Direction.SOUTH, true);
            // Fills above the arch with dirt up to hy+2 and caps it with cover, joining the facade
            // to the mound.
            for (int y = altura + 1; y <= hy + 2; y++) o.pon(x, y, -2, y == hy + 2 ? cubierta : Blocks.DIRT);
        }
        o.pon(-fx, 1, -3, viga); o.pon(fx, 1, -3, viga);
        o.puerta(0, 1, -2, t.puerta, Direction.SOUTH);
        // Ventanas con maceta delante y faroles bajo el arco.
        for (int x : cantina ? new int[]{-4, -2, 2, 4} : new int[]{-2, 2}) {
            o.cristal(x, 2, -2);
            o.pon(x, 1, -3, t.macetas[r.nextInt(t.macetas.length)]);
        }
        // The lanterns hang one block below the arch height at |x|=1 so they never cut into the
        // beam.
        o.farolColgado(-1, alturaArco(1, arco) - 1, -3);
        o.farolColgado(1, alturaArco(1, arco) - 1, -3);

        // Camino de entrada y chimenea sobre el montículo.
        for (int z = -3; z >= -7; z--) o.pon(0, 0, z, t.camino);
        // The chimney stands on the mound's own height at (bx-1, cz-1), which always falls inside
        // the h array because it is within the room footprint.
        int hcx = bx - 1, hcz = cz - 1, hchi = h[hcx - hx0][hcz - hz0];
        o.pon(hcx, hchi + 1, hcz, Blocks.COBBLESTONE);
        o.pon(hcx, hchi + 2, hcz, Blocks.COBBLESTONE);
        o.pon(hcx, hchi + 3, hcz, Blocks.BRICKS);
        o.encendido(hcx, hchi + 4, hcz, Blocks.CAMPFIRE);
        o.pon(hcx - 1, hchi + 1, hcz, Blocks.COBBLESTONE_WALL);

        // Adornos del tema sobre el montículo, salvo junto a la chimenea.
        for (int x = hx0; x <= hx1; x++)
            for (int z = hz0; z <= hz1; z++) {
                int hh = h[x - hx0][z - hz0];
                // Skips flat cells and the two chimney cells so decorations never overwrite the
                // chimney or its wall.
                if (hh == 0 || (x == hcx && z == hcz) || (x == hcx - 1 && z == hcz)) continue;
                // n is drawn before the theme decoration so the odds stay fixed: 12% tall grass
                // only when the decoration is short grass, otherwise 55% single decoration, and
                // nothing when adornoTejado returns null.
                int n = r.nextInt(100);
                Block adorno = t.adornoTejado(r);
                if (adorno != null) {
                    if (n < 12 && adorno == Blocks.SHORT_GRASS) o.doble(x, hh + 1, z, Blocks.TALL_GRASS);
                    else if (n < 55) o.pon(x, hh + 1, z, adorno);
                }
            }
        o.farolColgado(0, 3, 1);

        List<BlockPos> camas = new ArrayList<>();
        if (cantina) {
            // Poste con el letrero de cerveza delante de la entrada.
            int mx = -fx - 1;
            for (int y = 1; y <= 4; y++) o.pon(mx - 1, y, -5, t.marco);
            // The sign beam is oriented along the rotated east axis so its log runs toward the
            // post whatever the turn of the Obra.
            o.pon(mx, 4, -5, tronco(t.marco, o.dir(Direction.EAST).getAxis()));
            o.pon(mx + 1, 4, -5, tronco(t.marco, o.dir(Direction.EAST).getAxis()));
            o.pon(mx + 1, 3, -5, Bloques.LETRERO_CERVEZA.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));

            // Barriles de cerveza al fondo y barra delante.
            for (int x = -3; x <= 3; x++) {
                o.pon(x, 1, cz, Bloques.BARRIL_CERVEZA.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
                if (x != 0) {
                    o.pon(x, 1, cz - 2, t.marco);
                    o.losa(x, 2, cz - 2, t.tejadoLosa, false);
                }
            }
            o.farolColgado(-2, 3, cz - 1);
            o.farolColgado(2, 3, cz - 1);
            // Mesas laterales con alfombras a los lados.
            for (int x : new int[]{-3, 3}) {
                o.pon(x, 1, 1, t.valla);
                o.pon(x, 2, 1, Blocks.OAK_PRESSURE_PLATE);
                o.pon(x, 1, 2, t.alfombra);
                o.pon(x, 1, 0, t.alfombra);
            }

            o.pon(0, 1, 1, t.alfombra);

            // The three cantina beds are one behind the bar and two between the side tables.
            camas.add(o.pos(0, 1, cz - 1)); // tras la barra
            camas.add(o.pos(-1, 1, 2));
            camas.add(o.pos(1, 1, 2));
        } else {
            o.pon(-2, 1, cz, Blocks.BARREL); o.pon(-2, 2, cz, Blocks.LANTERN);
            o.pon(2, 1, cz, Blocks.CRAFTING_TABLE);
            maceta(o, 2, 2, cz, t, r);
            o.pon(-2, 1, 0, Blocks.BOOKSHELF); o.cofre(2, 1, 0, Direction.WEST);
            o.pon(0, 1, 2, t.alfombra); o.pon(-1, 1, 2, t.alfombra); o.pon(1, 1, 2, t.alfombra);

            camas.add(o.pos(0, 1, 2));
            camas.add(o.pos(-1, 1, 3));
            camas.add(o.pos(1, 1, 3));
        }
        return camas;
    }

    /** Altar ritual con velas moradas, faroles de alma y obsidiana llorona. */
    public static void altar(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.POLISHED_BLACKSTONE_BRICKS, 5);
        o.pon(0, 1, 1, Bloques.ALTAR_RITUAL);
        o.pon(0, 2, 1, Blocks.AMETHYST_CLUSTER);
        for (int x : new int[]{-2, 2}) {
            for (int z : new int[]{-2, 2}) o.encendido(x, 1, z, Blocks.DYED_CANDLE.purple());
            o.pon(x, 1, 0, Blocks.SOUL_LANTERN);
        }
        o.pon(-1, 1, 2, Blocks.CRYING_OBSIDIAN); o.pon(1, 1, 2, Blocks.CRYING_OBSIDIAN);
    }

    // ---------------- apoyo ----------------

    /** Quita el terreno del anillo exterior para que el alero quede libre. */
    private static void despejarAlero(Obra o) {
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) {
                // Only the outer ring at |x|=3 or |z|=3 is cleared; the 5x5 inside is left to the
                // walls.
                if (Math.abs(x) != 3 && Math.abs(z) != 3) continue;
                for (int y = 1; y <= 8; y++) {
                    // Only blocks Planos.deTerreno accepts are removed, so built blocks in the
                    // ring stay.
                    if (!o.ver(x, y, z).isAir() && Planos.deTerreno(o.ver(x, y, z))) o.aire(x, y, z);
                }
            }
    }

    private static void paredes(Obra o, Tema t, int altura) {
        for (int y = 1; y <= altura; y++)
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++) {
                    boolean borde = Math.abs(x) == 2 || Math.abs(z) == 2;
                    boolean esquina = Math.abs(x) == 2 && Math.abs(z) == 2;
                    // The interior is set to air, which also clears any terrain inside the walls.
                    o.pon(x, y, z, !borde ? Blocks.AIR : (esquina ? t.marco : t.pared));
                }
    }

    /** Interior común: barril con botín, farol, maceta, alfombra y, a veces, mesa de trabajo. */
    private static void interior(Obra o, Tema t, RandomSource r) {
        o.pon(-1, 1, 1, Blocks.BARREL); o.botin(-1, 1, 1);
        o.pon(-1, 2, 1, Blocks.LANTERN);
        maceta(o, 1, 1, 1, t, r);
        o.pon(0, 1, 0, t.alfombra);
        o.pon(0, 1, 1, t.alfombra);
        // The crafting table appears half the time.
        if (r.nextBoolean()) o.pon(1, 1, 0, Blocks.CRAFTING_TABLE);
    }

    /** Casa compacta de 5x5 con tejado a dos aguas y, casi siempre, chimenea. */
    public static void casita(Obra o, Tema t, RandomSource r) {
        paredes(o, t, 3);
        o.puerta(0, 1, -2, t.puerta, Direction.SOUTH);
        o.pon(-2, 2, 0, Blocks.GLASS);
        o.pon(2, 2, 0, Blocks.GLASS);
        o.pon(0, 2, 2, Blocks.GLASS);
        for (int x = -3; x <= 3; x++) {
            o.escalera(x, 4, -3, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 4, 3, t.tejado, Direction.NORTH, false);
            o.escalera(x, 5, -2, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 5, 2, t.tejado, Direction.NORTH, false);
            o.escalera(x, 6, -1, t.tejado, Direction.SOUTH, false);
            o.escalera(x, 6, 1, t.tejado, Direction.NORTH, false);
            o.losa(x, 6, 0, t.tejadoLosa, true);
            o.losa(x, 7, 0, t.tejadoLosa, false);
        }
        for (int x : new int[]{-2, 2}) {
            for (int z = -2; z <= 2; z++) o.pon(x, 4, z, t.pared);
            // The gable's centre at y=5 is glass, giving a small window under the ridge.
            for (int z = -1; z <= 1; z++) o.pon(x, 5, z, z == 0 ? Blocks.GLASS : t.pared);
            o.pon(x, 6, 0, t.pared);
        }
        interior(o, t, r);

        // Three draws in four get a chimney.
        if (r.nextInt(3) != 0) { // chimenea, casi siempre
            for (int y = 4; y <= 7; y++) o.pon(1, y, 2, t.cimiento);
            o.encendido(1, 8, 2, Blocks.CAMPFIRE);
        }
        // Macetas y faroles a la entrada
        fuera(o, -1, -3, t.macetas[r.nextInt(t.macetas.length)]);
        fuera(o, 1, -3, t.macetas[r.nextInt(t.macetas.length)]);
        o.farolColgado(-2, 3, -3);
        o.farolColgado(2, 3, -3);
        // Persistent leaves do not decay without a log nearby.
        var arbusto = Blocks.FLOWERING_AZALEA_LEAVES.defaultBlockState()
                .setValue(BlockStateProperties.PERSISTENT, true);
        fuera(o, -3, 0, arbusto); // azaleas a los lados
        fuera(o, 3, 0, arbusto);
        jardin(o, t, r);
    }

    /** Pone el bloque en la primera celda libre sobre suelo firme, de y=1 a y=-2. */
    private static void fuera(Obra o, int x, int z, BlockState estado) {
        // Tries heights 1 down to -2, so the block follows slopes up to two blocks down; if no
        // cell fits, nothing is placed.
        for (int y = 1; y >= -2; y--) {
            BlockState abajo = o.ver(x, y - 1, z);
            // Firm ground means a non-air, non-replaceable block with no fluid, so water, tall
            // grass or snow layers never count as support.
            if (o.ver(x, y, z).isAir() && !abajo.isAir() && !abajo.canBeReplaced()
                    && abajo.getFluidState().isEmpty()) {
                o.pon(x, y, z, estado);
                return;
            }
        }
    }

    /** Apila los bloques sobre la primera celda libre con suelo firme, de y=1 a y=-2. */
    private static void pila(Obra o, int x, int z, BlockState... bloques) {
        for (int y = 1; y >= -2; y--) {
            BlockState abajo = o.ver(x, y - 1, z);
            if (o.ver(x, y, z).isAir() && !abajo.isAir() && !abajo.canBeReplaced()
                    && abajo.getFluidState().isEmpty()) {
                // The whole stack is placed from the first fitting cell upward without checking
                // the cells above it.
                for (int i = 0; i < bloques.length; i++) o.pon(x, y + i, z, bloques[i]);
                return;
            }
        }
    }

    /** Estado del bloque orientado en el eje dado, si tiene eje. */
    private static BlockState tronco(Block b, Direction.Axis eje) {
        var estado = b.defaultBlockState();
        // Blocks without an AXIS property come back in their default state, so passing a non-log
        // block is harmless.
        return estado.hasProperty(BlockStateProperties.AXIS) ? estado.setValue(BlockStateProperties.AXIS, eje) : estado;
    }

    /** Decoración de jardín según el tema, a los lados de la casa y siempre sobre suelo firme. */
    public static void jardin(Obra o, Tema t, RandomSource r) {
        int lado = r.nextBoolean() ? 1 : -1;
        int x = 4 * lado;
        switch (t) {
            case SELVA -> {
                pila(o, x, -1, Blocks.MELON.defaultBlockState());
                pila(o, x, 1, Blocks.BAMBOO.defaultBlockState(), Blocks.BAMBOO.defaultBlockState(), Blocks.BAMBOO.defaultBlockState());
                fuera(o, -x, 0, Blocks.FERN);
            }
            // The cactus goes in the same pile as its sand: a second pile on that column would find
            // no free cell once the sand fills height 1.
            case DESIERTO, MESA -> {
                pila(o, x, -1, Blocks.SAND.defaultBlockState(), Blocks.CACTUS.defaultBlockState(), Blocks.CACTUS.defaultBlockState());
                pila(o, -x, 1, Blocks.DECORATED_POT.defaultBlockState());
                fuera(o, -x, 2, Blocks.DEAD_BUSH);
            }
            case PANTANO, HONGO -> {
                fuera(o, x, -1, Blocks.RED_MUSHROOM);
                fuera(o, x, 1, Blocks.BROWN_MUSHROOM);
                pila(o, -x, 1, Blocks.RED_MUSHROOM_BLOCK.defaultBlockState());
                fuera(o, -x, -1, Blocks.RED_MUSHROOM);
            }
            case NIEVE -> {
                pila(o, x, -1, Blocks.SNOW_BLOCK.defaultBlockState(), Blocks.SNOW_BLOCK.defaultBlockState(),
                        Blocks.CARVED_PUMPKIN.defaultBlockState()
                                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
                // The two spruce logs lie along Z side by side as a bench-like pile.
                pila(o, -x, 2, tronco(Blocks.SPRUCE_LOG, Direction.Axis.Z));
                pila(o, -x, 1, tronco(Blocks.SPRUCE_LOG, Direction.Axis.Z));
            }
            case MONTANA -> {
                pila(o, x, -1, Blocks.COBBLESTONE.defaultBlockState(), Blocks.MOSSY_COBBLESTONE_SLAB.defaultBlockState());
                pila(o, x, 1, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                pila(o, -x, 0, Blocks.SPRUCE_FENCE.defaultBlockState(), Blocks.LANTERN.defaultBlockState());
            }
            case SABANA, PRADERA -> {
                pila(o, x, -1, Blocks.HAY_BLOCK.defaultBlockState());
                pila(o, x, 1, Blocks.HAY_BLOCK.defaultBlockState(), Blocks.HAY_BLOCK.defaultBlockState());
                fuera(o, -x, -1, t == Tema.PRADERA ? Blocks.SUNFLOWER : Blocks.ORANGE_TULIP);
                fuera(o, -x, 1, Blocks.POPPY);
            }
            case TAIGA, BOSQUE -> {
                pila(o, x, -1, tronco(t.marco, Direction.Axis.X), tronco(t.marco, Direction.Axis.X));
                pila(o, x, 0, tronco(t.marco, Direction.Axis.X));
                fuera(o, -x, 1, t == Tema.TAIGA ? Blocks.SWEET_BERRY_BUSH : Blocks.LILY_OF_THE_VALLEY);
                fuera(o, -x, -1, Blocks.FERN);
            }
            case CEREZO -> {
                fuera(o, x, -1, Blocks.PINK_PETALS);
                fuera(o, x, 1, Blocks.PINK_PETALS);
                fuera(o, -x, 1, Blocks.PINK_PETALS);
                pila(o, -x, -1, Blocks.CHERRY_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true));
            }
            case PLAYA -> {
                pila(o, x, -1, Blocks.BIRCH_FENCE.defaultBlockState(), Blocks.BIRCH_FENCE.defaultBlockState(), Blocks.WOOL.cyan().defaultBlockState());
                // The chair stands one block toward the house from the umbrella.
                pila(o, x - lado, -1, Blocks.BIRCH_STAIRS.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.SOUTH)));
                fuera(o, -x, 1, Blocks.SEA_PICKLE);
            }
            default -> { }
        }
    }

    /** Casa cúbica con azotea de losas, porche de postes con franja de lana y jarrón a la entrada. */
    private static void cubo(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -3, 2, 2, t.cimiento, t.suelo, 7);
        paredes(o, t, 3);
        o.puerta(0, 1, -2, t.puerta, Direction.SOUTH);
        o.pon(-2, 2, 0, Blocks.GLASS);
        o.pon(2, 2, 0, Blocks.GLASS);

        // Azotea con pretil de losas alternas
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++) {
                boolean borde = Math.abs(x) == 2 || Math.abs(z) == 2;
                if (borde) {
                    o.pon(x, 4, z, t.marco);
                    // Parapet slabs go on every other edge cell by parity of x+z.
                    if ((x + z) % 2 == 0) o.losa(x, 5, z, t.tejadoLosa, false);
                } else {
                    o.losa(x, 4, z, t.tejadoLosa, false);
                }
            }
        o.pon(-2, 1, -3, t.valla);
        o.pon(-2, 2, -3, t.valla);
        o.pon(2, 1, -3, t.valla);
        o.pon(2, 2, -3, t.valla);
        for (int x = -2; x <= 2; x++) o.pon(x, 3, -3, (x & 1) == 0 ? t.lana1 : t.lana2);

        interior(o, t, r);
        o.pon(1, 1, -3, Blocks.DECORATED_POT);
        maceta(o, -1, 1, -3, t, r);
        jardin(o, t, r);
    }

    /** Casita elevada sobre pilotes, con escalera hasta el suelo. */
    private static void pilotes(Obra o, Tema t, RandomSource r) {
        int alto = 3;
        // Despeja el volumen; por debajo de la plataforma se conserva el agua de fuente.
        for (int x = -3; x <= 3; x++)
            for (int z = -4; z <= 3; z++)
                for (int y = 1; y <= alto + 9; y++)
                    if (!o.ver(x, y, z).isAir() && (y >= alto || !o.ver(x, y, z).getFluidState().isSource()))
                        o.aire(x, y, z);

        // Pilotes hincados hasta el suelo firme
        for (int x : new int[]{-2, 2})
            for (int z : new int[]{-3, 2}) {
                for (int y = alto - 1; y > -10; y--) {
                    BlockState suelo = o.ver(x, y, z);
                    // Unlike casaBruja the pile stops on any solid block, fluid or not.
                    if (y < 1 && !suelo.isAir() && !suelo.canBeReplaced()) break;
                    o.pon(x, y, z, t.marco);
                }
            }
        // Plataforma arriba y casita encima
        for (int x = -2; x <= 2; x++)
            for (int z = -3; z <= 2; z++) o.pon(x, alto, z, t.suelo);
        // The upper house is built on a copy of the Obra lifted by alto, so casita's coordinates
        // need no change.
        Obra arriba = new Obra(o.mundo, o.ox, o.oy + alto, o.oz, o.giro);
        casita(arriba, t, r);
        arriba.farola(-2, 1, -3, t.valla, 1);

        // Escalera hasta la puerta, sostenida por postes hasta el suelo
        for (int i = 1; i <= alto; i++) {
            // Each stair descends one and moves one north from the door at z=-3, reaching y=0 at
            // i=alto.
            int y = alto - i, z = -3 - i;
            o.escalera(0, y, z, t.tejado, Direction.SOUTH, false);
            for (int yy = y - 1; yy > y - 10; yy--) {
                BlockState suelo = o.ver(0, yy, z);
                if (!suelo.isAir() && !suelo.canBeReplaced()) break;
                o.pon(0, yy, z, t.marco);
            }
        }
    }

    /** Casa seta: tronco redondo y sombrerete de bloques de seta. */
    private static void seta(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 10);
        despejarAlero(o);
        int h = 4, sr = 2;
        for (int y = 1; y <= h; y++)
            for (int x = -sr; x <= sr; x++)
                for (int z = -sr; z <= sr; z++) {
                    int d = x * x + z * z;
                    // d ranges 0..5: d>=3 is the wall ring, smaller values are interior air, and
                    // the corners (d=8) are left out for a round trunk.
                    if (d <= 5) o.pon(x, y, z, d >= 3 ? t.pared : Blocks.AIR); // sin esquinas
                }
        o.puerta(0, 1, -sr, t.puerta, Direction.SOUTH);
        o.pon(-2, 2, 0, Blocks.GLASS);
        o.pon(2, 2, 0, Blocks.GLASS);

        // Sombrerete: bloques de seta en cúpula.
        Block cap = r.nextInt(3) == 0 ? Blocks.BROWN_MUSHROOM_BLOCK : Blocks.RED_MUSHROOM_BLOCK;
        // Each pair is layer height and squared radius: 12 gives a disk of radius about 3.5, 7
        // about 2.6, 2 about 1.4.
        int[][] capa = {{h + 1, 12}, {h + 2, 7}, {h + 3, 2}};
        for (int[] c : capa)
            for (int x = -4; x <= 4; x++)
                for (int z = -4; z <= 4; z++)
                    if (x * x + z * z <= c[1]) o.pon(x, c[0], z, cap);
        // The shroomlight replaces the cap block above the centre and lights the room.
        o.pon(0, h + 1, 0, Blocks.SHROOMLIGHT);

        o.pon(0, 1, 0, t.alfombra);
        o.pon(-1, 1, 1, Blocks.BARREL); o.botin(-1, 1, 1);
        maceta(o, 1, 1, 1, t, r);
        fuera(o, -3, -1, Blocks.RED_MUSHROOM);
        fuera(o, 3, 1, Blocks.BROWN_MUSHROOM);
        jardin(o, t, r);
    }

    /** Plaza con hoguera central, bancos y farolas en las esquinas según el tema. */
    public static void plaza(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.camino, 4);
        // Hoguera central sobre base de cimiento
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) o.pon(x, 0, z, t.cimiento);
        o.encendido(0, 1, 0, Blocks.CAMPFIRE);
        // Cuatro bancos (escalera del tema) alrededor de la hoguera
        o.escalera(0, 1, -2, t.tejado, Direction.NORTH, false);
        o.escalera(0, 1, 2, t.tejado, Direction.SOUTH, false);
        o.escalera(-2, 1, 0, t.tejado, Direction.WEST, false);
        o.escalera(2, 1, 0, t.tejado, Direction.EAST, false);
        for (int x : new int[]{-2, 2})
            for (int z : new int[]{-2, 2}) {
                if (t == Tema.SELVA) {
                    o.pon(x, 1, z, Blocks.STRIPPED_JUNGLE_LOG);
                    o.pon(x, 2, z, (x + z) % 4 == 0 ? Blocks.DYED_TERRACOTTA.orange() : Blocks.DYED_TERRACOTTA.yellow());
                    o.pon(x, 3, z, Blocks.JACK_O_LANTERN.defaultBlockState()
                            .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(z < 0 ? Direction.SOUTH : Direction.NORTH)));
                } else if (t == Tema.PANTANO) {
                    o.pon(x, 1, z, Blocks.DARK_OAK_FENCE);
                    o.pon(x, 2, z, Blocks.SOUL_LANTERN);
                } else {
                    o.farola(x, 1, z, t.valla, 2);
                }
            }
        if (t == Tema.PANTANO) {
            // Caldero lleno y vela morada.
            o.pon(1, 1, 1, Blocks.WATER_CAULDRON.defaultBlockState().setValue(BlockStateProperties.LEVEL_CAULDRON, 3));
            o.encendido(-1, 1, -1, Blocks.DYED_CANDLE.purple());
        }
    }

    /** Estanque: agua sobre arcilla, nenúfares, farola y barril. */
    public static void estanque(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.cimiento, 4);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                o.pon(x, 0, z, Blocks.WATER);
                o.pon(x, -1, z, Blocks.WATER);
                o.pon(x, -2, z, Blocks.CLAY);
            }
        o.pon(1, 1, 1, Blocks.LILY_PAD);
        o.pon(-1, 1, 0, Blocks.LILY_PAD);
        o.farola(2, 1, 2, t.valla, 1);
        o.pon(-2, 1, 2, Blocks.BARREL);
    }

    /** Mina: montón de piedra y mineral al azar, con farola y barril. */
    public static void mina(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRAVEL, 5);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) o.pon(x, 1, z, azar(r, Blocks.STONE, Blocks.COBBLESTONE, Blocks.COAL_ORE, Blocks.IRON_ORE, Blocks.COPPER_ORE, Blocks.ANDESITE, Blocks.COAL_ORE));
        int[][] cruz = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] c : cruz) o.pon(c[0], 2, c[1], azar(r, Blocks.STONE, Blocks.IRON_ORE, Blocks.GOLD_ORE, Blocks.LAPIS_ORE, Blocks.REDSTONE_ORE, Blocks.COPPER_ORE, Blocks.COBBLESTONE));
        o.pon(0, 3, 0, azar(r, Blocks.COAL_ORE, Blocks.IRON_ORE, Blocks.AMETHYST_BLOCK));
        o.farola(2, 1, -2, t.valla, 1);
        o.pon(-2, 1, 2, Blocks.BARREL);
    }

    /** Huerto: tierra labrada con cultivos a medio crecer, agua en el centro y compostador. */
    public static void huerto(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.marco, 3);
        BlockState tierraLabrada = Blocks.FARMLAND.defaultBlockState().setValue(BlockStateProperties.MOISTURE, 7);
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++) {
                // The centre water block irrigates all eight surrounding farmland cells.
                if (x == 0 && z == 0) { o.pon(0, 0, 0, Blocks.WATER); continue; } // agua para el riego
                o.pon(x, 0, z, tierraLabrada);
                Block cultivo = azar(r, Blocks.WHEAT, Blocks.CARROTS, Blocks.POTATOES, Blocks.BEETROOTS);
                BlockState estadoCrop = cultivo.defaultBlockState();
                if (estadoCrop.hasProperty(BlockStateProperties.AGE_7)) {
                    // Wheat, carrots and potatoes use AGE_7 (0..7) and get 2..7; beetroots use
                    // AGE_3 and get 1..3, so no crop is freshly planted.
                    estadoCrop = estadoCrop.setValue(BlockStateProperties.AGE_7, 2 + r.nextInt(6));
                } else if (estadoCrop.hasProperty(BlockStateProperties.AGE_3)) {
                    estadoCrop = estadoCrop.setValue(BlockStateProperties.AGE_3, 1 + r.nextInt(3));
                }
                o.pon(x, 1, z, estadoCrop);
            }
        maceta(o, -2, 1, 2, t, r);
        maceta(o, 2, 1, 2, t, r);
        o.pon(2, 1, -2, Blocks.COMPOSTER);
    }

    /** Cocina: ahumador, caldero con agua y hoguera, bajo toldo. */
    public static void cocina(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.cimiento, 4);
        o.pon(-1, 1, 0, Blocks.SMOKER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(0, 1, 0, Blocks.WATER_CAULDRON.defaultBlockState().setValue(BlockStateProperties.LEVEL_CAULDRON, 3));
        o.encendido(1, 1, 0, Blocks.CAMPFIRE);
        o.pon(-1, 1, 1, Blocks.BARREL);
        o.pon(1, 1, 1, Blocks.BARREL);
        o.pon(0, 1, 1, Blocks.CRAFTING_TABLE);
        // Toldo de losas sostenido por cuatro postes
        for (int x : new int[]{-2, 2})
            for (int z : new int[]{-1, 1}) {
                o.pon(x, 1, z, t.valla);
                o.pon(x, 2, z, t.valla);
            }
        for (int x = -2; x <= 2; x++)
            for (int z = -1; z <= 1; z++) o.losa(x, 3, z, t.tejadoLosa, false);
        o.farolColgado(0, 2, 1);
    }

    /** Colmenar: dos colmenas sobre postes, flores al azar y compostador. */
    public static void colmenar(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRASS_BLOCK, 4);
        // Dos colmenas orientadas, con miel al azar
        for (int x : new int[]{-1, 1}) {
            o.pon(x, 1, 1, Blocks.BEEHIVE.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH))
                    .setValue(BlockStateProperties.LEVEL_HONEY, r.nextInt(5)));
            // Poste bajo la colmena
            o.pon(x, 0, 1, t.marco);
        }
        // Flores sueltas al azar por la parcela.
        Block[] flores = {Blocks.POPPY, Blocks.DANDELION, Blocks.CORNFLOWER, Blocks.OXEYE_DAISY, Blocks.ALLIUM, Blocks.AZURE_BLUET, Blocks.PINK_TULIP};
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++) {
                // Both draws happen for every cell, placed or not, so the random sequence does not
                // depend on which cells are free.
                boolean flor = r.nextInt(3) == 0;
                Block cual = flores[r.nextInt(flores.length)];
                // Solo en celdas libres, dejando paso en (0, -1).
                boolean libre = o.ver(x, 1, z).isAir() && !(z == -1 && x == 0);
                if (libre && flor) o.pon(x, 1, z, cual);
            }
        o.farola(-2, 1, 2, t.valla, 1);
        o.pon(2, 1, 2, Blocks.COMPOSTER);
    }

    /** Alfarería al aire libre: horno, arcilla, jarrones y terracota vidriada. */
    public static void alfareria(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.cimiento, 5);
        // Horno con chimenea de ladrillo y hoguera encima.
        o.pon(-2, 1, 1, Blocks.FURNACE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(-2, 2, 1, Blocks.BRICKS);
        o.encendido(-2, 3, 1, Blocks.CAMPFIRE);
        o.pon(0, 1, 0, Blocks.CLAY);
        o.pon(0, 2, 0, Blocks.DECORATED_POT);
        o.pon(-1, 1, 1, Blocks.DECORATED_POT);
        o.pon(1, 1, 1, Blocks.DECORATED_POT);
        // Terracota, vidriada al azar, y una maceta encima.
        o.pon(2, 1, 1, Blocks.TERRACOTTA);
        o.pon(2, 2, 1, azar(r, Blocks.GLAZED_TERRACOTTA.orange(), Blocks.GLAZED_TERRACOTTA.lightBlue(), Blocks.GLAZED_TERRACOTTA.magenta()));
        maceta(o, 2, 3, 1, t, r);
        o.pon(2, 1, 0, Blocks.CLAY);
        o.farola(2, 1, -1, t.valla, 1);
    }

    /** Taller de tejer: telar, lanas de colores y alfombras. */
    public static void taller(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 5);
        o.pon(0, 1, 1, Blocks.LOOM.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        // Lana surtida al fondo
        Block[] lanas = {t.lana1, t.lana2, Blocks.WOOL.white(), Blocks.WOOL.pink(), Blocks.WOOL.lightBlue(), Blocks.WOOL.yellow()};
        o.pon(-2, 1, 2, lanas[r.nextInt(lanas.length)]);
        o.pon(-2, 2, 2, lanas[r.nextInt(lanas.length)]);
        o.pon(-1, 1, 2, lanas[r.nextInt(lanas.length)]);
        o.pon(2, 1, 2, lanas[r.nextInt(lanas.length)]);
        o.pon(2, 1, 1, Blocks.BARREL);
        // Alfombras alternas en el suelo
        for (int x = -1; x <= 1; x++) o.pon(x, 1, -1, (x & 1) == 0 ? t.alfombra : Blocks.CARPET.white());
        o.farola(-2, 1, -2, t.valla, 2);
    }

    /** Taller de cartógrafo: mesa de cartografía, atril y estanterías. */
    public static void cartografia(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 6);
        o.pon(0, 1, 1, Blocks.CARTOGRAPHY_TABLE);
        o.pon(-1, 1, 1, Blocks.LECTERN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        // Estanterías
        o.pon(-2, 1, 2, Blocks.BOOKSHELF);
        o.pon(-2, 2, 2, Blocks.BOOKSHELF);
        o.pon(-1, 1, 2, Blocks.BOOKSHELF);
        o.pon(1, 1, 1, Blocks.BARREL);
        o.pon(1, 2, 1, Blocks.LANTERN);
        // Mástil con estandarte al azar
        for (int y = 1; y <= 3; y++) o.pon(2, y, -2, t.valla);
        o.pon(2, 4, -2, azar(r, Blocks.BANNER.blue(), Blocks.BANNER.red(), Blocks.BANNER.yellow()));
        o.pon(-2, 1, -2, t.alfombra);
    }

    /** Forja: yunque, alto horno, mesa de herrería, piedra de afilar y caldero de lava. */
    public static void forja(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.cimiento, 5);
        o.pon(0, 1, 0, Blocks.ANVIL.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.EAST)));
        o.pon(-2, 1, 1, Blocks.BLAST_FURNACE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(-2, 2, 1, t.cimiento); o.pon(-2, 3, 1, t.cimiento); o.encendido(-2, 4, 1, Blocks.CAMPFIRE);
        o.pon(2, 1, 1, Blocks.SMITHING_TABLE);
        o.pon(-2, 1, 0, Blocks.LAVA_CAULDRON);
        o.pon(2, 1, 0, Blocks.GRINDSTONE.defaultBlockState().setValue(BlockStateProperties.ATTACH_FACE, AttachFace.FLOOR)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.farola(2, 1, -1, t.valla, 1);
    }

    /** Puesto de mercado: barriles, jarrón, vela y maceta bajo un toldo de lana. */
    public static void puesto(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 5);
        // Tres barriles en hilera
        for (int x = -1; x <= 1; x++) o.pon(x, 1, 0, Blocks.BARREL);
        // Jarrón, vela y maceta sobre los barriles.
        o.pon(-1, 2, 0, Blocks.DECORATED_POT);
        o.encendido(0, 2, 0, azar(r, Blocks.DYED_CANDLE.pink(), Blocks.DYED_CANDLE.lightBlue(), Blocks.DYED_CANDLE.yellow()));
        maceta(o, 1, 2, 0, t, r);
        // Postes del toldo
        for (int x : new int[]{-2, 2})
            for (int y = 1; y <= 3; y++) o.pon(x, y, 0, t.valla);
        // Toldo de lana a franjas
        for (int x = -2; x <= 2; x++)
            for (int z = -1; z <= 1; z++) o.pon(x, 4, z, (x & 1) == 0 ? t.lana1 : t.lana2);
        // Faroles colgados bajo el toldo
        o.farolColgado(-1, 3, -1);
        o.farolColgado(1, 3, -1);
    }

    /** Muelle: pasarela sobre agua, nenúfares, barriles y farola. */
    public static void muelle(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.cimiento, 4);
        // Agua sobre arcilla en la mitad norte
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 0; z++) {
                o.pon(x, 0, z, Blocks.WATER);
                o.pon(x, -1, z, Blocks.WATER);
                o.pon(x, -2, z, Blocks.CLAY);
            }
        // Pasarela sobre el agua
        o.pon(0, 0, 0, t.suelo);
        o.pon(0, 0, -1, t.suelo);
        o.pon(0, -1, -1, t.marco);
        // Nenúfares
        o.pon(1, 1, -2, Blocks.LILY_PAD);
        o.pon(-2, 1, -1, Blocks.LILY_PAD);
        o.pon(-2, 1, 2, Blocks.BARREL); o.pon(2, 1, 2, Blocks.BARREL);
        o.encendido(2, 2, 2, Blocks.CANDLE);
        o.farola(-2, 1, 1, t.valla, 1);
    }

    /** Granja: huerto con pacas de heno y espantapájaros. */
    public static void granja(Obra o, Tema t, RandomSource r) {
        // huerto prepares the plot, so this only adds to it and overwrites two of its pots at
        // (2,1,2) with the scarecrow post.
        huerto(o, t, r); // la parcela la hace el huerto
        // Pacas de heno en la esquina
        o.pon(-2, 1, -2, Blocks.HAY_BLOCK);
        o.pon(-2, 2, -2, Blocks.HAY_BLOCK);
        o.pon(-1, 1, -2, Blocks.HAY_BLOCK);
        // Espantapájaros: poste, heno y cabeza de calabaza
        o.pon(2, 1, 2, t.valla);
        o.pon(2, 2, 2, Blocks.HAY_BLOCK);
        o.pon(2, 3, 2, Blocks.CARVED_PUMPKIN.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
    }

    /** Aserradero: pila de troncos, tronco descortezado, barril y farola. */
    public static void aserradero(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.COARSE_DIRT, 4);
        Block madera = azar(r, Blocks.OAK_LOG, Blocks.SPRUCE_LOG, Blocks.BIRCH_LOG, Blocks.DARK_OAK_LOG);
        // Pila de troncos tumbados
        for (int x = -2; x <= 0; x++) { o.pon(x, 1, 2, tronco(madera, Direction.Axis.X)); if (x > -2) o.pon(x, 2, 2, tronco(madera, Direction.Axis.X)); }
        o.pon(-1, 3, 2, tronco(madera, Direction.Axis.X));
        // Tronco descortezado y barril
        o.pon(0, 1, 0, Blocks.STRIPPED_OAK_LOG);
        o.pon(2, 1, 1, Blocks.BARREL);
        o.pon(2, 1, 2, tronco(madera, Direction.Axis.Y)); // tronco en pie
        // Troncos tumbados a lo largo
        o.pon(-2, 1, -1, tronco(madera, Direction.Axis.Z));
        o.pon(-1, 1, -1, tronco(madera, Direction.Axis.Z));
        o.farola(2, 1, -2, t.valla, 1);
    }

    /** Floristería: macizo de flores, barriles con macetas, compostador y flores altas. */
    public static void floristeria(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRASS_BLOCK, 4);
        // Macizo de flores al azar en las dos filas del fondo.
        Block[] flores = {Blocks.POPPY, Blocks.DANDELION, Blocks.CORNFLOWER, Blocks.OXEYE_DAISY, Blocks.ALLIUM, Blocks.AZURE_BLUET, Blocks.PINK_TULIP, Blocks.ORANGE_TULIP, Blocks.LILY_OF_THE_VALLEY};
        for (int x = -2; x <= 2; x++)
            for (int z = 1; z <= 2; z++) {
                Block cual = flores[r.nextInt(flores.length)];
                o.pon(x, 1, z, cual);
            }
        // Barriles con macetas, compostador y flores altas delante.
        o.pon(-2, 1, -1, Blocks.BARREL);
        maceta(o, -2, 2, -1, t, r);
        o.pon(2, 1, -1, Blocks.BARREL);
        maceta(o, 2, 2, -1, t, r);
        o.pon(0, 1, -2, Blocks.COMPOSTER);
        o.doble(-1, 1, -2, azar(r, Blocks.ROSE_BUSH, Blocks.PEONY, Blocks.LILAC));
        o.doble(1, 1, -2, azar(r, Blocks.SUNFLOWER, Blocks.PEONY, Blocks.LILAC));
    }

    /** Biblioteca: estanterías bajo un techo de losas. */
    public static void biblioteca(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 5);
        // Fila de estanterías, con una cincelada en el centro
        for (int x = -2; x <= 2; x++) {
            o.pon(x, 1, 1, x == 0 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)) : Blocks.BOOKSHELF.defaultBlockState());
            o.pon(x, 2, 1, Blocks.BOOKSHELF);
        }
        for (int x = -2; x <= 2; x++)
            for (int z = -1; z <= 1; z++) o.losa(x, 3, z, t.tejadoLosa, false);
        // Postes delanteros del techo
        o.pon(-2, 1, -1, t.valla); o.pon(-2, 2, -1, t.valla);
        o.pon(2, 1, -1, t.valla); o.pon(2, 2, -1, t.valla);
        o.pon(0, 1, 0, t.alfombra); o.pon(-1, 1, 0, t.alfombra); o.pon(1, 1, 0, t.alfombra);
        o.farolColgado(0, 2, 0);
    }

    /** Escenario: tarima de losas con bloques musicales, tocadiscos y estandarte. */
    public static void escenario(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 4);
        // Tarima al fondo
        for (int x = -2; x <= 2; x++)
            for (int z = 0; z <= 2; z++) o.losa(x, 1, z, t.tejadoLosa, false);
        // Bloque musical y tocadiscos con postes y faroles
        o.pon(-2, 1, 2, Blocks.NOTE_BLOCK); o.pon(2, 1, 2, Blocks.JUKEBOX);
        o.pon(-2, 2, 2, t.valla); o.pon(2, 2, 2, t.valla);
        o.farolColgado(-2, 3, 2); o.farolColgado(2, 3, 2);
        // Bloques musicales delante y estandarte
        o.pon(-1, 1, -2, Blocks.NOTE_BLOCK); o.pon(1, 1, -2, Blocks.NOTE_BLOCK);
        o.pon(0, 2, 2, azar(r, Blocks.BANNER.red(), Blocks.BANNER.yellow(), Blocks.BANNER.blue()));
    }

    /** Garita: pilares con campana, diana, barril y farolas. */
    public static void garita(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.cimiento, 5);
        // Dos pilares
        for (int y = 1; y <= 2; y++) {
            o.pon(-1, y, 1, t.marco); o.pon(1, y, 1, t.marco);
        }
        for (int x = -1; x <= 1; x++) o.pon(x, 3, 1, t.tejadoLosa);
        // Campana colgada entre los pilares
        o.pon(0, 2, 1, Blocks.BELL.defaultBlockState().setValue(BlockStateProperties.BELL_ATTACHMENT, BellAttachType.DOUBLE_WALL)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.EAST)));
        // Diana y barril
        o.pon(2, 1, 2, Blocks.BARREL);
        o.pon(-2, 1, 2, Blocks.TARGET);
        o.farola(-2, 1, -2, t.valla, 1); o.farola(2, 1, -2, t.valla, 1);
        o.pon(0, 4, 1, azar(r, Blocks.BANNER.red(), Blocks.BANNER.blue()));
    }

    /** Joyería: amatistas, vitrinas de cristal y un bloque precioso. */
    public static void joyeria(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 4);
        // Tres bloques de amatista con racimo encima
        for (int x : new int[]{-2, 0, 2}) {
            o.pon(x, 1, 1, Blocks.AMETHYST_BLOCK);
            o.pon(x, 2, 1, Blocks.AMETHYST_CLUSTER);
        }
        o.pon(-1, 1, 1, Blocks.GLASS); o.pon(1, 1, 1, Blocks.GLASS);
        // Bloque precioso al azar
        o.pon(-1, 2, 1, azar(r, Blocks.EMERALD_BLOCK, Blocks.LAPIS_BLOCK, Blocks.GOLD_BLOCK));
        o.pon(1, 2, 1, Blocks.LANTERN);
        o.pon(-2, 1, -1, Blocks.BARREL);
        o.farola(2, 1, -1, t.valla, 1);
    }

    /** Redil vallado con heno, agua y dos ovejas. */
    public static void redil(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRASS_BLOCK, 4);
        // Valla perimetral con portillo al norte
        for (int i = -2; i <= 2; i++) { o.pon(i, 1, 2, t.valla); o.pon(-2, 1, i, t.valla); o.pon(2, 1, i, t.valla); }
        o.pon(-1, 1, -2, t.valla); o.pon(1, 1, -2, t.valla); o.pon(-2, 1, -2, t.valla); o.pon(2, 1, -2, t.valla);
        o.pon(0, 1, -2, Blocks.OAK_FENCE_GATE.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        // Heno y agua para el rebaño
        o.pon(-1, 1, 1, Blocks.HAY_BLOCK);
        o.pon(1, 1, 1, Blocks.WATER_CAULDRON.defaultBlockState().setValue(BlockStateProperties.LEVEL_CAULDRON, 3));
        o.farola(2, 2, 2, t.valla, 0);
        // Dos ovejas que no desaparecen.
        for (int i = 0; i < 2; i++) {
            BlockPos p = o.pos(i == 0 ? -1 : 1, 1, 0);
            // A creation that returns null is skipped and the other sheep is still tried.
            Sheep oveja = Compat.crear(EntityTypes.SHEEP, o.mundo.nivel.getLevel());
            if (oveja == null) continue;
            // Centres the sheep on its block with a random heading.
            Compat.colocar(oveja, p.getX() + 0.5, p.getY(), p.getZ() + 0.5, r.nextFloat() * 360F);
            // Without persistence the sheep could despawn when players are far away.
            oveja.setPersistenceRequired();
            o.mundo.entidad(oveja);
        }
    }

    /** Curandería: soporte de pociones, macetas, arbusto de bayas y musgo. */
    public static void curanderia(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 4);
        // Soporte de pociones entre barriles con macetas.
        o.pon(0, 1, 1, Blocks.SPRUCE_PLANKS); o.pon(0, 2, 1, Blocks.BREWING_STAND);
        o.pon(-1, 1, 1, Blocks.BARREL); o.pon(1, 1, 1, Blocks.BARREL);
        o.pon(-1, 2, 1, Blocks.POTTED_FERN); o.pon(1, 2, 1, Blocks.POTTED_FLOWERING_AZALEA);
        // Arbusto de bayas maduro y musgo.
        o.pon(-2, 1, 1, Blocks.SWEET_BERRY_BUSH.defaultBlockState().setValue(BlockStateProperties.AGE_3, 3));
        o.pon(2, 1, 1, Blocks.MOSS_BLOCK); o.farola(2, 1, -1, t.valla, 1);
    }

    /** Obra: cortapiedras, muro de ladrillo a medio hacer y andamio. */
    public static void obra(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRAVEL, 4);
        o.pon(0, 1, 0, Blocks.STONECUTTER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        // Muro de ladrillo escalonado, andamio y barril.
        for (int x = -2; x <= 1; x++) { o.pon(x, 1, 2, Blocks.BRICKS); if (x < 0) o.pon(x, 2, 2, Blocks.BRICKS); } o.pon(-2, 3, 2, Blocks.BRICKS);
        o.pon(2, 1, 2, Blocks.SCAFFOLDING); o.pon(2, 2, 2, Blocks.SCAFFOLDING);
        o.pon(-2, 1, -1, Blocks.BRICKS); o.pon(2, 1, -1, Blocks.BARREL); o.farola(-2, 1, -2, t.valla, 1);
    }

    /** Correos: atril sobre barril, buzón de lana roja y letrero. */
    public static void correos(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 4);
        o.pon(0, 1, 1, Blocks.BARREL); o.pon(0, 2, 1, Blocks.LECTERN.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(-2, 1, 1, Blocks.WOOL.red()); o.pon(-2, 2, 1, Blocks.WOOL.red()); o.pon(-2, 3, 1, Blocks.CARPET.red());
        o.pon(2, 1, 1, Blocks.BARREL);
        o.pon(2, 2, 1, Blocks.WOOL.brown()); o.pon(1, 3, 1, t.marco); o.pon(1, 3, 0, t.marco); o.letrero(1, 2, 0, Direction.NORTH, "", "Correos", "");
        o.farola(-1, 1, -1, t.valla, 1);
    }

    /** Taller de inventor: pistones, observador, lámpara, dispensador y letrero. */
    public static void tallerInventor(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 5);
        o.pon(-1, 1, 1, Blocks.STICKY_PISTON); o.pon(0, 1, 1, Blocks.PISTON); o.pon(1, 1, 1, Blocks.OBSERVER);
        o.pon(0, 2, 1, Blocks.REDSTONE_LAMP); o.pon(-2, 1, 1, Blocks.BARREL);
        o.pon(2, 1, 1, Blocks.DISPENSER); o.pon(2, 2, 1, Blocks.IRON_BLOCK); o.pon(-1, 3, 1, t.marco); o.pon(-1, 3, 0, t.marco); o.letrero(-1, 2, 0, Direction.NORTH, "", "Taller", "");
        o.farola(1, 1, -1, t.valla, 1);
    }

    /** Observatorio: detector de luz, varas del End y techo de cristal azul. */
    public static void observatorio(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 6);
        o.pon(0, 1, 1, t.marco); o.pon(0, 2, 1, Blocks.DAYLIGHT_DETECTOR);
        for (int[] p : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) { o.pon(p[0], 1, p[1], t.valla); o.pon(p[0], 2, p[1], t.valla); o.pon(p[0], 3, p[1], Blocks.END_ROD); }
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) o.pon(x, 4, z, Blocks.STAINED_GLASS.blue());
        o.letrero(1, 3, 2, Direction.NORTH, "", "Observatorio", "");
    }

    /** Estudio de pintor: estandarte al azar, lanas de colores, macetas y letrero. */
    public static void estudio(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 5);
        o.pon(0, 1, 1, t.valla); o.pon(0, 2, 1, azar(r, Blocks.BANNER.white(), Blocks.BANNER.lightGray(), Blocks.BANNER.purple()));
        o.pon(-2, 1, 1, Blocks.WOOL.purple()); o.pon(-1, 1, 1, Blocks.WOOL.yellow());
        o.pon(-2, 2, 1, Blocks.WOOL.lightBlue()); o.pon(2, 1, 1, Blocks.BARREL); o.pon(2, 2, 1, Blocks.POTTED_ALLIUM);
        o.pon(1, 1, -1, Blocks.POTTED_PINK_TULIP); o.pon(-1, 3, 1, t.marco); o.pon(-1, 3, 0, t.marco); o.letrero(-1, 2, 0, Direction.NORTH, "", "Estudio", "");
    }

    /** Panadería: ahumador con chimenea de ladrillo, tarta, heno, barriles y letrero. */
    public static void panaderia(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 2, 1, t.cimiento, t.suelo, 5);
        o.pon(0, 1, 1, Blocks.SMOKER.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, o.dir(Direction.NORTH)));
        o.pon(0, 2, 1, Blocks.BRICKS); o.pon(0, 3, 1, Blocks.BRICK_WALL); o.pon(-1, 1, 1, t.marco); o.pon(-1, 2, 1, Blocks.CAKE);
        o.pon(1, 1, 1, Blocks.HAY_BLOCK); o.pon(2, 1, 1, Blocks.BARREL); o.pon(2, 2, 1, Blocks.BARREL);
        o.pon(-2, 3, 1, t.marco); o.pon(-2, 3, 0, t.marco); o.letrero(-2, 2, 0, Direction.NORTH, "", "Panaderia", "");
        o.farola(1, 1, -1, t.valla, 1);
    }

    /** Tiro con arco: mesa de flechas, dianas sobre heno y letrero. */
    public static void tiro(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, t.suelo, 5);
        o.pon(0, 1, -1, Blocks.FLETCHING_TABLE); o.pon(-2, 1, 2, Blocks.HAY_BLOCK); o.pon(-2, 2, 2, Blocks.TARGET);
        o.pon(2, 1, 2, Blocks.HAY_BLOCK); o.pon(2, 2, 2, Blocks.TARGET); o.pon(0, 1, 2, Blocks.TARGET);
        o.pon(2, 1, -2, Blocks.BARREL); o.pon(-2, 1, -2, t.valla); o.pon(-2, 2, -2, t.valla);
        o.pon(-2, 3, -2, t.marco); o.pon(-1, 3, -2, t.marco); o.letrero(-1, 2, -2, Direction.NORTH, "", "Tiro", "");
    }

    /** Corral vallado con cancela, heno, caldero y hueso. */
    public static void corral(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -2, 2, 2, t.cimiento, Blocks.GRASS_BLOCK, 4);
        for (int x = -2; x <= 2; x++) o.pon(x, 1, 2, t.valla);
        for (int z = -1; z <= 1; z++) { o.pon(-2, 1, z, t.valla); o.pon(2, 1, z, t.valla); }
        o.pon(0, 1, -2, puertaValla(t)); o.pon(-1, 1, 1, Blocks.HAY_BLOCK); o.pon(1, 1, 1, Blocks.CAULDRON); o.pon(0, 1, 1, Blocks.BONE_BLOCK);
        o.farola(-2, 1, -2, t.valla, 1); o.farola(2, 1, -2, t.valla, 1);
    }

    /** Cancela del corral con la madera del cercado. */
    private static Block puertaValla(Tema t) {
        Block v = t.valla;
        // Any fence other than the listed woods falls back to an oak gate.
        if (v == Blocks.SPRUCE_FENCE) return Blocks.SPRUCE_FENCE_GATE;
        if (v == Blocks.BIRCH_FENCE) return Blocks.BIRCH_FENCE_GATE;
        if (v == Blocks.JUNGLE_FENCE) return Blocks.JUNGLE_FENCE_GATE;
        if (v == Blocks.ACACIA_FENCE) return Blocks.ACACIA_FENCE_GATE;
        if (v == Blocks.DARK_OAK_FENCE) return Blocks.DARK_OAK_FENCE_GATE;
        return Blocks.OAK_FENCE_GATE;
    }

    /** Campamento: hoguera, tienda de lana, banco y barril con farol. */
    public static void campamento(Obra o, Tema t, RandomSource r) {
        o.preparar(-2, -1, 4, 1, t.cimiento, t.camino, 4);
        o.pon(0, 0, 0, t.cimiento); o.encendido(0, 1, 0, Blocks.CAMPFIRE);
        // Tienda de lana con alfombra dentro
        for (int z = -1; z <= 1; z++) { o.pon(2, 1, z, t.lana1); o.pon(4, 1, z, t.lana1); o.pon(3, 2, z, t.lana2); o.pon(3, 1, z, z == 1 ? t.alfombra : Blocks.AIR); }
        o.escalera(-2, 1, 0, t.tejado, Direction.WEST, false); o.pon(-2, 1, -1, Blocks.BARREL); o.botin(-2, 1, -1); o.pon(-2, 2, -1, Blocks.LANTERN);
    }
}
