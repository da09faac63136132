// Stand-in for the host's vanilla commands: the lines that the mod and its self-tests send, parsed in the forms they write
// (summon, data merge entity, damage, effect, tp, fill, time, weather, gamerule, kill, particle, stopsound, execute,
// gamemode, give, clear, forceload, locate structure), with the selectors @a @p @s @e[type=…,tag=…,distance=..N], names and UUIDs.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Estructuras;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class ComandosVanilla {
	private ComandosVanilla() {}

	/** Reads a command line word by word; an SNBT compound or a selector's brackets count as one word. */
	private static final class Lector {
		private final String texto;
		private int i;

		Lector(String texto) { this.texto = texto; }

		boolean queda() {
			while (i < texto.length() && texto.charAt(i) == ' ') i++;
			return i < texto.length();
		}

		String palabra() throws CommandSyntaxException {
			if (!queda()) throw new CommandSyntaxException("Unknown or incomplete command: " + texto);
			int ini = i, nivel = 0;
			while (i < texto.length()) {
				char c = texto.charAt(i);
				if (c == '[' || c == '{') nivel++;
				else if (c == ']' || c == '}') nivel--;
				else if (c == ' ' && nivel == 0) break;
				i++;
			}
			return texto.substring(ini, i);
		}

		String opcional(String porDefecto) throws CommandSyntaxException { return queda() ? palabra() : porDefecto; }

		String resto() {
			queda();
			return texto.substring(i);
		}

		CompoundTag nbt() throws CommandSyntaxException {
			if (!queda()) return new CompoundTag();
			CompoundTag c = new CompoundTag();
			i += TagParser.leerCompuesto(texto.substring(i), c);
			return c;
		}

		double numero(double base) throws CommandSyntaxException {
			String p = palabra();
			try {
				// Local coordinates (^) are not read here, unlike Minecraft; such a word fails as
				// a number.
				if (p.startsWith("~")) return base + (p.length() > 1 ? Double.parseDouble(p.substring(1)) : 0);
				return Double.parseDouble(p);
			} catch (NumberFormatException e) {
				throw new CommandSyntaxException("Expected a number: " + p);
			}
		}

		int entero() throws CommandSyntaxException {
			String p = palabra();
			try {
				return Integer.parseInt(p);
			} catch (NumberFormatException e) {
				throw new CommandSyntaxException("Invalid integer '" + p + "'");
			}
		}

		Vec3 posicion(Vec3 base) throws CommandSyntaxException {
			return new Vec3(numero(base.x), numero(base.y), numero(base.z));
		}

		/** A block position: an integer coordinate stays as given, a decimal one is rounded down. */
		BlockPos bloque(Vec3 base) throws CommandSyntaxException {
			return BlockPos.containing(numero(base.x), numero(base.y), numero(base.z));
		}
	}

	private static Identifier id(String texto) {
		return Identifier.parse(texto.startsWith("#") ? texto.substring(1) : texto);
	}

	static int ejecutar(CommandSourceStack fuente, String linea) throws CommandSyntaxException {
		Lector l = new Lector(linea);
		String comando = l.palabra();
		ServerLevel nivel = fuente.getLevel();
		switch (comando) {
			case "summon": return summon(fuente, l);
			case "data": return data(fuente, l);
			case "damage": return damage(fuente, l);
			case "effect": return effect(fuente, l);
			case "tp":
			case "teleport": return tp(fuente, l);
			case "fill": return fill(fuente, l);
			case "kill": {
				List<Entity> objetivos = entidades(fuente, l.opcional("@s"));
				for (Entity e : objetivos) e.kill(nivel);
				fuente.sendSuccess(() -> Component.literal("Killed " + objetivos.size() + " entities"), true);
				return objetivos.size();
			}
			case "time": {
				String que = l.palabra();
				if (!que.equals("set") && !que.equals("add")) throw new CommandSyntaxException("Incorrect argument for command: " + linea);
				String v = l.palabra();
				long t = switch (v) {
					case "day" -> 1000;
					case "noon" -> 6000;
					case "night" -> 13000;
					case "midnight" -> 18000;
					// Minecraft also reads time units such as 1d, 20s or 100t; here any word but
					// the four names goes straight to Long.parseLong.
					default -> Long.parseLong(v);
				};
				long nuevo = que.equals("set") ? t : nivel.getDayTime() + t;
				nivel.setDayTime(nuevo);
				fuente.sendSuccess(() -> Component.literal("Set the time to " + nuevo), true);
				return (int) Math.floorMod(nuevo, 24000L);
			}
			case "weather": {
				String tiempo = l.palabra();
				switch (tiempo) {
					// Durations are fixed at 6000 ticks and no duration argument is read;
					// Minecraft takes an optional duration and otherwise picks a random one.
					case "clear" -> nivel.setWeatherParameters(6000, 0, false, false);
					case "rain" -> nivel.setWeatherParameters(0, 6000, true, false);
					case "thunder" -> nivel.setWeatherParameters(0, 6000, true, true);
					default -> throw new CommandSyntaxException("Incorrect argument for command: " + linea);
				}
				fuente.sendSuccess(() -> Component.literal("Set the weather to " + tiempo), true);
				return 1;
			}
			case "gamerule": {
				String regla = l.palabra();
				String valor = l.palabra();
				switch (regla) {
					// Only these two rules are known; Boolean.parseBoolean turns any word other
					// than true into false, where Minecraft rejects a value that is not a boolean.
					case "doDaylightCycle" -> nivel.setCicloDelDia(Boolean.parseBoolean(valor));
					case "doWeatherCycle" -> nivel.setCicloDelTiempo(Boolean.parseBoolean(valor));
					default -> throw new CommandSyntaxException("Incorrect argument for command: gamerule " + regla);
				}
				fuente.sendSuccess(() -> Component.literal("Gamerule " + regla + " is now set to: " + valor), true);
				return 1;
			}
			case "particle": {
				Identifier tipo = id(l.palabra());
				var particula = BuiltInRegistries.PARTICLE_TYPE.getValue(tipo);
				if (!(particula instanceof ParticleOptions opciones)) throw new CommandSyntaxException("Unknown particle: " + tipo);
				Vec3 p = l.queda() ? l.posicion(fuente.getPosition()) : fuente.getPosition();
				double dx = l.queda() ? l.numero(0) : 0, dy = l.queda() ? l.numero(0) : 0, dz = l.queda() ? l.numero(0) : 0;
				double velocidad = l.queda() ? l.numero(0) : 0;
				int cantidad = l.queda() ? l.entero() : 0;
				nivel.sendParticles(opciones, p.x, p.y, p.z, cantidad, dx, dy, dz, velocidad);
				return 1;
			}
			case "stopsound": {
				List<ServerPlayer> jugadores = jugadores(fuente, l.palabra());
				String fuenteSonido = l.opcional("*");
				Identifier sonido = l.queda() ? id(l.palabra()) : null;
				for (ServerPlayer j : jugadores)
					j.connection.send(new net.minecraft.network.protocol.game.ClientboundStopSoundPacket(sonido, fuenteSonido));
				return jugadores.size();
			}
			case "execute": return execute(fuente, l);
			case "gamemode": {
				String nombre = l.palabra();
				GameType modo = null;
				for (GameType g : GameType.values()) if (g.name().toLowerCase(java.util.Locale.ROOT).equals(nombre)) modo = g;
				if (modo == null) throw new CommandSyntaxException("Unknown game mode: " + nombre);
				List<ServerPlayer> jugadores = l.queda() ? jugadores(fuente, l.palabra()) : List.of(fuente.getPlayerOrException());
				for (ServerPlayer j : jugadores) j.setGameMode(modo);
				return jugadores.size();
			}
			case "give": {
				List<ServerPlayer> jugadores = jugadores(fuente, l.palabra());
				Item item = item(l.palabra());
				// The whole count goes into one stack here; Minecraft's give splits it by the
				// item's maximum stack size.
				int n = l.queda() ? l.entero() : 1;
				for (ServerPlayer j : jugadores) {
					ItemStack s = new ItemStack(item, n);
					if (!j.getInventory().add(s)) j.drop(s, false);
				}
				fuente.sendSuccess(() -> Component.literal("Gave " + n + " [" + BuiltInRegistries.ITEM.getKey(item) + "] to " + jugadores.size() + " players"), true);
				return jugadores.size();
			}
			case "clear": {
				List<ServerPlayer> jugadores = l.queda() ? jugadores(fuente, l.palabra()) : List.of(fuente.getPlayerOrException());
				Item item = l.queda() ? item(l.palabra()) : null;
				int quitados = 0;
				for (ServerPlayer j : jugadores) {
					var inv = j.getInventory();
					for (int i = 0; i < inv.getContainerSize(); i++) {
						ItemStack s = inv.getItem(i);
						if (s.isEmpty() || (item != null && !s.is(item))) continue;
						quitados += s.getCount();
						inv.setItem(i, ItemStack.EMPTY);
					}
				}
				// No max-count argument is read, and zero removed is returned quietly; Minecraft
				// reports an error when no items were found.
				return quitados;
			}
			case "forceload": {
				if (!l.palabra().equals("add")) throw new CommandSyntaxException("Incorrect argument for command: " + linea);
				int x1 = (int) Math.floor(l.numero(fuente.getPosition().x)), z1 = (int) Math.floor(l.numero(fuente.getPosition().z));
				int x2 = x1, z2 = z1;
				if (l.queda()) {
					x2 = (int) Math.floor(l.numero(fuente.getPosition().x));
					z2 = (int) Math.floor(l.numero(fuente.getPosition().z));
				}
				int n = 0;
				for (int cx = Math.min(x1, x2) >> 4; cx <= Math.max(x1, x2) >> 4; cx++)
					for (int cz = Math.min(z1, z2) >> 4; cz <= Math.max(z1, z2) >> 4; cz++) {
						nivel.setChunkForced(cx, cz, true);
						n++;
					}
				final int total = n;
				fuente.sendSuccess(() -> Component.literal("Marked " + total + " chunks to be force loaded"), true);
				return n;
			}
			case "locate": {
				if (!l.palabra().equals("structure")) throw new CommandSyntaxException("Incorrect argument for command: " + linea);
				String cual = l.palabra();
				BlockPos desde = BlockPos.containing(fuente.getPosition().x, fuente.getPosition().y, fuente.getPosition().z);
				BlockPos hallado;
				if (cual.startsWith("#")) {
					hallado = nivel.findNearestMapStructure(TagKey.create(Registries.STRUCTURE, id(cual)), desde, 100, false);
				} else {
					Structure estructura = Estructuras.estructura(id(cual));
					if (estructura == null) throw new CommandSyntaxException("There is no structure with type \"" + cual + "\"");
					hallado = nivel.buscarEstructura(estructura, desde, 100);
				}
				if (hallado == null) throw new CommandSyntaxException("Could not find a structure of type \"" + cual + "\" nearby");
				int distancia = (int) Math.floor(Math.hypot(hallado.getX() - desde.getX(), hallado.getZ() - desde.getZ()));
				fuente.sendSuccess(() -> Component.literal("The nearest " + cual + " is at [" + hallado.getX() + ", ~, "
					+ hallado.getZ() + "] (" + distancia + " blocks away)"), false);
				return distancia;
			}
			default: throw new CommandSyntaxException("Unknown or incomplete command: " + linea);
		}
	}

	private static Item item(String texto) throws CommandSyntaxException {
		Item item = BuiltInRegistries.ITEM.getValue(id(texto));
		if (item == null) throw new CommandSyntaxException("Unknown item '" + texto + "'");
		return item;
	}

	private static int summon(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		Identifier tipoId = id(l.palabra());
		EntityType<?> tipo = BuiltInRegistries.ENTITY_TYPE.getValue(tipoId);
		if (tipo == null) throw new CommandSyntaxException("Can't find element '" + tipoId + "' of type 'minecraft:entity_type'");
		Vec3 p = l.queda() ? l.posicion(fuente.getPosition()) : fuente.getPosition();
		CompoundTag datos = l.nbt();
		// Minecraft also runs a mob's finalizeSpawn when no NBT is given; nothing like that
		// happens here.
		Entity e = tipo.create(fuente.getLevel(), EntitySpawnReason.COMMAND);
		if (e == null) throw new CommandSyntaxException("Unable to summon entity");
		e.snapTo(p.x, p.y, p.z, e.getYRot(), e.getXRot());
		e.load(datos);
		if (fuente.getLevel().getEntity(e.getUUID()) != null) throw new CommandSyntaxException("Unable to summon entity due to duplicate UUIDs");
		fuente.getLevel().addFreshEntity(e);
		fuente.sendSuccess(() -> Component.literal("Summoned new " + e.getName().getString()), true);
		return 1;
	}

	private static int data(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		if (!l.palabra().equals("merge") || !l.palabra().equals("entity"))
			throw new CommandSyntaxException("Incorrect argument for command: data");
		List<Entity> objetivos = entidades(fuente, l.palabra());
		if (objetivos.size() != 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
		if (objetivos.get(0) instanceof ServerPlayer) throw new CommandSyntaxException("Unable to modify player data");
		objetivos.get(0).load(l.nbt());
		return 1;
	}

	private static int damage(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		List<Entity> objetivos = entidades(fuente, l.palabra());
		if (objetivos.size() != 1) throw new CommandSyntaxException("Only one entity is allowed, but the provided selector allows more than one");
		float cantidad = (float) l.numero(0);
		Identifier tipo = l.queda() ? id(l.palabra()) : Identifier.withDefaultNamespace("generic");
		Entity causante = null;
		if (l.queda()) {
			if (!l.palabra().equals("by")) throw new CommandSyntaxException("Incorrect argument for command: damage");
			List<Entity> por = entidades(fuente, l.palabra());
			if (!por.isEmpty()) causante = por.get(0);
		}
		Entity e = objetivos.get(0);
		if (!e.hurtServer(fuente.getLevel(), e.damageSources().source(tipo, causante), cantidad))
			throw new CommandSyntaxException("Target either isn't invulnerable or can't take that much damage");
		fuente.sendSuccess(() -> Component.literal("Applied " + cantidad + " damage to " + e.getName().getString()), true);
		return 1;
	}

	private static int effect(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		String que = l.palabra();
		List<Entity> objetivos = entidades(fuente, l.palabra());
		Holder<MobEffect> efecto = null;
		if (l.queda()) {
			Identifier id = id(l.palabra());
			efecto = BuiltInRegistries.MOB_EFFECT.get(id).orElseThrow(() -> new CommandSyntaxException("Unknown effect: " + id));
		}
		int n = 0;
		if (que.equals("give")) {
			if (efecto == null) throw new CommandSyntaxException("Incorrect argument for command: effect give");
			// Only an integer is read, 30 by default and always times 20; Minecraft also accepts
			// infinite and reads an instant effect's duration in ticks.
			int segundos = l.queda() ? l.entero() : 30;
			int amplificador = l.queda() ? l.entero() : 0;
			boolean ocultas = l.queda() && Boolean.parseBoolean(l.palabra());
			for (Entity e : objetivos)
				if (e instanceof LivingEntity v && v.addEffect(new MobEffectInstance(efecto, segundos * 20, amplificador, false, !ocultas))) n++;
		} else if (que.equals("clear")) {
			for (Entity e : objetivos) {
				if (!(e instanceof LivingEntity v)) continue;
				if (efecto != null ? v.removeEffect(efecto) : v.removeAllEffects()) n++;
			}
		} else throw new CommandSyntaxException("Incorrect argument for command: effect " + que);
		if (n == 0) throw new CommandSyntaxException("Nothing changed");
		return n;
	}

	private static int tp(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		List<Entity> objetivos = entidades(fuente, l.palabra());
		Vec3 p = l.posicion(fuente.getPosition());
		Float yaw = null, pitch = null;
		Vec3 mirar = null;
		// Unlike Minecraft, facing takes only a position (not facing entity), the rotation words
		// take no ~, and a destination entity in place of coordinates is not read.
		if (l.queda()) {
			String w = l.palabra();
			if (w.equals("facing")) mirar = l.posicion(fuente.getPosition());
			else {
				yaw = (float) Double.parseDouble(w);
				pitch = (float) l.numero(0);
			}
		}
		for (Entity e : objetivos) {
			float y = yaw != null ? yaw : e.getYRot(), x = pitch != null ? pitch : e.getXRot();
			if (mirar != null) {
				double dx = mirar.x - p.x, dy = mirar.y - (p.y + e.getEyeHeight()), dz = mirar.z - p.z;
				y = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
				x = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
			}
			e.snapTo(p.x, p.y, p.z, y, x);
			if (e instanceof LivingEntity v) v.setYHeadRot(y);
		}
		return objetivos.size();
	}

	private static int fill(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		BlockPos a = l.bloque(fuente.getPosition()), b = l.bloque(fuente.getPosition());
		String texto = l.palabra();
		int corchete = texto.indexOf('[');
		Block bloque = BuiltInRegistries.BLOCK.getValue(id(corchete < 0 ? texto : texto.substring(0, corchete)));
		if (bloque == null) throw new CommandSyntaxException("Unknown block type '" + texto + "'");
		// The [properties] part is dropped and the default state placed, where Minecraft applies
		// the given properties.
		BlockState estado = bloque.defaultBlockState();
		ServerLevel nivel = fuente.getLevel();
		int n = 0;
		// Every position is counted; Minecraft counts only blocks that actually changed and
		// refuses areas over its volume limit.
		for (BlockPos p : BlockPos.betweenClosed(a, b)) {
			nivel.setBlock(p, estado, 3);
			n++;
		}
		final int total = n;
		fuente.sendSuccess(() -> Component.literal("Successfully filled " + total + " block(s)"), true);
		return n;
	}

	private static int execute(CommandSourceStack fuente, Lector l) throws CommandSyntaxException {
		List<CommandSourceStack> fuentes = new ArrayList<>(List.of(fuente));
		while (true) {
			String paso = l.palabra();
			List<CommandSourceStack> siguientes = new ArrayList<>();
			switch (paso) {
				case "run": {
					String resto = l.resto();
					int total = 0;
					for (CommandSourceStack f : fuentes) total += f.getServer().getCommands().ejecutarOFallar(f, resto);
					return total;
				}
				case "as": {
					String selector = l.palabra();
					for (CommandSourceStack f : fuentes) for (Entity e : entidades(f, selector)) siguientes.add(f.withEntity(e));
					break;
				}
				case "at": {
					String selector = l.palabra();
					for (CommandSourceStack f : fuentes)
						for (Entity e : entidades(f, selector))
							siguientes.add(f.withPosition(e.position()).withRotation(new Vec2(e.getXRot(), e.getYRot())));
					break;
				}
				case "positioned": {
					// Relative coordinates resolve against the first source only, and that one
					// position goes to every source; Minecraft resolves them for each source.
					Vec3 p = l.posicion(fuentes.get(0).getPosition());
					for (CommandSourceStack f : fuentes) siguientes.add(f.withPosition(p));
					break;
				}
				case "rotated": {
					float yaw = (float) l.numero(0), pitch = (float) l.numero(0);
					for (CommandSourceStack f : fuentes) siguientes.add(f.withRotation(new Vec2(pitch, yaw)));
					break;
				}
				default: throw new CommandSyntaxException("Incorrect argument for command: execute " + paso);
			}
			fuentes = siguientes;
		}
	}

	private static List<ServerPlayer> jugadores(CommandSourceStack fuente, String selector) throws CommandSyntaxException {
		List<ServerPlayer> r = new ArrayList<>();
		for (Entity e : entidades(fuente, selector)) if (e instanceof ServerPlayer j) r.add(j);
		if (r.isEmpty()) throw new CommandSyntaxException("No player was found");
		return r;
	}

	/** The entities a selector, a player's name or a UUID names; none found is an error, as in the game. */
	static List<Entity> entidades(CommandSourceStack fuente, String selector) throws CommandSyntaxException {
		ServerLevel nivel = fuente.getLevel();
		List<Entity> r = new ArrayList<>();
		if (!selector.startsWith("@")) {
			try {
				Entity e = nivel.getEntity(UUID.fromString(selector));
				if (e != null) r.add(e);
			} catch (IllegalArgumentException noEsUuid) {
				for (ServerPlayer j : fuente.getServer().getPlayerList().getPlayers())
					if (j.getName().getString().equals(selector)) r.add(j);
			}
			if (r.isEmpty()) throw new CommandSyntaxException(selector.contains("-") ? "No entity was found" : "No player was found");
			return r;
		}
		char tipo = selector.charAt(1);
		if (tipo == 's') {
			if (fuente.getEntity() != null) r.add(fuente.getEntity());
			if (r.isEmpty()) throw new CommandSyntaxException("No entity was found");
			return r;
		}
		Identifier tipoId = null;
		List<String> etiquetas = new ArrayList<>();
		double distancia = -1;
		int limite = tipo == 'p' ? 1 : Integer.MAX_VALUE;
		int corchete = selector.indexOf('[');
		if (corchete > 0) {
			for (String arg : selector.substring(corchete + 1, selector.length() - 1).split(",")) {
				String[] kv = arg.split("=", 2);
				switch (kv[0].trim()) {
					case "type" -> tipoId = id(kv[1].trim());
					case "tag" -> etiquetas.add(kv[1].trim());
					// Only an upper bound is meant: the dots are removed and the number kept as
					// the greatest distance; Minecraft's N.. and N..M ranges are not read as such.
					case "distance" -> distancia = Double.parseDouble(kv[1].trim().replace("..", ""));
					case "limit" -> limite = Integer.parseInt(kv[1].trim());
					default -> throw new CommandSyntaxException("Unknown option '" + kv[0] + "'");
				}
			}
		}
		List<? extends Entity> candidatas = tipo == 'e'
			? nivel.entidades()
			: nivel.players();
		Vec3 origen = fuente.getPosition();
		for (Entity e : candidatas) {
			// Dead entities are skipped for every selector here; Minecraft's @a still lists dead
			// players.
			if (!e.isAlive()) continue;
			// id drops a leading #, so a type tag is matched as a plain type id, and ! negation is
			// not handled, unlike Minecraft.
			if (tipoId != null && !tipoId.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))) continue;
			if (!e.entityTags().containsAll(etiquetas)) continue;
			if (distancia >= 0 && e.distanceToSqr(origen) > distancia * distancia) continue;
			r.add(e);
		}
		if (tipo == 'p') r.sort(Comparator.comparingDouble(e -> e.distanceToSqr(origen)));
		if (r.size() > limite) r = new ArrayList<>(r.subList(0, limite));
		if (r.isEmpty()) throw new CommandSyntaxException(tipo == 'e' ? "No entity was found" : "No player was found");
		return r;
	}
}
