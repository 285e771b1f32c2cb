/*
 * Handles two events for bag items and supplies the inventory lookups that BagGuiHandler reuses.
 * On pickup, on the server side only, it finds the first bag in the main inventory list whose
 * whitelist accepts the item's registry name and inserts into that bag's NBT slots. If anything
 * went in, it cancels the vanilla pickup and shrinks or removes the item entity. On right-click it
 * sends the bag's inventory index as both GUI id and x coordinate, and bagAt later maps that index
 * back to a stack. Every lookup walks the player inventory by reflection.
 */
package rcp;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * 魔法袋事件联动: 拾取自动收纳 + 右键开 GUI。
 * 魔法袋与寄生体袋共用，并且每次先按现行白名单实时判断。
 */
public class BagHandler {
    /** InventoryPlayer 里副手的槽号（36 主背包 + 4 护甲之后）。 */
    public static final int OFFHAND_SLOT = 40;

    /** 拾取自动收纳。 */
    @SubscribeEvent
    public void onPickup(EntityItemPickupEvent event) {
        try {
            // Nothing to do when neither bag item instance exists.
            if (MagicBag.INSTANCE == null && ParasiteBag.INSTANCE == null) return;
            EntityPlayer player = event.getEntityPlayer();
            EntityItem item = event.getItem();
            if (player == null || item == null) return;
            // 仅服务端处理库存修改。
            Object world = Ref.get(player, EntityPlayer.class, "field_70170_p");
            if (!(world instanceof World)) return;
            // A true flag here means this is not the server side, so the pickup is left to
            // vanilla.
            if (Ref.bool(world, World.class, "field_72995_K")) return;
            Object stackObj = Ref.call0(item, EntityItem.class, "func_92059_d");
            if (!(stackObj instanceof ItemStack)) return;
            ItemStack stack = (ItemStack) stackObj;
            if (Stacks.isEmpty(stack)) return;
            Object itemObj = Stacks.item(stack);
            if (itemObj == null) return;
            // 查找白名单接纳该物品的袋子。
            Object registryObj = Ref.call0(itemObj, Item.class, "getRegistryName");
            // A null registry name makes findBagFor return null, so the pickup proceeds normally.
            ItemStack bag = findBagFor(player, registryObj == null ? null : registryObj.toString());
            if (bag == null) return;
            // A fresh BagInventory writes directly into the matched bag stack's NBT.
            BagInventory inv = new BagInventory(bag);
            ItemStack remainder = inv.insertAnywhere(stack);
            // 一件未收时保持原版拾取流程。
            if (!Stacks.isEmpty(remainder) && Stacks.count(remainder) == Stacks.count(stack))
                return;
            // 有物品入袋则取消原版拾取，地上实体只留剩余部分。
            event.setCanceled(true);
            // E.g. 10 items picked up with room for 4 leave a remainder of 6: the event is
            // cancelled and the entity keeps 6; with room for all 10 the entity is removed.
            if (Stacks.isEmpty(remainder)) Ref.call0(item, EntityItem.class, "func_70106_y");
            else Ref.call(item, EntityItem.class, "func_92058_a", new Class[]{ItemStack.class}, remainder);
        } catch (Throwable t) { System.err.println("[RCProbe] 魔法袋拾取拦截失败: " + t); }
    }

    /** 右键魔法袋打开 GUI。 */
    @SubscribeEvent
    public void onRightClick(PlayerInteractEvent.RightClickItem event) {
        try {
            if (MagicBag.INSTANCE == null && ParasiteBag.INSTANCE == null) return;
            ItemStack itemStack = event.getItemStack();
            if (Stacks.isEmpty(itemStack)) return;
            if (!BagRules.isBag(itemStack)) return;                      // 仅袋子才处理
            // 只在服务端打开容器。
            World world = event.getWorld();
            if (world == null || Ref.bool(world, World.class, "field_72995_K")) return;
            EntityPlayer player = event.getEntityPlayer();
            // The position fields are cast to Number, so a missing value throws and is logged
            // below; both are floored for the y and z arguments, e.g. 64.7 becomes 64.
            double py = ((Number) Ref.get(player, EntityPlayer.class, "field_70163_u")).doubleValue();
            double pz = ((Number) Ref.get(player, EntityPlayer.class, "field_70161_v")).doubleValue();
            // A bag not matched by identity in the main list or the off hand gets the selected
            // index instead, and bagAt may then find a different stack or none.
            int slot = slotOf(player, itemStack);
            // A slotOf failure falls back to index 0; bagAt then checks whether index 0 holds a
            // bag, and BagGuiHandler falls back to findBag if it does not.
            if (slot < 0) slot = 0;
            // 槽位同时作为 GUI ID 与 x 传给 BagGuiHandler 反查袋子。
            Ref.call(player, EntityPlayer.class, "openGui", new Class[]{Object.class, int.class,
                    net.minecraft.world.World.class, int.class, int.class, int.class},
                RCProbe.INSTANCE, slot, world, slot, (int)Math.floor(py), (int)Math.floor(pz));
        } catch (Throwable t) { System.err.println("[RCProbe] 魔法袋打开界面失败: " + t); }
    }

    /** 查找玩家背包中第一个袋子，无则 null。 */
    public static ItemStack findBag(EntityPlayer player) {
        if (player == null) return null;
        Object inventoryObject = Ref.get(player, EntityPlayer.class, "field_71071_by");
        if (inventoryObject == null) return null;
        Object itemsObject = Ref.get(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "field_70462_a");
        if (!(itemsObject instanceof java.util.List)) return null;
        // Only the main list is scanned, so the off hand is never considered here, and the first
        // non-empty bag wins.
        for (Object object : (java.util.List<?>) itemsObject) {
            if (!(object instanceof ItemStack)) continue;
            ItemStack stack = (ItemStack) object;
            if (Stacks.isEmpty(stack)) continue;
            if (!BagRules.isBag(stack)) continue;
            return stack;
        }
        return null;
    }

    /** 背包槽位索引: 副手为 40，都不在时取当前手持槽，失败则 -1。 */
    public static int slotOf(EntityPlayer player, ItemStack bag) {
        if (player == null || bag == null) return -1;
        Object inventoryObject = Ref.get(player, EntityPlayer.class, "field_71071_by");
        if (inventoryObject == null) return -1;
        Object itemsObject = Ref.get(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "field_70462_a");
        if (!(itemsObject instanceof java.util.List)) return -1;
        java.util.List<?> list = (java.util.List<?>) itemsObject;
        // The match is by reference (==), so an equal but distinct stack is not found.
        for (int i = 0; i < list.size(); i++) if (list.get(i) == bag) return i;
        // The off hand is read by index OFFHAND_SLOT through an inventory call, because the main
        // list does not hold it.
        if (Ref.call(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "func_70301_a",
                new Class[]{int.class}, OFFHAND_SLOT) == bag) return OFFHAND_SLOT;
        try {
            Object currentObject = Ref.get(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "field_70461_bn");
            // Falls back to the selected index only when that field reads as an Integer; the stack
            // at that index may not be the bag.
            if (!(currentObject instanceof Integer)) return -1;
            return (Integer) currentObject;
        } catch (Throwable ignored) { return -1; }
    }

    /** openGui ID 反查槽位，仅限袋子。 */
    public static ItemStack bagAt(EntityPlayer player, int slot) {
        // Negative or past-end indices (bar the off hand's 40), empty stacks and non-bags give
        // null, so a stale slot number can't open a non-bag.
        if (player == null || slot < 0) return null;
        Object inventoryObject = Ref.get(player, EntityPlayer.class, "field_71071_by");
        if (inventoryObject == null) return null;
        Object itemsObject = Ref.get(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "field_70462_a");
        if (!(itemsObject instanceof java.util.List)) return null;
        java.util.List<?> list = (java.util.List<?>) itemsObject;
        // With the 36-entry main list described for OFFHAND_SLOT, indices 36..39 give null, while
        // 40 is read through the inventory call.
        if (slot >= list.size() && slot != OFFHAND_SLOT) return null;
        Object object = slot == OFFHAND_SLOT ? Ref.call(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class,
                "func_70301_a", new Class[]{int.class}, slot) : list.get(slot);
        if (!(object instanceof ItemStack)) return null;
        ItemStack stack = (ItemStack) object;
        if (Stacks.isEmpty(stack)) return null;
        return BagRules.isBag(stack) ? stack : null;
    }

    /** 首个允许接纳该物品的背包袋。 */
    public static ItemStack findBagFor(EntityPlayer player, String registryName) {
        if (player == null || registryName == null) return null;
        Object inventoryObject = Ref.get(player, EntityPlayer.class, "field_71071_by");
        if (inventoryObject == null) return null;
        Object itemsObject = Ref.get(inventoryObject, net.minecraft.entity.player.InventoryPlayer.class, "field_70462_a");
        if (!(itemsObject instanceof java.util.List)) return null;
        // Bags are tried in list order; a bag whose whitelist rejects the name is skipped and the
        // next bag is tried.
        for (Object object : (java.util.List<?>) itemsObject) {
            if (!(object instanceof ItemStack)) continue;
            ItemStack stack = (ItemStack) object;
            if (!BagRules.isBag(stack)) continue;
            if (BagRules.accepts(stack, registryName)) return stack;
        }
        return null;
    }
}
