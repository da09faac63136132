// Stand-in for the host's ModInitializer.
package net.fabricmc.api;


public interface ModInitializer {
	void onInitialize();
}
