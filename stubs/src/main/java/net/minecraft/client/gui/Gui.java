// Stand-in for Minecraft 1.12.2's Gui: rectangles and texture blits.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    /** Plain fills draw no text. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {}

    /** Records a blit of the bound texture. */
    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71466_p.record(x, y, "[" + mc.func_110434_K().bound() + " " + width + "x" + height + "]");
    }
}
