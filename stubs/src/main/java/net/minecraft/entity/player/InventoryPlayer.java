// Stand-in for Minecraft 1.12.2's InventoryPlayer: 36 main slots, armour, off hand and the cursor.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    public final List<ItemStack> field_70462_a = new ArrayList<>(Collections.nCopies(36, ItemStack.field_190927_a));
    public final List<ItemStack> field_70460_b = new ArrayList<>(Collections.nCopies(4, ItemStack.field_190927_a));
    public final List<ItemStack> field_184439_c = new ArrayList<>(Collections.nCopies(1, ItemStack.field_190927_a));
    public int field_70461_bn;
    private ItemStack cursor = ItemStack.field_190927_a;

    /**
     * Any main slot can be held here, where the game returns an empty stack unless the index is a
     * hotbar slot.
     */
    public ItemStack func_70448_g() { return field_70462_a.get(field_70461_bn); }
    public ItemStack func_70445_o() { return cursor; }
    public void func_70437_b(ItemStack stack) { cursor = stack; }

    /** Merges into matching stacks, then fills empty slots; shrinks the given stack by what it took. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int before = stack.func_190916_E();
        int limit = Math.min(64, stack.func_77976_d());
        // Merges into main slots only, in slot order, where the game tries the held slot and the
        // off hand first.
        for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
            for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
                ItemStack slot = field_70462_a.get(i);
                if (pass == 0 && !slot.func_190926_b() && ItemStack.canMerge(slot, stack)) {
                    int put = Math.min(stack.func_190916_E(), limit - slot.func_190916_E());
                    if (put <= 0) continue;
                    slot.func_190917_f(put);
                    stack.func_190918_g(put);
                } else if (pass == 1 && slot.func_190926_b()) {
                    ItemStack put = stack.func_77946_l();
                    put.func_190920_e(Math.min(stack.func_190916_E(), limit));
                    field_70462_a.set(i, put);
                    stack.func_190918_g(put.func_190916_E());
                }
            }
        }
        func_70296_d();
        return stack.func_190916_E() < before;
    }

    @Override public int func_70302_i_() { return 41; }

    @Override public ItemStack func_70301_a(int index) {
        if (index < 36) return field_70462_a.get(index);
        return index < 40 ? field_70460_b.get(index - 36) : field_184439_c.get(0);
    }

    @Override public void func_70299_a(int index, ItemStack stack) {
        if (index < 36) field_70462_a.set(index, stack);
        else if (index < 40) field_70460_b.set(index - 36, stack);
        else field_184439_c.set(0, stack);
    }

    /** The stand-in keeps no save, so there is nothing to mark. */
    @Override public void func_70296_d() {}
}
