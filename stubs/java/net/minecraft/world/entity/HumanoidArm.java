// Stand-in for the host's HumanoidArm.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.*;

public enum HumanoidArm {
	LEFT, RIGHT;
}
