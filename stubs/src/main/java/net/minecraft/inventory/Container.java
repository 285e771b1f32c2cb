// Stand-in for Minecraft 1.12.2's Container: the slots of an open screen and the clicks on them.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<>();

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public abstract boolean func_75145_c(EntityPlayer player);

    public ItemStack func_82846_b(EntityPlayer player, int index) { return ItemStack.field_190927_a; }

    /** Client and server share their stacks here, so there is nothing to send. */
    public void func_75142_b() {}

    /** A click on a slot: picks up or puts down the cursor stack, or shift-moves the stack. */
    public void click(int index, boolean shift, EntityPlayer player) {
        Slot slot = field_75151_b.get(index);
        if (shift) {
            for (int i = 0; i < 64 && !func_82846_b(player, index).func_190926_b(); i++) {
                if (slot.func_75211_c().func_190926_b()) break;
            }
            return;
        }
        InventoryPlayer inv = player.field_71071_by;
        ItemStack cursor = inv.func_70445_o();
        ItemStack in = slot.func_75211_c();
        if (cursor.func_190926_b()) {
            if (in.func_190926_b()) return;
            inv.func_70437_b(in.func_77946_l());
            slot.func_75215_d(ItemStack.field_190927_a);
            return;
        }
        if (!slot.func_75214_a(cursor)) return;
        int limit = Math.min(slot.func_75219_a(), cursor.func_77976_d());
        if (in.func_190926_b()) {
            int put = Math.min(cursor.func_190916_E(), limit);
            ItemStack placed = cursor.func_77946_l();
            placed.func_190920_e(put);
            slot.func_75215_d(placed);
            cursor.func_190918_g(put);
        } else if (ItemStack.canMerge(in, cursor)) {
            int put = Math.min(cursor.func_190916_E(), limit - in.func_190916_E());
            if (put <= 0) return;
            ItemStack merged = in.func_77946_l();
            merged.func_190917_f(put);
            slot.func_75215_d(merged);
            cursor.func_190918_g(put);
        } else {
            // Swaps without the game's check that the cursor stack fits within the slot's limit.
            slot.func_75215_d(cursor);
            inv.func_70437_b(in);
            return;
        }
        if (cursor.func_190926_b()) inv.func_70437_b(ItemStack.field_190927_a);
    }
}
