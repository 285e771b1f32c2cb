/*
 * Supplies one display name for every stack of this item, looked up from the key
 * "item.rcprobe.magic_bag.name" and replaced by FALLBACK_NAME when no usable translation comes
 * back.
 */
package rcp;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** 袋子物品基类，提供本地化显示名。 */
public class BagItem extends Item {
    /** 本地化名缺失时的稳定显示名。 */
    public static final String FALLBACK_NAME = "魔法袋";

    /**
     * 通过反射读取本地化名；无资源时返回稳定中文名。
     */
    @Override
    public String func_77653_i(ItemStack stack) {
        // Any failure in the lookup yields FALLBACK_NAME.
        try {
            Object nameObject = Ref.call(null, I18n.class,
                "func_135052_a", new Class[]{String.class, Object[].class},
                "item.rcprobe.magic_bag.name", new Object[0]);
            if (nameObject == null) return FALLBACK_NAME;                     // 本地化方法不可用时使用稳定后备名
            String name = nameObject.toString();
            if (name.startsWith("item.") || name.startsWith("rcprobe.") || name.startsWith("magic_bag"))
                return FALLBACK_NAME;                                          // 缺失翻译时不暴露内部键
            return name;
        } catch (Throwable t) { return FALLBACK_NAME; }
    }
}
