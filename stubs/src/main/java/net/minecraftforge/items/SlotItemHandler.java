// Stand-in for Forge's SlotItemHandler: a container slot backed by an item handler.
package net.minecraftforge.items;

import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler handler;
    private final int index;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
        this.index = index;
    }

    @Override public ItemStack func_75211_c() { return handler.getStackInSlot(index); }

    @Override public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) handler).setStackInSlot(index, stack);
        func_75218_e();
    }

    /**
     * This tests against the slot's current contents, while Forge empties a modifiable slot first
     * for this check.
     */
    @Override public boolean func_75214_a(ItemStack stack) {
        return !stack.func_190926_b() && handler.insertItem(index, stack, true).func_190916_E() < stack.func_190916_E();
    }

    @Override public int func_75219_a() { return handler.getSlotLimit(index); }
}
