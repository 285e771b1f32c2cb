/*
 * Decides whether a stack is a bag, and which registry names it takes, by comparing the stack's
 * item by identity with the two bag singletons. The actual rules come from MagicBag or
 * ParasiteBag.
 */
package rcp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/**
 * 魔法袋与寄生体袋的收纳表。只认物品实例，不读名字。
 */
public final class BagRules {

    private BagRules() {
    }

    public static boolean isBag(ItemStack stack) {
        if (Stacks.isEmpty(stack)) {
            return false;
        }
        Object it = Stacks.item(stack);
        if (it == null) {
            return false;
        }
        return it == MagicBag.INSTANCE || it == ParasiteBag.INSTANCE;
    }

    /**
     * A null name is refused, as is a stack whose item is neither bag.
     */
    public static boolean accepts(ItemStack bag, String registryName) {
        if (registryName == null) {
            return false;
        }
        Object it = Stacks.item(bag);
        if (it == MagicBag.INSTANCE) {
            return MagicBag.isWanted(registryName);
        }
        if (it == ParasiteBag.INSTANCE) {
            return ParasiteBag.isWanted(registryName);
        }
        return false;
    }

    /**
     * A stack that is not a bag gets a new empty list rather than null.
     */
    public static List<String> whitelist(ItemStack bag) {
        Object it = Stacks.item(bag);
        if (it == MagicBag.INSTANCE) {
            return MagicBag.whitelist();
        }
        if (it == ParasiteBag.INSTANCE) {
            return ParasiteBag.whitelist();
        }
        return new ArrayList<>();
    }
}
