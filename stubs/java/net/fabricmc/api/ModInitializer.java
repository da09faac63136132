// Stand-in for the host's ModInitializer.
package net.fabricmc.api;

import java.util.*;
import java.util.function.*;

public interface ModInitializer {
	void onInitialize();
}
