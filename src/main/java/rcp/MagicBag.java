/*
 * Registers the magic bag item and gives static helpers over its NBT storage. Which items may go
 * in is decided by isWanted from BagItemConfig, and whitelist caches the result after one pass
 * over the item registry. Contents live in the "bag" sub-compound of the stack's tag, as int
 * counts under key(regName, meta), read and written by count and setCount. total and describe go
 * through BagInventory instead. Most vanilla calls are made by name through Ref, and failures are
 * logged or turned into 0, null or "" rather than thrown.
 */
package rcp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * 魔法袋:存取白名单内的魔法类物品。
 * 白名单不硬编码,按配置从游戏里所有已注册物品中动态算出,数据存进物品 NBT 的 "bag" 子标签(BagInventory)。
 */
public final class MagicBag {

    public static final String NAME = "magic_bag";
    public static final String TAG = "bag"; // 物品 NBT 中存放袋内数据的子标签
    public static Item INSTANCE;
    /**
     * Holds the registration failure message; it stays null when register succeeds.
     */
    public static String LAST_ERROR;

    private MagicBag() {}

    public static void register() {
        try {
            Item item = new BagItem();
            Ref.call(item, Item.class, "setRegistryName", new Class[]{String.class, String.class},
                    "rcprobe", NAME);
            ForgeRegistries.ITEMS.register(item);
            // INSTANCE is set only after the registry accepts the item, so it stays null if
            // setRegistryName or register throws.
            INSTANCE = item;
            Ref.call(item, Item.class, "func_77655_b", new Class[]{String.class}, "rcprobe.magic_bag");
            // With a max stack size of 1, each bag stack carries its own contents tag.
            Ref.call(item, Item.class, "func_77625_d", new Class[]{int.class}, 1);
            System.out.println("[RCProbe] item registered: rcprobe:" + NAME);
            try {
                // This display-name check is diagnostic only; its own catch means a failure here
                // leaves the registration in place.
                Object dispNew = Ref.call0(new ItemStack(item), ItemStack.class, "func_82833_r");
                Object regNew  = Ref.call0(item, Item.class, "getRegistryName");
                System.out.println("[RCProbe] " + NAME + " registry=" + regNew + " | 显示名=" + dispNew
                        + " | （若显示名就是 item.xxx.name，说明 lang 缺这个键）");
            } catch (Throwable t) { System.err.println("[RCProbe] " + NAME + " 名称诊断失败: " + t); }
        } catch (Throwable t) {
            LAST_ERROR = "魔法袋注册失败: " + t;
            System.err.println("[RCProbe] " + LAST_ERROR);
            t.printStackTrace();
        }
    }

    /**
     * 按配置判断某个注册名的物品能否放进魔法袋:先看移除/追加列表,再看 ebwizardry、lycanitesmobs 开关。
     */
    public static boolean isWanted(String regName) {
        // Priority is the remove list, then the add list, then the mod switches, so a name on both
        // lists is rejected.
        if (regName == null) return false;
        if (BagItemConfig.magicRemove().contains(regName)) return false;
        if (BagItemConfig.magicAdd().contains(regName)) return true;
        if (BagItemConfig.magicWizardry() && "ebwizardry:spectral_dust".equals(regName)) return true;
        if (BagItemConfig.magicLycanites() && regName.startsWith("lycanitesmobs:")) {
            String path = regName.substring("lycanitesmobs:".length());
            // With the switch on, every lycanitesmobs name is decided here:
            // "lycanitesmobs:xcharge" gives true, "lycanitesmobs:lightball" gives true, and
            // "lycanitesmobs:lightballs" gives false.
            return path.endsWith("charge") || "lightball".equals(path);
        }
        return false;
    }

    /**
     * Null until the first whitelist call, then reused; it is never rebuilt after that call.
     */
    private static List<String> WHITELIST;

    public static List<String> whitelist() {
        if (WHITELIST != null) return WHITELIST;
        List<String> ids = new ArrayList<String>();
        try {
            for (Object o : ForgeRegistries.ITEMS) {
                if (!(o instanceof Item)) continue;
                Object rn = Ref.call0(o, Item.class, "getRegistryName");
                String s = (rn == null) ? null : rn.toString();
                if (isWanted(s)) ids.add(s);
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 构建魔法袋白名单失败: " + t);
        }
        WHITELIST = ids;
        System.out.println("[RCProbe] 魔法袋白名单: " + ids.size() + " 种");
        return ids;
    }

    /**
     * 读不到又不新建时返回 null。
     */
    public static NBTTagCompound bagTag(ItemStack stack, boolean create) {
        try {
            Object tag = Ref.call0(stack, ItemStack.class, "func_77978_p");
            if (tag instanceof NBTTagCompound) {
                Object bag = Ref.call(tag, NBTTagCompound.class,
                        "func_74781_a", new Class[]{String.class}, TAG);
                if (bag instanceof NBTTagCompound) return (NBTTagCompound) bag;
            }
            // When the stack has no bag compound and create is false, the caller gets null and
            // nothing is written.
            if (!create) return null;
            NBTTagCompound bag = new NBTTagCompound();
            // An existing root tag is reused so its other keys survive; otherwise a new root is
            // attached to the stack.
            NBTTagCompound root = (tag instanceof NBTTagCompound) ? (NBTTagCompound) tag : new NBTTagCompound();
            Ref.call(root, NBTTagCompound.class, "func_74782_a",
                    new Class[]{String.class, NBTBase.class}, TAG, bag);
            Ref.call(stack, ItemStack.class, "func_77982_d", new Class[]{NBTTagCompound.class}, root);
            // The returned compound is the same object put into root, so later setCount calls on
            // it write into the stack's tag.
            return bag;
        } catch (Throwable t) {
            System.err.println("[RCProbe] 读取魔法袋 NBT 失败: " + t);
            return null;
        }
    }

    public static int count(NBTTagCompound bag, String uniqueKey) {
        if (bag == null) return 0;
        try {
            Object v = Ref.call(bag, NBTTagCompound.class, "func_74762_e",
                    new Class[]{String.class}, uniqueKey);
            // A missing key, a non-Integer result or an exception all read as 0.
            return (v instanceof Integer) ? (Integer) v : 0;
        } catch (Throwable t) { return 0; }
    }

    public static void setCount(NBTTagCompound bag, String uniqueKey, int count) {
        try {
            Ref.call(bag, NBTTagCompound.class, "func_74768_a",
                    new Class[]{String.class, int.class}, uniqueKey, count);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 写魔法袋 NBT 失败: " + t);
        }
    }

    /** 键格式:注册名@meta。 */
    public static String key(String regName, int meta) {
        // Example: key("minecraft:stick", 3) gives "minecraft:stick@3", so different metas of one
        // item keep separate counts.
        return regName + "@" + meta;
    }

    public static int total(ItemStack bag) {
        if (bag == null) return 0;
        try { return new BagInventory(bag).total(); } catch (Throwable t) { return 0; }
    }

    /** Tooltip 用的内容摘要,最多列出 6 种。 */
    public static String describe(ItemStack bag) {
        if (bag == null) return "";
        try {
            BagInventory inv = new BagInventory(bag);
            StringBuilder sb = new StringBuilder();
            int shown = 0;
            // Scans slots 0 through 53 and skips empty stacks.
            for (int i = 0; i < 54; i++) {
                ItemStack s = inv.getStackInSlot(i);
                if (Stacks.isEmpty(s)) continue;
                if (shown > 0) sb.append("，");
                sb.append(Ref.call0(Stacks.item(s), Item.class, "getRegistryName")).append(" ×").append(Stacks.count(s));
                // The " …" marker is added as soon as the sixth entry is written, whether or not
                // more entries follow.
                if (++shown >= 6) { sb.append(" …"); return sb.toString(); }
            }
            // A bag with no non-empty slot is shown as "空".
            return shown == 0 ? "空" : sb.toString();
        } catch (Throwable t) { return ""; }
    }
}
