// Stand-in for Fabric Loader's platform agent for Mixin: it tells Mixin the side whose mixins apply (the mod's
// config lists the client ones under "client"). SERVER for the dedicated server's launcher (net.minecraft.server.Main),
// CLIENT for the client's launcher and for the tests, which start the client in-process. The class loader
// bootstraps Mixin on the first class it transforms, before main runs, so the side is read from the JVM's command.
package net.fabricmc.loader.mixin;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.util.Constants;

import java.util.Collection;
import java.util.List;

public class LadoMixin extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
	@Override
	public void init() {}

	@Override
	public String getSideName() {
		String orden = System.getProperty("sun.java.command", "");
		return orden.startsWith("net.minecraft.server.Main") ? Constants.SIDE_SERVER : Constants.SIDE_CLIENT;
	}

	@Override
	public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
}
