// Stand-in for the host's resource manager: lists and reads the data files on the class path (folders and jars).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

public final class Recursos {
	private Recursos() {}

	/** Paths of the files under a folder ("data/"), relative to the class path, sorted. */
	public static TreeSet<String> listar(String carpeta) {
		TreeSet<String> rutas = new TreeSet<>();
		try {
			// Each class-path root is read, and no pack order applies: a path found in two roots
			// is listed once, and json reads whichever copy the class loader finds first.
			Enumeration<URL> urls = Recursos.class.getClassLoader().getResources(carpeta);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					Path raiz = Paths.get(url.toURI());
					try (Stream<Path> s = Files.walk(raiz)) {
						s.filter(Files::isRegularFile).forEach(p ->
							rutas.add(carpeta + raiz.relativize(p).toString().replace('\\', '/')));
					}
				} else if ("jar".equals(url.getProtocol())) {
					var jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (JarEntry e : java.util.Collections.list(jar.entries()))
						if (!e.isDirectory() && e.getName().startsWith(carpeta)) rutas.add(e.getName());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("No se pudo listar " + carpeta, e);
		}
		return rutas;
	}

	public static JsonElement json(String ruta) {
		try (InputStream in = Recursos.class.getClassLoader().getResourceAsStream(ruta)) {
			if (in == null) throw new IllegalArgumentException("No existe " + ruta);
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new IllegalStateException("No se pudo leer " + ruta, e);
		}
	}
}
