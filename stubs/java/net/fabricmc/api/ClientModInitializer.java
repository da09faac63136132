// Stand-in for the host's ClientModInitializer: a "client" entrypoint, called after the "main" ones on the client.
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
