/*
 * Bag item whose only behaviour is its display name, looked up reflectively under
 * item.rcprobe.parasite_bag.name.
 */
package rcp;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** 寄生体袋物品，只负责显示名。 */
public class ParasiteBagItem extends Item {

    public static final String FALLBACK_NAME = "寄生体袋";

    // SRG 名，对应 getItemStackDisplayName；翻译缺失时退回 FALLBACK_NAME
    public String func_77653_i(ItemStack stack) {
        try {
            Object r = Ref.call(null, I18n.class, "func_135052_a",
                    new Class[]{String.class, Object[].class}, "item.rcprobe." + ParasiteBag.NAME + ".name", new Object[0]);
            if (r == null) return FALLBACK_NAME;
            String s = r.toString();
            // A result starting with "item.", "rcprobe." or "parasite_bag" is treated as an
            // untranslated key and replaced by the fallback.
            return (s.startsWith("item.") || s.startsWith("rcprobe.") || s.startsWith(ParasiteBag.NAME)) ? FALLBACK_NAME : s;
        } catch (Throwable t) {
            return FALLBACK_NAME;
        }
    }
}
