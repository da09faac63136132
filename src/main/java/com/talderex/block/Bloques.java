package com.talderex.block;

import com.talderex.util.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Bloques propios del mod.
 */
public final class Bloques {

    /** Todos los bloques del mod. */
    public static final List<Block> TODOS = new ArrayList<>();

    /** Propiedades copiadas por completo de un bloque existente. */
    private static BlockBehaviour.Properties como(Block b) {
        // Copies everything from the source block. The calls chained after it only change what
        // they name.
        return BlockBehaviour.Properties.ofFullCopy(b);
    }

    private static Block simple(String nombre, BlockBehaviour.Properties p) {
        Block b = Compat.registrarBloque(nombre, Block::new, p, false);
        TODOS.add(b);
        return b;
    }

    /** Bloque con fábrica propia (letrero, altar…). */
    private static Block registrar(String nombre, Function<BlockBehaviour.Properties, Block> fabrica, BlockBehaviour.Properties p) {
        Block b = Compat.registrarBloque(nombre, fabrica, p, false);
        TODOS.add(b);
        return b;
    }

    private static Block orientado(String nombre, BlockBehaviour.Properties p) {
        Block b = Compat.registrarBloque(nombre, BloqueOrientado::new, p, false);
        TODOS.add(b);
        return b;
    }

    /** Barril grande de cerveza: copia el barril, sin oclusión de caras. */
    public static final Block BARRIL_CERVEZA = orientado("barril_cerveza",
            como(Blocks.BARREL).noOcclusion());

    /** Letrero de cerveza: copia el letrero colgante de roble oscuro, sin colisión. */
    public static final Block LETRERO_CERVEZA = registrar("letrero_cerveza", BloqueLetrero::new,
            como(Blocks.DARK_OAK_HANGING_SIGN).noOcclusion().noCollision().strength(0.8f));

    /** Altar ritual: atril de piedra labrada con cuatro velas y brillo propio. */
    public static final Block ALTAR_RITUAL = registrar("altar_ritual", BloqueAltar::new,
            como(Blocks.DEEPSLATE_TILES).noOcclusion().lightLevel(s -> 10));

    /** Peluche del bolsillín: un bloquito suave, mirando hacia ti. */
    public static final Block PELUCHE = registrarPeluche();

    /** Tarta de cumpleaños: tarta normal que da un efecto al azar. */
    public static final Block TARTA = registrar("tarta_wimbly", BloqueTarta::new, como(Blocks.CAKE));

    /** Registra el peluche, con las propiedades de la lana blanca. */
    private static Block registrarPeluche() {
        Block b = Compat.registrarBloque("peluche_bolsillin", BloquePeluche::new,
                como(Blocks.WOOL.white()).noOcclusion().strength(0.4f), false);
        TODOS.add(b);
        return b;
    }

    private Bloques() {}

    /** Fuerza la carga de la clase y, con ella, el registro de los bloques. */
    public static void iniciar() {}
}
