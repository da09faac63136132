package com.talderex.client;

import com.talderex.world.Tema;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Las partes con nombre del modelo del bolsillín, sacadas del árbol horneado de {@link Geometria}
 * (o de {@link GeometriaBruto}, que tiene los mismos nombres): un campo por parte, con el nombre de
 * la parte en camelCase ({@code brazoDer} para {@code brazo_der}). {@link Pose} las pone cada frame.
 */
public final class Partes {

    /** Los temas, en el orden de sus índices. */
    private static final Tema[] TEMAS = Tema.values();

    // Cuerpo, cabeza y lo que lleva puesto siempre
    public final ModelPart raiz, cuerpo, cabeza, brazoDer, brazoIzq, piernaDer, piernaIzq,
            orejaDer, orejaIzq, cejaDer, cejaIzq, parpados, capa, capucha, picoCapucha, cola,
            colaLarga;
    // Mochila, lo que cuelga de ella y lo que se lleva en las manos
    public final ModelPart mochila, sacoDormir, baul, farol, bolsa, cofre, paraguas, ovillo, sedal,
            aspas, aspasCarga, picoCarga;
    // Herramienta de cada oficio, en la mano derecha
    public final ModelPart pico, ahumador, cucharon, espatula, agujas, catalejo, martillo,
            molinillo, grimorio, jarra, cana, azada, hacha, regadera, libro, laud, lanza, lupa,
            cayado, mortero, paleta, carta, llaveInglesa, telescopio, pincel, rodillo, arco,
            silbatoDomador, remo;
    // Adornos del cuello: cada tema lleva uno como mucho
    public final ModelPart bufanda, collarCuentas, bandana, collarHojas, melena, cuelloPiel,
            collarConchas, collarDientes, amuleto, campanilla;
    // Adornos de la cabeza y de la mochila según el tema
    public final ModelPart pomponCapucha, plumasDer, plumasIzq, frascos, estrellaMar, setitas,
            florCapucha, astasDer, astasIzq, cuernoDer, cuernoIzq;
    // Carga de cada oficio sobre el baúl
    public final ModelPart cargaMinero, cargaApicultor, cargaCocinero, cargaAlfarero, cargaTejedor,
            cargaCartografo, cargaHerrero, cargaJuguetero, cargaOcultista, cargaCantinero,
            cargaPescador, cargaGranjero, cargaLenador, cargaFlorista, cargaBibliotecario,
            cargaMusico, cargaGuardia, cargaJoyero, cargaPastor, cargaCurandero, cargaAlbanil,
            cargaCartero, cargaInventor, cargaAstronomo, cargaPintor, cargaPanadero, cargaArquero,
            cargaDomador, cargaBarquero;
    // Sombrero de cada oficio
    public final ModelPart sombreroMinero, sombreroApicultor, sombreroCocinero, sombreroAlfarero,
            sombreroTejedor, sombreroCartografo, sombreroHerrero, sombreroJuguetero,
            sombreroOcultista, sombreroCantinero, sombreroPescador, sombreroGranjero,
            sombreroLenador, sombreroFlorista, sombreroBibliotecario, sombreroMusico,
            sombreroGuardia, sombreroJoyero, sombreroPastor, sombreroCurandero, sombreroAlbanil,
            sombreroCartero, sombreroInventor, sombreroAstronomo, sombreroPintor, sombreroPanadero,
            sombreroArquero, sombreroDomador, sombreroBarquero;

    /** Todas las partes, la raíz horneada incluida, en el orden del árbol (cada padre antes que sus hijos). */
    public final ModelPart[] todas;

    /** Los adornos que dependen del tema: {@link #aplicarBioma} enciende sólo los del tema. */
    private final ModelPart[] adornos;

    /**
     * Read only by p(), so it is needed only while the constructor runs.
     */
    private final Function<String, ModelPart> porNombre;

    /** {@code horneada} es la raíz horneada de la capa; la parte "raiz" es su hija. */
    public Partes(ModelPart horneada) {
        // Both models have the same tree, so their arrays have the same length and order.
        todas = horneada.getAllParts().toArray(new ModelPart[0]);
        // Must be set before the first p() call, which reads it; every part name resolves under
        // the baked root.
        porNombre = horneada.createPartLookup();
        // Each lookup throws on a missing name, so a renamed or removed model part stops
        // construction here instead of leaving a null field for Pose.
        raiz = p("raiz"); cuerpo = p("cuerpo"); cabeza = p("cabeza"); brazoDer = p("brazo_der");
        brazoIzq = p("brazo_izq"); piernaDer = p("pierna_der"); piernaIzq = p("pierna_izq");
        orejaDer = p("oreja_der"); orejaIzq = p("oreja_izq"); cejaDer = p("ceja_der");
        cejaIzq = p("ceja_izq"); parpados = p("parpados"); capa = p("capa");
        capucha = p("capucha"); picoCapucha = p("pico_capucha"); cola = p("cola");
        colaLarga = p("cola_larga"); mochila = p("mochila"); sacoDormir = p("saco_dormir");
        baul = p("baul"); farol = p("farol"); bolsa = p("bolsa"); cofre = p("cofre");
        paraguas = p("paraguas"); ovillo = p("ovillo"); sedal = p("sedal"); aspas = p("aspas");
        aspasCarga = p("aspas_carga"); picoCarga = p("pico_carga"); pico = p("pico");
        ahumador = p("ahumador"); cucharon = p("cucharon"); espatula = p("espatula");
        agujas = p("agujas"); catalejo = p("catalejo"); martillo = p("martillo");
        molinillo = p("molinillo"); grimorio = p("grimorio"); jarra = p("jarra"); cana = p("cana");
        azada = p("azada"); hacha = p("hacha"); regadera = p("regadera"); libro = p("libro");
        laud = p("laud"); lanza = p("lanza"); lupa = p("lupa"); cayado = p("cayado");
        mortero = p("mortero"); paleta = p("paleta"); carta = p("carta");
        llaveInglesa = p("llave_inglesa"); telescopio = p("telescopio"); pincel = p("pincel");
        rodillo = p("rodillo"); arco = p("arco"); silbatoDomador = p("silbato_domador");
        remo = p("remo"); bufanda = p("bufanda"); collarCuentas = p("collar_cuentas");
        bandana = p("bandana"); collarHojas = p("collar_hojas"); melena = p("melena");
        cuelloPiel = p("cuello_piel"); collarConchas = p("collar_conchas");
        collarDientes = p("collar_dientes"); amuleto = p("amuleto"); campanilla = p("campanilla");
        pomponCapucha = p("pompon_capucha"); plumasDer = p("plumas_der");
        plumasIzq = p("plumas_izq"); frascos = p("frascos"); estrellaMar = p("estrella_mar");
        setitas = p("setitas"); florCapucha = p("flor_capucha"); astasDer = p("astas_der");
        astasIzq = p("astas_izq"); cuernoDer = p("cuerno_der"); cuernoIzq = p("cuerno_izq");
        cargaMinero = p("carga_minero"); cargaApicultor = p("carga_apicultor");
        cargaCocinero = p("carga_cocinero"); cargaAlfarero = p("carga_alfarero");
        cargaTejedor = p("carga_tejedor"); cargaCartografo = p("carga_cartografo");
        cargaHerrero = p("carga_herrero"); cargaJuguetero = p("carga_juguetero");
        cargaOcultista = p("carga_ocultista"); cargaCantinero = p("carga_cantinero");
        cargaPescador = p("carga_pescador"); cargaGranjero = p("carga_granjero");
        cargaLenador = p("carga_lenador"); cargaFlorista = p("carga_florista");
        cargaBibliotecario = p("carga_bibliotecario"); cargaMusico = p("carga_musico");
        cargaGuardia = p("carga_guardia"); cargaJoyero = p("carga_joyero");
        cargaPastor = p("carga_pastor"); cargaCurandero = p("carga_curandero");
        cargaAlbanil = p("carga_albanil"); cargaCartero = p("carga_cartero");
        cargaInventor = p("carga_inventor"); cargaAstronomo = p("carga_astronomo");
        cargaPintor = p("carga_pintor"); cargaPanadero = p("carga_panadero");
        cargaArquero = p("carga_arquero"); cargaDomador = p("carga_domador");
        cargaBarquero = p("carga_barquero"); sombreroMinero = p("sombrero_minero");
        sombreroApicultor = p("sombrero_apicultor"); sombreroCocinero = p("sombrero_cocinero");
        sombreroAlfarero = p("sombrero_alfarero"); sombreroTejedor = p("sombrero_tejedor");
        sombreroCartografo = p("sombrero_cartografo"); sombreroHerrero = p("sombrero_herrero");
        sombreroJuguetero = p("sombrero_juguetero"); sombreroOcultista = p("sombrero_ocultista");
        sombreroCantinero = p("sombrero_cantinero"); sombreroPescador = p("sombrero_pescador");
        sombreroGranjero = p("sombrero_granjero"); sombreroLenador = p("sombrero_lenador");
        sombreroFlorista = p("sombrero_florista");
        sombreroBibliotecario = p("sombrero_bibliotecario"); sombreroMusico = p("sombrero_musico");
        sombreroGuardia = p("sombrero_guardia"); sombreroJoyero = p("sombrero_joyero");
        sombreroPastor = p("sombrero_pastor"); sombreroCurandero = p("sombrero_curandero");
        sombreroAlbanil = p("sombrero_albanil"); sombreroCartero = p("sombrero_cartero");
        sombreroInventor = p("sombrero_inventor"); sombreroAstronomo = p("sombrero_astronomo");
        sombreroPintor = p("sombrero_pintor"); sombreroPanadero = p("sombrero_panadero");
        sombreroArquero = p("sombrero_arquero"); sombreroDomador = p("sombrero_domador");
        sombreroBarquero = p("sombrero_barquero");
        // Every part that any theme shows must be listed here. A theme part left out is never
        // hidden, so after reiniciar it would show on every bolsillín whatever its theme.
        adornos = new ModelPart[]{bufanda, collarCuentas, bandana, collarHojas, melena, cuelloPiel,
                collarConchas, collarDientes, amuleto, campanilla, pomponCapucha, plumasDer,
                plumasIzq, frascos, estrellaMar, setitas, florCapucha, astasDer, astasIzq,
                cuernoDer, cuernoIzq};
    }

    /** La parte con ese nombre; falla si el modelo no la tiene. */
    private ModelPart p(String nombre) {
        ModelPart m = porNombre.apply(nombre);
        // Naming the part in the message points straight at the mismatch between these strings and
        // the model.
        if (m == null) {
            throw new IllegalStateException("el modelo no tiene la parte " + nombre);
        }
        return m;
    }

    /**
     * Vuelve todas las partes a la pose horneada: posición, giro, escala 1, y visibles. El modelo es
     * uno para todos los bolsillines, así que lo que {@link Pose} esconde (el sedal, la mochila y el
     * cuello del bruto) tiene que volver a verse en el siguiente.
     */
    public void reiniciar() {
        // The model is shared, so this must run before each bolsillín is posed; otherwise the last
        // one's rotations and hidden parts carry over.
        for (ModelPart m : todas) {
            m.resetPose();
            // This also makes every theme adorno visible again, so aplicarBioma has to run after
            // reiniciar, never before, or all adornos show.
            m.visible = true;
        }
    }

    /**
     * Enseña los adornos del tema con ese índice ({@link Tema} por ordinal, en módulo) y esconde los
     * demás: un adorno del cuello como mucho, más lo que va en la cabeza o en la mochila.
     */
    public void aplicarBioma(int tema) {
        // Hide everything first; the shared model still holds the previous bolsillín's theme.
        for (ModelPart m : adornos) {
            m.visible = false;
        }
        // floorMod wraps any int, negatives included, into the 13 themes: -1 gives index 12, the
        // last one, and 13 gives 0. The switch has no default, so adding a Tema constant will not
        // compile until it gets a case here.
        ModelPart[] delTema = switch (TEMAS[Math.floorMod(tema, TEMAS.length)]) {
            case PRADERA -> new ModelPart[]{campanilla};
            case BOSQUE -> new ModelPart[]{collarHojas};
            case TAIGA -> new ModelPart[]{cuelloPiel, astasDer, astasIzq};
            case NIEVE -> new ModelPart[]{bufanda, pomponCapucha};
            case DESIERTO -> new ModelPart[]{collarCuentas};
            case MESA -> new ModelPart[]{bandana};
            case SELVA -> new ModelPart[]{collarDientes, plumasDer, plumasIzq};
            case PANTANO -> new ModelPart[]{amuleto, frascos};
            case SABANA -> new ModelPart[]{melena};
            case CEREZO -> new ModelPart[]{florCapucha};
            case HONGO -> new ModelPart[]{setitas};
            case MONTANA -> new ModelPart[]{cuernoDer, cuernoIzq};
            case PLAYA -> new ModelPart[]{collarConchas, estrellaMar};
        };
        // A part named in more than one case is fine; only the parts of the chosen theme are
        // switched back on.
        for (ModelPart m : delTema) {
            m.visible = true;
        }
    }
}
