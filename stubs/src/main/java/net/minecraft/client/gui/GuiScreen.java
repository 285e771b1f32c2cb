// Stand-in for Minecraft 1.12.2's GuiScreen: a screen with its size, font and key handling.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l, field_146295_m;
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {}

    public void func_146274_d() {}

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {}

    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    /** A key press reaching the screen. */
    public void pressKey(int keyCode) { func_73869_a((char) 0, keyCode); }

    public void func_146281_b() {}

    /** The tooltip of a stack: its name, then the lines mods add. */
    public static List<String> func_191927_a(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        // Only the display name comes before the event's lines; Minecraft's tooltip also adds
        // enchantments, lore and other item lines.
        lines.add(stack.func_82833_r());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, Minecraft.func_71410_x().field_71439_g, lines));
        return lines;
    }
}
