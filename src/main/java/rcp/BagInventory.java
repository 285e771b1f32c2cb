/*
 * Exposes a bag stack's NBT as a 54-slot item handler. Slot i is stored under the key "s"+i in the
 * compound returned by MagicBag.bagTag. Every read builds a new ItemStack, so changes persist only
 * through setStackInSlot. Inserts pass through isItemValid, which asks BagRules whether the bag's
 * whitelist accepts the item, and every write is clamped to the item's max stack size.
 * migrateCounts converts the older per-item-and-meta counters into slot entries.
 */
package rcp;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.items.IItemHandlerModifiable;

/** 口袋袋库存读写器: 以 s0..s53 键存入袋子 NBT，每格不超过物品堆叠上限。 */
public class BagInventory implements IItemHandlerModifiable {
    public static final int SLOTS = BagContainer.BAG_SLOTS;
    /** 取不到物品堆叠上限时的默认值。 */
    private static final int MAX_STACK = 64;

    private final ItemStack bag;
    private boolean migrated;

    /** 物品最大堆叠; 取不到时按 64。 */
    private static int maxFor(ItemStack stack) {
        if (Stacks.isEmpty(stack)) return MAX_STACK;
        try {
            Object itemObject = Stacks.item(stack);
            if (!(itemObject instanceof Item)) return MAX_STACK;
            Object maxObject = Ref.call0(itemObject, Item.class, "func_77639_j");
            if (!(maxObject instanceof Integer)) return MAX_STACK;
            return (Integer) maxObject;
        } catch (Throwable t) { return MAX_STACK; }
    }

    public BagInventory(ItemStack bag) { this.bag = bag; }

    @Override public int getSlots() { return SLOTS; }

    @Override public ItemStack getStackInSlot(int slot) {
        NBTTagCompound all = MagicBag.bagTag(bag, false);
        if (all == null) return Stacks.empty();
        Object tagObject = Ref.call(all, NBTTagCompound.class, "func_74781_a", new Class[]{String.class}, "s" + slot);
        if (!(tagObject instanceof NBTTagCompound)) return Stacks.empty();
        NBTTagCompound slotTag = (NBTTagCompound) tagObject;
        // An empty compound, which setStackInSlot writes for an empty slot, reads back as empty.
        if (Boolean.TRUE.equals(Ref.call0(slotTag, NBTTagCompound.class, "func_82582_d")))
            return Stacks.empty();
        ItemStack stack = new ItemStack(slotTag);
        if (stack == null) return Stacks.empty();
        // 超过物品堆叠上限的数量在读取时截断。
        int max = maxFor(stack);
        // Only the returned stack is clamped while the stored count stays as written, e.g. 100
        // stored of a 64-max item reads as 64.
        if (Stacks.count(stack) > max) Stacks.setCount(stack, max);
        return stack;
    }

    @Override public void setStackInSlot(int slot, ItemStack stack) {
        // Unlike getStackInSlot this passes true; a null result drops the write silently.
        NBTTagCompound all = MagicBag.bagTag(bag, true);
        if (all == null) return;
        NBTTagCompound slotTag = new NBTTagCompound();
        if (!Stacks.isEmpty(stack)) {
            int max = maxFor(stack);
            Stacks.writeTo(Stacks.count(stack) > max ? Stacks.withCount(stack, max) : stack, slotTag);
        }
        // Replaces any earlier entry under the same key.
        Ref.call(all, NBTTagCompound.class, "func_74782_a", new Class[]{String.class, NBTBase.class}, "s" + slot, slotTag);
    }

    @Override public int getSlotLimit(int slot) {
        ItemStack s = getStackInSlot(slot);
        // An empty slot reports 64, whatever item may later go into it.
        return Stacks.isEmpty(s) ? MAX_STACK : maxFor(s);
    }

    /** 过滤: 白名单内且非空。 */
    public boolean isItemValid(int slot, ItemStack stack) {
        if (Stacks.isEmpty(stack)) return false;
        Object itemObject = Stacks.item(stack);
        if (itemObject == null) return false;
        Object nameObject = Ref.call0(itemObject, Item.class, "getRegistryName");
        // The slot index is ignored; acceptance depends only on the bag's whitelist and the item's
        // registry name.
        return BagRules.accepts(bag, nameObject == null ? null : nameObject.toString());
    }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (Stacks.isEmpty(stack)) return Stacks.empty();
        if (!isItemValid(slot, stack)) return stack;                // 不在白名单全退回
        ItemStack cur = getStackInSlot(slot);
        // The limit comes from the incoming stack, which is the same item as the current one
        // whenever sameItem passes.
        int max = maxFor(stack);
        if (Stacks.isEmpty(cur)) {
            int put = Math.min(Stacks.count(stack), max);
            if (!simulate) setStackInSlot(slot, Stacks.withCount(stack, put));
            int left = Stacks.count(stack) - put;
            return left <= 0 ? Stacks.empty() : Stacks.withCount(stack, left);
        }
        // Stacks match on item and meta only.
        if (!sameItem(cur, stack)) return stack;                   // 槽被异物占领
        int room = max - Stacks.count(cur);
        if (room <= 0) return stack;
        int put = Math.min(Stacks.count(stack), room);
        // E.g. 50 in the slot, max 64 and 20 offered: room is 14, the slot becomes 64 and 6 are
        // returned; with simulate nothing is written.
        if (!simulate) setStackInSlot(slot, Stacks.withCount(cur, Stacks.count(cur) + put));
        int left = Stacks.count(stack) - put;
        return left <= 0 ? Stacks.empty() : Stacks.withCount(stack, left);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack cur = getStackInSlot(slot);
        if (Stacks.isEmpty(cur) || amount <= 0) return Stacks.empty();
        // E.g. 30 in the slot and 50 requested: 30 come out and the slot is emptied.
        int take = Math.min(amount, Stacks.count(cur));
        ItemStack out = Stacks.withCount(cur, take);
        if (!simulate) {
            int left = Stacks.count(cur) - take;
            setStackInSlot(slot, left <= 0 ? Stacks.empty() : Stacks.withCount(cur, left));
        }
        return out;
    }

    /** 从索引 0 起试每槽，返回剩余 (空=全收)。 */
    public ItemStack insertAnywhere(ItemStack stack) {
        if (Stacks.isEmpty(stack)) return Stacks.empty();
        ItemStack left = stack;
        // Slots are tried strictly in index order, so an empty slot 0 takes items before a partly
        // filled slot 5 of the same kind.
        for (int i = 0; i < SLOTS && !Stacks.isEmpty(left); i++)
            left = insertItem(i, left, false);
        return left;
    }

    /** 袋内物品总数。 */
    public int total() {
        int sum = 0;
        for (int i = 0; i < SLOTS; i++) {
            ItemStack s = getStackInSlot(i);
            // Counts come from getStackInSlot, so they are the clamped values.
            if (!Stacks.isEmpty(s)) sum += Stacks.count(s);
        }
        return sum;
    }

    /** 把旧版按物品+meta 计数的数据迁移进袋格，放不下的数量留在旧计数里；每个实例只执行一次。 */
    public void migrateCounts() {
        if (migrated) return;
        migrated = true;
        try {
            NBTTagCompound bagTag = MagicBag.bagTag(bag, false);
            if (bagTag == null) return;
            for (String it : BagRules.whitelist(bag)) {
                for (int meta = 0; meta <= 15; meta++) {
                    String key = MagicBag.key(it, meta);
                    int count = MagicBag.count(bagTag, key);
                    if (count <= 0) continue;
                    // Items are resolved by name through a static Item lookup; an unresolved name
                    // leaves its legacy count untouched.
                    Object itemObj = Ref.call(null, Item.class, "func_111206_d", new Class[]{String.class}, it);
                    if (!(itemObj instanceof Item)) continue;
                    int left = count;
                    while (left > 0) {
                        // insertItem's per-item limit splits these chunks of 64 across slots.
                        // Trace: 150 counted with room for 100 places 64, then 36, then 0 and
                        // stops, storing 50 as the remaining count.
                        int put = Math.min(left, MAX_STACK);
                        int placed = put - Stacks.count(insertAnywhere(Stacks.of(itemObj, put, meta)));
                        if (placed <= 0) break;
                        left -= placed;
                    }
                    MagicBag.setCount(bagTag, key, Math.max(0, left));
                }
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 魔法袋旧数据迁移失败: " + t);
        }
    }

    private static boolean sameItem(ItemStack a, ItemStack b) {
        if (Stacks.item(a) != Stacks.item(b)) return false;
        return Stacks.meta(a) == Stacks.meta(b);
    }
}
