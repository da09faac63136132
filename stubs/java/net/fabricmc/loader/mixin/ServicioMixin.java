// Stand-in for Fabric Loader's Mixin service: gives the real Mixin library the classes' bytes and the mod's config.
package net.fabricmc.loader.mixin;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class ServicioMixin extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	/** Moves Mixin to another phase; kept from wire. */
	static IConsumer<MixinEnvironment.Phase> cambioDeFase;

	@Override
	public String getName() { return "Talderex/Sustituto"; }

	@Override
	public boolean isValid() { return true; }

	@Override
	public IClassProvider getClassProvider() { return this; }

	@Override
	public IClassBytecodeProvider getBytecodeProvider() { return this; }

	@Override
	public ITransformerProvider getTransformerProvider() { return null; }

	@Override
	public IClassTracker getClassTracker() { return null; }

	@Override
	public IMixinAuditTrail getAuditTrail() { return null; }

	@Override
	public Collection<String> getPlatformAgents() { return List.of(LadoMixin.class.getName()); }

	@Override
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	@Override
	public InputStream getResourceAsStream(String nombre) {
		return ClassLoader.getSystemClassLoader().getResourceAsStream(nombre);
	}

	@Override
	public void wire(MixinEnvironment.Phase fase, IConsumer<MixinEnvironment.Phase> cambio) {
		super.wire(fase, cambio);
		cambioDeFase = cambio;
	}

	/** Mixin's internals (the transformer factory), offered to the service during bootstrap. */
	<T extends org.spongepowered.asm.service.IMixinInternal> T interno(Class<T> tipo) { return getInternal(tipo); }

	@Override
	protected ILogger createLogger(String nombre) { return new LoggerAdapterConsole(nombre); }

	@Override
	public URL[] getClassPath() { return new URL[0]; }

	@Override
	public Class<?> findClass(String nombre) throws ClassNotFoundException {
		return Class.forName(nombre, true, ClassLoader.getSystemClassLoader());
	}

	@Override
	public Class<?> findClass(String nombre, boolean iniciar) throws ClassNotFoundException {
		return Class.forName(nombre, iniciar, ClassLoader.getSystemClassLoader());
	}

	@Override
	public Class<?> findAgentClass(String nombre, boolean iniciar) throws ClassNotFoundException {
		return findClass(nombre, iniciar);
	}

	@Override
	public ClassNode getClassNode(String nombre) throws ClassNotFoundException, IOException {
		return getClassNode(nombre, true);
	}

	@Override
	public ClassNode getClassNode(String nombre, boolean transformar) throws ClassNotFoundException, IOException {
		return getClassNode(nombre, transformar, 0);
	}

	/**
	 * This stub ignores transformar and always parses the raw class-path bytes, although Mixin's
	 * IClassBytecodeProvider contract uses that flag to ask for the class's transformers to run
	 * first.
	 */
	@Override
	public ClassNode getClassNode(String nombre, boolean transformar, int opciones) throws ClassNotFoundException, IOException {
		try (InputStream in = getResourceAsStream(nombre.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(nombre);
			ClassNode nodo = new ClassNode();
			new ClassReader(in).accept(nodo, opciones);
			return nodo;
		}
	}
}
