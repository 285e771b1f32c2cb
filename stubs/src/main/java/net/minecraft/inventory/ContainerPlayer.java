// Stand-in for Minecraft 1.12.2's ContainerPlayer: the player's own inventory screen.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer inventory) {
        // Only 36 main slots, where the game has 46.
        for (int i = 0; i < 36; i++) func_75146_a(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
    }

    @Override public boolean func_75145_c(EntityPlayer player) { return true; }
}
