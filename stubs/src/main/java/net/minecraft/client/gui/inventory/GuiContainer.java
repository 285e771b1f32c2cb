// Stand-in for Minecraft 1.12.2's GuiContainer: a screen over a container's slots.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public abstract class GuiContainer extends GuiScreen {
    public Container field_147002_h;
    protected int field_146999_f = 176, field_147000_g = 166;
    protected int field_147003_i, field_147009_r;

    public GuiContainer(Container container) { field_147002_h = container; }

    @Override public void func_73866_w_() {
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    /** Background, then each slot's stack as text, then the foreground from the screen's corner. */
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        for (Slot s : field_147002_h.field_75151_b) {
            ItemStack stack = s.func_75211_c();
            if (!stack.func_190926_b()) {
                field_146289_q.record(field_147003_i + s.field_75223_e, field_147009_r + s.field_75221_f,
                        "[" + stack.func_82833_r() + " x" + stack.func_190916_E() + "]");
            }
        }
        field_146289_q.setOrigin(field_147003_i, field_147009_r);
        func_146979_b(mouseX, mouseY);
        field_146289_q.setOrigin(0, 0);
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY);

    protected void func_146979_b(int mouseX, int mouseY) {}

    /** Draws the tooltip of the stack under the mouse. */
    protected void func_191948_b(int mouseX, int mouseY) {
        for (Slot s : field_147002_h.field_75151_b) {
            int x = field_147003_i + s.field_75223_e, y = field_147009_r + s.field_75221_f;
            if (mouseX < x || mouseX >= x + 16 || mouseY < y || mouseY >= y + 16 || s.func_75211_c().func_190926_b()) continue;
            int row = 0;
            for (String line : func_191927_a(s.func_75211_c())) field_146289_q.record(mouseX + 12, mouseY - 12 + 10 * row++, line);
        }
    }

    /** Esc and the inventory key close the screen. */
    @Override protected void func_73869_a(char typedChar, int keyCode) {
        // Keycode 18 is fixed here; Minecraft checks the inventory key binding, which players can
        // rebind.
        if (keyCode == 1 || keyCode == 18) field_146297_k.func_147108_a(null);
    }

    /** Closing the screen closes the server's container too. */
    @Override public void func_146281_b() {
        NetHandlerPlayServer connection = NetworkRegistry.INSTANCE.clientConnection;
        // Resets the server player's open container directly; Minecraft instead sends a
        // close-window packet that the server handles.
        if (connection != null) connection.field_147369_b.field_71070_bA = connection.field_147369_b.field_71069_bz;
    }
}
