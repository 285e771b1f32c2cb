/*
 * Builds the bag screen's slot list: 54 bag slots backed by a BagInventory over the bag stack's
 * NBT, then the player's 27 main and 9 hotbar slots. A slot's index follows the order of the
 * addSlot calls, and func_82846_b relies on that order: it sends items from indices below
 * BAG_SLOTS to the player and items from the rest to the bag. Legacy counts are migrated before
 * any slot exists.
 */
package rcp;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * 魔法袋容器：上 54 袋格 + 下 36 玩家背包格，袋格内容存于袋子 ItemStack 的 NBT。
 */
public class BagContainer extends Container {
    /**
     * BAG_SLOTS must equal BAG_ROWS * BAG_COLS (6 * 9 = 54), and BagInventory takes its slot count
     * from it.
     */
    public static final int BAG_ROWS = 6, BAG_COLS = 9, BAG_SLOTS = 54;
    /** 背包格在容器内的起止下标。 */
    public static final int PLAYER_START = BAG_SLOTS, PLAYER_END = BAG_SLOTS + 36;

    private final BagInventory inventory;
    private final ItemStack bagStack;

    public BagContainer(EntityPlayer player, ItemStack bagStack) {
        inventory = new BagInventory(bagStack);
        this.bagStack = bagStack;
        inventory.migrateCounts();
        // 袋格 (槽 0..53)：白名单过滤。
        for (int i = 0; i < BAG_SLOTS; i++)
            addSlot(new BagSlot(inventory, i, 8 + (i % BAG_COLS) * 18, 18 + (i / BAG_COLS) * 18));
        // 玩家背包 (槽 54..89): 27 主格 + 9 快捷栏，按标准位置。
        Object invObject = Ref.get(player, EntityPlayer.class, "field_71071_by");
        // When the player inventory object is not an IInventory, the container ends with only the
        // 54 bag slots.
        if (!(invObject instanceof net.minecraft.inventory.IInventory)) return;
        net.minecraft.inventory.IInventory playerInventory = (net.minecraft.inventory.IInventory) invObject;
        // Container slot 54 + row*9 + col maps to player index 9 + row*9 + col, so slots 54..80
        // cover indices 9..35 and slots 81..89 cover hotbar indices 0..8.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, 140 + row * 18));
        for (int i = 0; i < 9; i++)
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 198));
    }

    public BagInventory inventory() { return inventory; }
    public ItemStack bagStack() { return bagStack; }

    /**
     * Slots are appended by reflection on Container, so each call's position becomes that slot's
     * index.
     */
    private void addSlot(Slot slot) { Ref.call(this, Container.class,
        "func_75146_a", new Class[]{Slot.class}, slot); }

    @Override
    public boolean func_75145_c(EntityPlayer player) { return true; }

    /**
     * shift-click 归类：玩家背包 → 口袋袋；口袋袋 → 玩家背包。
     */
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        try {
            // An out-of-range index or a slot without a real stack moves nothing.
            if (field_75151_b == null || index < 0 || index >= field_75151_b.size())
                return Stacks.empty();
            Slot slot = (Slot) field_75151_b.get(index);
            Object stackObj = Ref.call0(slot, Slot.class, "func_75211_c");
            if (!(stackObj instanceof ItemStack)) return Stacks.empty();
            ItemStack stack = (ItemStack) stackObj;
            if (Stacks.isEmpty(stack)) return Stacks.empty();
            // copy is returned when at least one item moved, and an empty return means nothing
            // moved.
            ItemStack copy = Stacks.copy(stack);
            int countBefore = Stacks.count(stack);
            if (index < BAG_SLOTS) {
                // 口袋袋 → 玩家背包。
                Object invObj = Ref.get(player, EntityPlayer.class, "field_71071_by");
                if (invObj == null) return Stacks.empty();
                ItemStack moved = Stacks.copy(stack);
                // The inventory call shrinks moved by what it took: 40 items with room for 25
                // leave a count of 15, so the slot keeps 15 and copy (40) is returned.
                Ref.call(invObj, net.minecraft.entity.player.InventoryPlayer.class,
                    "func_70441_a", new Class[]{ItemStack.class}, moved);
                int after = Stacks.count(moved);
                if (after >= countBefore) return Stacks.empty();
                putStack(slot, after <= 0 ? Stacks.empty() : moved);
                return copy;
            }
            // 玩家背包 → 口袋袋：走 BagInventory 归类 (白名单)。
            ItemStack remainder = inventory.insertAnywhere(Stacks.copy(stack));
            int after = Stacks.count(remainder);
            if (after >= countBefore) return Stacks.empty();
            putStack(slot, after <= 0 ? Stacks.empty() : remainder);
            return copy;
        } catch (Throwable t) {
            System.err.println("[RCProbe] 魔法袋 Shift 移动失败: " + t);
            return Stacks.empty();
        }
    }
    /** 写回源槽并标记已变更。 */
    private static void putStack(Slot slot, ItemStack stack) {
        Ref.call(slot, Slot.class, "func_75215_d", new Class[]{ItemStack.class}, stack);
        Ref.call0(slot, Slot.class, "func_75218_e");
    }
}
