// Stand-in for the host's ClientAsset.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import java.util.*;
import java.util.function.*;

public class ClientAsset {
	public static class Texture {
		public Identifier texturePath() { return null; }
	}
}
