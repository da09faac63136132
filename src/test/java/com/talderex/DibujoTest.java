package com.talderex;

import com.talderex.client.Texturas;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.item.Objetos;
import com.talderex.net.Mutilado;
import net.minecraft.client.CameraType;
import com.talderex.util.Compat;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.Modelo;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** Lo que el cliente dibuja de los wimblies y de los jugadores heridos, leído del último cuadro. */
class DibujoTest {
	private final PruebaCliente p = new PruebaCliente();
	private final ServerPlayer j = p.jugador();
	/**
	 * Block coordinates taken once at construction; every placement below is relative to them.
	 */
	private final int x0 = j.blockPosition().getX(), y0 = j.blockPosition().getY(), z0 = j.blockPosition().getZ();

	/**
	 * Stone at y0 - 1 and 25 layers of air above, over a 33 by 33 square, giving a flat open
	 * floor.
	 */
	DibujoTest() throws Exception {
		// Un llano de piedra alrededor del jugador.
		p.servidor().ejecutarConsola("fill " + (x0 - 16) + " " + (y0 - 1) + " " + (z0 - 16) + " " + (x0 + 16) + " " + (y0 - 1) + " " + (z0 + 16) + " minecraft:stone");
		p.servidor().ejecutarConsola("fill " + (x0 - 16) + " " + y0 + " " + (z0 - 16) + " " + (x0 + 16) + " " + (y0 + 24) + " " + (z0 + 16) + " minecraft:air");
	}

	@AfterEach
	void cerrar() { p.cerrar(); }

	private <T extends Entity> T poner(T e, double dx, double dz, String... etiquetas) {
		Compat.colocar(e, x0 + dx, y0, z0 + dz, 0);
		for (String t : etiquetas) e.addTag(t);
		p.servidor().overworld().addFreshEntity(e);
		return e;
	}

	private Bolsillin wimbly(Clase c, double dx, double dz, String... etiquetas) {
		return poner(Compat.crear(c.tipo, p.servidor().overworld()), dx, dz, etiquetas);
	}

	/** Los modelos de la entidad en el último cuadro, por orden de dibujo. */
	private List<Modelo> modelos(Entity e) {
		// Client and server hold separate entity objects, so models are matched by id, not
		// identity.
		return p.cuadro().modelos.stream().filter(m -> m.entidad().getId() == e.getId()).toList();
	}

	/**
	 * The first model is the body; get(0) throws if the entity drew nothing.
	 */
	private boolean ve(Entity e, String parte) { return modelos(e).get(0).partes().get(parte).visible(); }

	/**
	 * Checks before each tick and once more at the end: at most max ticks, false only if c still
	 * fails.
	 */
	private boolean hasta(int max, BooleanSupplier c) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++) p.ticks(1);
		return c.getAsBoolean();
	}

	@Test
	void elWimblySeDibujaConSuOficioSuTemaSuBrilloYSuForma() {
		// Tema 7, el pantano: amuleto y frascos.
		Bolsillin h = wimbly(Clase.HERRERO, 3.5, 3.5, "bols_tema_7");
		p.ticks(3);
		List<Modelo> ms = modelos(h);
		// Body first, then the glow layer, drawn with order 1.
		assertEquals(2, ms.size());
		assertEquals(RenderTypes.entityCutout(Texturas.de(7, false)), ms.get(0).tipo());
		// The chosen texture must exist under the mod's assets.
		assertNotNull(getClass().getResource("/assets/talderex/" + ms.get(0).tipo().textura().getPath()));
		assertEquals(RenderTypes.eyes(Texturas.BRILLO), ms.get(1).tipo());
		assertEquals(1, ms.get(1).orden());
		assertTrue(ve(h, "sombrero_herrero") && ve(h, "carga_herrero") && ve(h, "amuleto") && ve(h, "frascos"));
		assertFalse(ve(h, "sombrero_minero") || ve(h, "carga_minero") || ve(h, "bufanda") || ve(h, "martillo"), "la herramienta, sólo trabajando");

		// Invisible: se cuenta como dibujado, pero ni cuerpo ni brillo.
		h.setInvisible(true);
		p.ticks(1);
		// Counted among drawn entities even though it submits no model.
		assertTrue(p.cuadro().entidades.contains(p.mc.level.getEntity(h.getId())));
		assertTrue(modelos(h).isEmpty());

		// Un guardia que ve un monstruo se come el sándwich, crece y pelea con la lanza: bruto.
		Bolsillin g = wimbly(Clase.GUARDIA, -3.5, 3.5, "bols_tema_0");
		poner(new Husk(EntityTypes.HUSK, p.servidor().overworld()), -3.5, 9.5);
		// Waits for action 16 with scale above 1.35: already grown and fighting.
		assertTrue(hasta(200, () -> g.getAccion() == 16 && g.getScale() > 1.35), "pelea crecido");
		p.ticks(1);
		ms = modelos(g);
		assertEquals(RenderTypes.entityCutout(Texturas.de(0, true)), ms.get(0).tipo());
		assertEquals(RenderTypes.eyes(Texturas.BRILLO_BRUTO), ms.get(1).tipo());
		assertEquals(2, ms.get(0).partes().get("brazo_der").cajas(), "el brazo bruto lleva puño");
		assertTrue(ve(g, "lanza") && ve(g, "sombrero_guardia"));
		assertFalse(ve(g, "mochila"), "el bruto va sin mochila");
	}

	private float giro(Entity e, String parte, int eje) { return modelos(e).get(0).partes().get(parte).giro().get(eje); }

	@Test
	void laPoseSigueLaAccionSincronizada() {
		Bolsillin w = wimbly(Clase.MINERO, 3.5, 3.5);
		// Quietos mientras no se los necesita andando.
		w.setNoAi(true);
		p.ticks(5);
		Bolsillin t = wimbly(Clase.MINERO, -3.5, 3.5);
		// Un herrero con su yunque, que se pondrá a trabajar cuando le toque.
		String yunque = (x0 + 9) + " " + y0 + " " + (z0 - 6);
		p.servidor().ejecutarConsola("fill " + yunque + " " + yunque + " minecraft:anvil");
		Bolsillin h = wimbly(Clase.HERRERO, 7.5, -6.5);
		t.setNoAi(true);
		// Andando mueve las piernas; parado, no.
		for (int i = 0; i < 10; i++) {
			// 0.2 blocks per tick for 10 ticks, 2 blocks in all.
			w.teleportTo(w.getX() + 0.2, w.getY(), w.getZ());
			p.ticks(1);
		}
		assertTrue(Math.abs(giro(w, "pierna_der", 0)) + Math.abs(giro(w, "pierna_izq", 0)) > 0.3);
		// After 40 still ticks the legs settle back to within 0.02 of zero.
		p.ticks(40);
		assertEquals(0, giro(w, "pierna_der", 0), 0.02);

		// Comerciando: tras saludar ofrece el cofre.
		t.interact(j, InteractionHand.MAIN_HAND);
		assertTrue(hasta(60, () -> ve(t, "cofre")));
		// Cerrado el trato, celebra: brazos al cielo y abiertos.
		var coste = t.getOffers().get(0).getItemCostA();
		// Gives exactly the first offer's cost so comerciar can succeed.
		j.getInventory().add(new ItemStack(coste.item(), coste.count()));
		assertTrue(t.comerciar(j, 0));
		j.closeContainer();
		p.ticks(12);
		assertTrue(giro(t, "brazo_der", 0) < -2.3 && giro(t, "brazo_der", 2) > 0.45 && giro(t, "brazo_izq", 2) < -0.45, "celebra");
		w.setNoAi(false);
		t.setNoAi(false);

		// Con lluvia abre el paraguas.
		p.servidor().ejecutarConsola("weather rain");
		assertTrue(hasta(41, () -> ve(w, "paraguas")));
		p.servidor().ejecutarConsola("weather clear");

		// De día, el herrero va a su yunque y trabaja: saca el martillo.
		assertTrue(hasta(400, () -> ve(h, "martillo")), "trabaja");

		// La conga va al compás del reloj del nivel: todos igual aunque cada uno tenga su edad.
		j.getInventory().setSelectedItem(new ItemStack(Objetos.CARAMELO_FIESTA));
		t.interact(j, InteractionHand.MAIN_HAND);
		assertTrue(hasta(300, () -> w.getAccion() == 12 && t.getAccion() == 12), "bailan la conga");
		p.ticks(6);
		// Different ages but equal angles: the conga pose follows the level clock, not tickCount.
		assertNotEquals(w.tickCount, t.tickCount);
		assertEquals(giro(w, "cabeza", 2), giro(t, "cabeza", 2), 1e-5);
		assertEquals(giro(w, "brazo_der", 0), giro(t, "brazo_der", 0), 1e-5);

		// Muerto: ojos cerrados.
		t.kill(p.servidor().overworld());
		p.ticks(1);
		assertTrue(ve(t, "parpados"));

		// De noche se va a su cama y duerme: ojos cerrados y sin brillo.
		p.servidor().ejecutarConsola("time set 14000");
		// The bols_cama_ tag names the bed by its coordinates joined with underscores.
		Bolsillin d = wimbly(Clase.MINERO, -6.5, -6.5, "bols_cama_" + (x0 - 4) + "_" + y0 + "_" + (z0 - 4));
		assertTrue(hasta(300, () -> d.getAccion() == 5), "duerme");
		p.ticks(2);
		assertTrue(ve(d, "parpados"));
		// Asleep, only the body model is drawn; the glow layer is dropped.
		assertEquals(1, modelos(d).size());

		// El guardia que ve un monstruo se come el sándwich y crece: cejas furiosas y brazos al cielo, abiertos.
		Bolsillin g = wimbly(Clase.GUARDIA, -6.5, 6.5);
		Husk z = poner(new Husk(EntityTypes.HUSK, p.servidor().overworld()), -6.5, 12.5);
		assertTrue(hasta(60, () -> g.getAccion() == 17), "crece");
		p.ticks(10);
		// Right arm above 0.8 and left below -0.8 about z means both arms spread outward.
		assertTrue(ve(g, "ceja_der") && giro(g, "brazo_der", 2) > 0.8 && giro(g, "brazo_izq", 2) < -0.8);
		z.kill(p.servidor().overworld());

		// La ocultista golpeada se enoja (cejas, ojos entrecerrados) y hechiza (abre los brazos).
		Bolsillin o = wimbly(Clase.OCULTISTA, 0.5, 6.5);
		p.ticks(2);
		j.atacar(o);
		// Action 10 (angry) comes first, then 9 (casting) below.
		assertTrue(hasta(40, () -> o.getAccion() == 10));
		p.ticks(2);
		assertTrue(ve(o, "ceja_der") && ve(o, "parpados"));
		assertTrue(hasta(40, () -> o.getAccion() == 9));
		p.ticks(25);
		// While casting the eyelids open again but the brows stay.
		assertTrue(ve(o, "ceja_der") && !ve(o, "parpados"));
		assertTrue(giro(o, "brazo_der", 2) > 1, "brazos abiertos");
	}

	/** Vértices de piel y de carne del jugador en el último cuadro. */
	private List<SubmitNodeStorage.Vertice> vertices(Entity e, boolean carne) {
		// Vertices on herida.png are flesh; any other texture counts as skin.
		return p.cuadro().geometrias.stream().filter(g -> g.entidad() == e && g.tipo().textura().getPath().equals("textures/entity/herida.png") == carne)
			.flatMap(g -> g.vertices().stream()).toList();
	}

	@Test
	void elJugadorHeridoPierdeSuPielCuadritoACuadritoYElBrazoSuObjeto() {
		p.mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
		j.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
		j.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.EMERALD));
		p.ticks(2);
		Entity yo = p.mc.player;
		// Both hands hold an item at first, drawn right then left.
		assertEquals(List.of(HumanoidArm.RIGHT, HumanoidArm.LEFT), p.cuadro().objetos.stream().map(SubmitNodeStorage.Objeto::brazo).toList());
		assertTrue(ve(yo, "left_arm") && p.cuadro().geometrias.isEmpty());

		// El hechizo le quita el brazo izquierdo (lado 2): se esconde el brazo de siempre y se pinta por cuadritos.
		Mutilado.fijar(j, 2);
		p.ticks(1);
		assertFalse(ve(yo, "left_arm") || ve(yo, "left_sleeve"));
		assertTrue(ve(yo, "right_arm"));
		assertEquals(List.of(HumanoidArm.RIGHT), p.cuadro().objetos.stream().map(SubmitNodeStorage.Objeto::brazo).toList());
		int piel = vertices(yo, false).size();
		assertTrue(piel > 0 && vertices(yo, true).isEmpty());
		// cada cara gira hacia fuera, hacia su normal, y no se descarta por el dorso
		List<SubmitNodeStorage.Vertice> vs = vertices(yo, false);
		// Vertices come in quads of four; the cross of the first two edges must point along the
		// stored normal, so each face is wound outward.
		for (int i = 0; i < vs.size(); i += 4) {
			Vector3f a = vs.get(i + 1).posicion.sub(vs.get(i).posicion, new Vector3f());
			Vector3f b = vs.get(i + 2).posicion.sub(vs.get(i + 1).posicion, new Vector3f());
			assertTrue(a.cross(b).dot(vs.get(i).normal) > 0, "cara " + i / 4);
		}
		// Con el tiempo los cuadritos se ponen morados, se quitan y dejan ver la carne.
		boolean morado = false;
		for (int i = 0; i < 200; i++) {
			p.ticks(1);
			morado |= vertices(yo, false).stream().anyMatch(v -> v.color == 0xFFC85AFF);
		}
		assertTrue(morado);
		// Fewer skin vertices than at the start means squares were removed.
		assertTrue(vertices(yo, false).size() < piel);
		assertFalse(vertices(yo, true).isEmpty());

		// Curado, vuelve el brazo con su objeto.
		Mutilado.fijar(j, 0);
		p.ticks(1);
		assertTrue(ve(yo, "left_arm") && p.cuadro().geometrias.isEmpty());
		// Both held items are drawn again.
		assertEquals(2, p.cuadro().objetos.size());
	}
}
