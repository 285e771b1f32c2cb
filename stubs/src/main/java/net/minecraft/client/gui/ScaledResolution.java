// Stand-in for Minecraft 1.12.2's ScaledResolution: a 854x480 display at scale 2.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    public ScaledResolution(Minecraft mc) {}

    /**
     * Fixed, unlike Minecraft's window-based scale.
     */
    public int func_78326_a() { return 427; }
    public int func_78328_b() { return 240; }
}
