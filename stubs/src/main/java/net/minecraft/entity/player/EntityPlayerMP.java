// Stand-in for Minecraft 1.12.2's EntityPlayerMP: the server's player, connected to the one client.
package net.minecraft.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.Container;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(World world, String name, InventoryPlayer inventory) { super(world, name, inventory); }

    /** Chat goes over the connection to the client. */
    @Override public void func_145747_a(ITextComponent component) { Minecraft.func_71410_x().chat(component); }

    /** Opens the server container, then the client's screen for it. */
    @Override public void openGui(Object mod, int id, World world, int x, int y, int z) {
        // Builds both sides in one call, where Forge opens the server container and sends a packet
        // for the client to build its screen.
        IGuiHandler handler = NetworkRegistry.INSTANCE.guiHandler(mod);
        if (handler == null) return;
        Object container = handler.getServerGuiElement(id, this, world, x, y, z);
        if (!(container instanceof Container)) return;
        field_71070_bA = (Container) container;
        Minecraft mc = Minecraft.func_71410_x();
        Object screen = handler.getClientGuiElement(id, mc.field_71439_g, mc.field_71441_e, x, y, z);
        if (screen instanceof GuiScreen) mc.func_147108_a((GuiScreen) screen);
    }
}
