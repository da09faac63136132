// Stand-in for Fabric Loader's Knot class loader: made the JVM's system class loader
// (-Djava.system.class.loader=net.fabricmc.loader.mixin.CargadorMixin), it defines the host's and the
// mod's classes itself, after the real Mixin library applies the mod's mixin config to them.
package net.fabricmc.loader.mixin;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

import java.io.IOException;
import java.io.InputStream;

public class CargadorMixin extends ClassLoader {
	static {
		registerAsParallelCapable();
	}

	private static final String[] DEL_PADRE = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
		"org.objectweb.asm.", "com.google.", "net.fabricmc.loader.mixin.", "org.junit.", "org.opentest4j.",
		"org.apiguardian.", "org.apache.maven.surefire.", "org.slf4j."};

	private static IMixinTransformer transformador;
	private static boolean arrancando;

	public CargadorMixin(ClassLoader padre) { super(padre); }

	private static synchronized IMixinTransformer transformador() {
		if (transformador == null && !arrancando) {
			arrancando = true;
			MixinBootstrap.init();
			// Only this one named config is added in this stub, while Fabric Loader adds every
			// mixin config that each mod lists in its fabric.mod.json.
			Mixins.addConfiguration("talderex.mixins.json");
			ServicioMixin.cambioDeFase.accept(MixinEnvironment.Phase.DEFAULT);
			transformador = ((ServicioMixin) MixinService.getService())
				.interno(IMixinTransformerFactory.class).createTransformer();
		}
		return transformador;
	}

	@Override
	protected Class<?> loadClass(String nombre, boolean resolver) throws ClassNotFoundException {
		for (String p : DEL_PADRE) if (nombre.startsWith(p)) return super.loadClass(nombre, resolver);
		synchronized (getClassLoadingLock(nombre)) {
			Class<?> c = findLoadedClass(nombre);
			if (c == null) {
				byte[] bytes;
				try (InputStream in = getParent().getResourceAsStream(nombre.replace('.', '/') + ".class")) {
					if (in == null) return super.loadClass(nombre, resolver);
					bytes = in.readAllBytes();
				} catch (IOException e) {
					throw new ClassNotFoundException(nombre, e);
				}
				IMixinTransformer t = transformador();
				if (t != null) bytes = t.transformClassBytes(nombre, nombre, bytes);
				c = defineClass(nombre, bytes, 0, bytes.length);
			}
			if (resolver) resolveClass(c);
			return c;
		}
	}
}
