/*
 * Wraps ItemStack members in reflective calls by their SRG names through Ref, turning null stacks
 * and unexpected return values into defaults such as 0, true for emptiness, or the shared empty
 * stack.
 */
package rcp;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** ItemStack 通用工具: 通过 SRG 名称反射访问 ItemStack 成员。 */
public final class Stacks {

    /**
     * Filled on first use by empty(), either from the static field_190927_a or with a stack built
     * from a null Item.
     */
    private static ItemStack EMPTY;

    private Stacks() {}

    public static ItemStack empty() {
        if (EMPTY == null) {
            try {
                Object v = Ref.get(null, ItemStack.class, "field_190927_a");
                EMPTY = v instanceof ItemStack ? (ItemStack) v : new ItemStack((Item) null);
            } catch (Throwable t) {
                // 拿不到 EMPTY 单例时自建一个空堆
                EMPTY = new ItemStack((Item) null);
            }
        }
        return EMPTY;
    }

    public static boolean isEmpty(ItemStack stack) {
        if (stack == null) return true;
        try {
            // A failing reflective call reports not empty, while a null stack reports empty.
            return Ref.callBool0(stack, ItemStack.class, "func_190926_b");
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static int count(ItemStack stack) {
        if (stack == null) return 0;
        Object value = Ref.call0(stack, ItemStack.class, "func_190916_E");
        // Any non-Integer result, including null, counts as 0.
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    public static void setCount(ItemStack stack, int amount) {
        // int.class must equal the declared parameter type, since Ref compares without boxing;
        // amount is boxed for invoke and unboxed again.
        Ref.call(stack, ItemStack.class, "func_190920_e", new Class<?>[]{int.class}, amount);
    }

    public static ItemStack copy(ItemStack stack) {
        if (stack == null) return empty();
        Object value = Ref.call0(stack, ItemStack.class, "func_77946_l");
        // A null stack or a non-ItemStack result gives the shared instance from empty().
        return value instanceof ItemStack ? (ItemStack) value : empty();
    }

    public static ItemStack withCount(ItemStack base, int amount) {
        ItemStack copy = copy(base);
        // The count is set on the value copy returned, not on base.
        setCount(copy, amount);
        return copy;
    }

    public static Object item(ItemStack stack) {
        if (stack == null) return null;
        return Ref.call0(stack, ItemStack.class, "func_77973_b");
    }

    public static int meta(ItemStack stack) {
        if (stack == null) return 0;
        Object value = Ref.call0(stack, ItemStack.class, "func_77960_j");
        return value instanceof Integer ? ((Integer) value).intValue() : 0;
    }

    public static ItemStack of(Object item, int count, int meta) {
        // item must be an Item or null; anything else fails the cast.
        return new ItemStack((Item) item, count, meta);
    }

    public static void writeTo(ItemStack stack, NBTTagCompound tag) {
        Ref.call(stack, ItemStack.class, "func_77955_b",
                new Class<?>[]{NBTTagCompound.class}, tag);
    }
}
