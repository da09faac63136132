package com.talderex;

import com.talderex.entity.Avistamiento;
import com.talderex.entity.Bolsillin;
import com.talderex.entity.Clase;
import com.talderex.entity.Gigante;
import com.talderex.entity.Hechizo;
import com.talderex.entity.Trailer;
import com.talderex.item.Objetos;
import com.talderex.net.Mutilado;
import com.talderex.util.Compat;
import com.talderex.world.AldeaEstructura;
import com.talderex.world.PiezaAldea;
import com.talderex.world.Tema;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Talderex implements ModInitializer {
	public static final String MOD = "talderex";
	public static final Logger LOG = LoggerFactory.getLogger(MOD);

	public static Identifier id(String ruta) {
		return Identifier.fromNamespaceAndPath(MOD, ruta);
	}

	/** Etiqueta de los wimblies que salen en /talderex exposicion. */
	public static final String EXPOSICION = "bols_exposicion";

	@Override
	public void onInitialize() {
		// cada wimbly se prepara al cargarse en el mundo
		ServerEntityEvents.ENTITY_LOAD.register((entidad, mundo) -> {
			// ENTITY_LOAD fires both for newly added wimblies and for ones read back from saved
			// chunks, so iniciarAlCargar runs in both cases.
			if (entidad instanceof Bolsillin b) b.iniciarAlCargar();
		});

		// Every class becomes its own entity type named after clase.nombre. All of them share the
		// Bolsillin constructor, a 0.6 × 0.95 hitbox and the same attributes, so the type alone
		// tells the classes apart.
		for (Clase clase : Clase.values()) {
			EntityType<Bolsillin> tipo = Compat.registrarEntidad(
				clase.nombre,
				EntityType.Builder
					.of(Bolsillin::new, MobCategory.CREATURE)
					.sized(0.6f, 0.95f)
					.clientTrackingRange(10));
			clase.tipo = tipo;
			FabricDefaultAttributeRegistry.register(tipo, Bolsillin.atributos());
		}
		Sonidos.iniciar();
		Particulas.iniciar();
		Objetos.iniciar();
		Hechizo.iniciar();
		Avistamiento.iniciar();
		if (Trailer.ACTIVO) Trailer.iniciar();
		Gigante.iniciar();
		Mutilado.iniciar();

		// Estructura de aldea y su pieza.
		StructureType<AldeaEstructura> tipoAldea = () -> AldeaEstructura.CODEC;
		// The structure type is just a supplier of the codec, given as a lambda.
		AldeaEstructura.TIPO = Registry.register(
			BuiltInRegistries.STRUCTURE_TYPE, id("aldea"), tipoAldea);
		PiezaAldea.TIPO = Registry.register(
			BuiltInRegistries.STRUCTURE_PIECE, id("aldea"),
			(StructurePieceType.ContextlessType) PiezaAldea::new);

		CommandRegistrationCallback.EVENT.register((despachador, registros, entorno) -> {
			// un solo árbol de comandos con dos nombres: /wimblies redirige aquí
			LiteralCommandNode<CommandSourceStack> nodo = despachador.register(Commands.literal("talderex")
				.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				// un wimbly de cada oficio en corro alrededor
				.then(Commands.literal("todos").executes(ctx -> {
					ServerLevel nivel = ctx.getSource().getLevel();
					net.minecraft.world.phys.Vec3 centro = ctx.getSource().getPosition();
					Clase[] clases = Clase.values();
					int n = 0;
					for (int i = 0; i < clases.length; i++) {
						Bolsillin b = Compat.crear(clases[i].tipo, nivel);
						if (b == null) continue;
						// Spreads the wimblies evenly on a circle of radius 3. For example, with
						// eight classes, i = 2 gives a = π/2, which puts that one at (centro.x,
						// centro.z + 3) with yaw 180°, so each faces along the circle.
						double a = (Math.PI * 2 * i) / clases.length;
						Compat.colocar(b, centro.x + Math.cos(a) * 3, centro.y, centro.z + Math.sin(a) * 3,
							(float) Math.toDegrees(a) + 90f);
						b.setPersistenceRequired();
						nivel.addFreshEntity(b);
						n++;
					}
					final int total = n;
					ctx.getSource().sendSuccess(() -> Component.translatable(
						"commands.talderex.todos", total), true);
					// The returned count includes only the wimblies actually added; classes for
					// which Compat.crear returned null are skipped.
					return n;
				}))
				// todos los oficios, con todos sus tonos, frente a ti: el muestrario
				.then(Commands.literal("exposicion").executes(ctx -> exposicion(ctx.getSource())))
				.then(Commands.literal("bioma").executes(ctx -> {
					// el wimbly más cercano en 64 bloques
					CommandSourceStack fuente = ctx.getSource();
					Bolsillin mejor = null;
					// Starting at 64² = 4096 means only wimblies strictly closer than 64 blocks
					// can win, even though the box corners reach farther.
					double d = 64 * 64.0;
					for (var b : fuente.getLevel().getEntitiesOfClass(Bolsillin.class,
						new net.minecraft.world.phys.AABB(fuente.getPosition(), fuente.getPosition()).inflate(64))) {
						double dd = b.distanceToSqr(fuente.getPosition());
						if (dd < d) { d = dd; mejor = b; }
					}
					if (mejor == null) {
						fuente.sendFailure(Component.literal("No hay ningún Wimbly cerca"));
						return 0;
					}
					var w = mejor;
					// el tema que lleva y el que le tocaría por el bioma donde está
					String tema = Tema.values()[Math.floorMod(w.getTema(), Tema.values().length)]
						.name().toLowerCase(java.util.Locale.ROOT);
					// Tema.de may give no theme for this biome, which is shown as "-".
					String aqui = java.util.Optional.ofNullable(Tema.de(fuente.getLevel().getBiome(w.blockPosition())))
						.map(t -> t.name().toLowerCase(java.util.Locale.ROOT)).orElse("-");
					String etiquetas = String.join(", ", w.entityTags());
					fuente.sendSuccess(() -> Component.literal("Wimbly " + w.clase.nombre
						+ ": aspecto = " + tema + " | bioma donde está = " + aqui + " | etiquetas: " + etiquetas), false);
					return 1;
				}))
				// quita los wimblies de la exposición en 256 bloques
				.then(Commands.literal("quitar_exposicion").executes(ctx -> {
					int n = 0;
					// The list is copied before the loop so that discarding entities does not
					// touch the collection being walked. getEntityOrException makes the command
					// fail when it is run from a source that has no entity.
					for (Bolsillin b : new java.util.ArrayList<>(ctx.getSource().getLevel().getEntitiesOfClass(
						Bolsillin.class,
						ctx.getSource().getEntityOrException().getBoundingBox().inflate(256),
						e -> e.entityTags().contains(EXPOSICION)))) {
						b.discard();
						n++;
					}
					final int total = n;
					ctx.getSource().sendSuccess(() -> Component.translatable(
						"commands.talderex.quitar_exposicion", total), true);
					return n;
				}))
			);
			// trailer is attached to the already built node, so /wimblies also reaches it through
			// the redirect.
			if (Trailer.ACTIVO) {
				nodo.addChild(Commands.literal("trailer")
					.executes(ctx -> Trailer.empezar(ctx.getSource().getPlayerOrException(), false))
					.then(Commands.literal("2")
						.executes(ctx -> Trailer.empezar(ctx.getSource().getPlayerOrException(), true)))
					.build());
			}

			// /wimblies, alias de /talderex
			despachador.register(Commands.literal("wimblies")
				.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.redirect(nodo));
		});
		Autoprueba.iniciar();

		LOG.info("Talderex listos: {} clases de criaturas", Clase.values().length);
	}

	/**
	 * Tabla de todos los oficios con todos sus tonos, orientada a donde mira quien
	 * lo pide. El tono se fija con una etiqueta.
	 */
	private static int exposicion(CommandSourceStack fuente) {
		ServerLevel nivel = fuente.getLevel();
		net.minecraft.world.phys.Vec3 centro = fuente.getPosition();
		float yaw = fuente.getRotation().y;
		double r = Math.toRadians(yaw);
		// "delante" y "a un costado" según la orientación del jugador
		double fx = -Math.sin(r), fz = Math.cos(r);
		double dx = -fz, dz = fx;

		Clase[] clases = Clase.values();
		Tema[] temas = Tema.values();
		double paso = 1.4;  // entre tonos
		double fila = 2.2;  // entre oficios
		int n = 0;
		for (int c = 0; c < clases.length; c++) {
			for (int t = 0; t < temas.length; t++) {
				Bolsillin b = Compat.crear(clases[c].tipo, nivel);
				if (b == null) continue;
				// Centres each row on the requester's line of sight: with five themes and paso
				// 1.4, t runs from -2.8 to +2.8.
				double lado = (t - (temas.length - 1) / 2.0) * paso;
				// Class row c sits 3 + 2.2·c blocks ahead, so row 0 is 3 blocks away and row 2 is
				// 7.4 blocks away.
				double x = centro.x + fx * (3 + c * fila) + dx * lado;
				double z = centro.z + fz * (3 + c * fila) + dz * lado;
				// y is the top of the ground at that column, so wimblies stand on the surface even
				// on uneven terrain.
				int y = nivel.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					net.minecraft.util.Mth.floor(x), net.minecraft.util.Mth.floor(z));
				// yaw + 180 turns each wimbly back toward whoever ran the command.
				Compat.colocar(b, x, y, z, yaw + 180f);
				// sin IA el cuerpo no se alinea solo: si no, mirarían de lado
				b.setYHeadRot(yaw + 180f);
				b.setYBodyRot(yaw + 180f);
				// The tag records the Tema index t for this wimbly.
				b.addTag("bols_tema_" + t);
				b.addTag(EXPOSICION);
				// No AI, invulnerable, silent and persistent keep the display in place, unharmed
				// and loaded until quitar_exposicion finds it by the EXPOSICION tag.
				b.setNoAi(true);
				b.setPermanentlyInvulnerable(true);
				b.setSilent(true);
				b.setPersistenceRequired();
				b.setCustomName(Component.literal(clases[c].nombre + " · " + temas[t].name().toLowerCase(java.util.Locale.ROOT)));
				nivel.addFreshEntity(b);
				n++;
			}
		}
		final int total = n;
		fuente.sendSuccess(() -> Component.translatable("commands.talderex.exposicion",
			total, clases.length, temas.length), true);
		return n;
	}
}
