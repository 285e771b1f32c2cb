/*
 * Resolves which bag stack a GUI request refers to, then builds a BagContainer on the server, or a
 * BagGui over a new BagContainer on the client; a null return when no bag is found opens nothing.
 */
package rcp;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/** 袋 GUI 打开入口。GUI ID 0。 */
public class BagGuiHandler implements IGuiHandler {
    public static final int GUI_ID = 0;

    @Override
    public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        // Tries x first (the slot onRightClick sends), then the id, then the first bag in the main
        // inventory list.
        ItemStack stack = BagHandler.bagAt(player, x);
        if (stack == null) stack = BagHandler.bagAt(player, id);
        if (stack == null) stack = BagHandler.findBag(player);
        return stack == null ? null : new BagContainer(player, stack);
    }
    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        ItemStack stack = BagHandler.bagAt(player, x);
        if (stack == null) stack = BagHandler.bagAt(player, id);
        if (stack == null) stack = BagHandler.findBag(player);
        return stack == null ? null : new BagGui(new BagContainer(player, stack));
    }
}
