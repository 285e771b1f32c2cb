/*
 * A bag slot that asks its BagInventory whether a stack may go into this slot's index, reading
 * that index reflectively from Slot.
 */
package rcp;

import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * 袋子的单格：能否放入交给 BagInventory.isItemValid 判断。
 * 槽位号通过反射直接读 Slot.field_75225_a，读不到时按 0 处理。
 */
public class BagSlot extends SlotItemHandler {

    private final BagInventory bag;

    public BagSlot(BagInventory handler, int index, int x, int y) {
        super(handler, index, x, y);
        this.bag = handler;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return bag.isItemValid(getSlotIndex(), stack);
    }

    /**
     * Falls back to 0 when the field cannot be read or is not an Integer, so the check then runs
     * against the first slot.
     */
    private int getSlotIndex() {
        try {
            Object value = Ref.get(this, Slot.class, "field_75225_a");
            return value instanceof Integer ? (Integer) value : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
