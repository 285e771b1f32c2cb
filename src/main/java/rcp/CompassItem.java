/*
 * Creates and registers the compass item, publishing it in INSTANCE only after the item registry
 * accepts it. Each setup step runs in its own try, so a failure is logged without stopping the
 * later steps. ClientModel reads INSTANCE and LAST_ERROR to decide whether to register the compass
 * models. The translation key, the stack size and a log line with the display name are applied
 * after registration.
 */
package rcp;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * 结构指南针物品。模型变体 rcprobe:compass_00 ~ rcprobe:compass_11 由 CompassMesh 提供。
 */
public final class CompassItem {

    private CompassItem() {
    }

    public static final String NAME = "structure_compass";

    public static Item INSTANCE;
    /**
     * Holds the message of the last failure among the naming, registration, translation-key and
     * construction steps; it stays null if none fails. Stack-size and display-name failures are
     * only printed.
     */
    public static String LAST_ERROR;

    public static void register() {
        try {
            Item c = new Item();

            try {
                // Called reflectively with the namespace and the path. If it fails, registration
                // below is still attempted.
                Ref.call(c, Item.class, "setRegistryName",
                        new Class[]{String.class, String.class}, "rcprobe", NAME);
                System.out.println("[RCProbe] setRegistryName ok");
            } catch (Throwable t) {
                LAST_ERROR = "setRegistryName 失败: " + t;
                System.err.println("[RCProbe] " + LAST_ERROR);
                t.printStackTrace();
            }

            try {
                ForgeRegistries.ITEMS.register(c);
                // Assigned only after register returns, so INSTANCE stays null if registration
                // throws.
                INSTANCE = c;
                System.out.println("[RCProbe] item registered: rcprobe:" + NAME);
            } catch (Throwable t) {
                LAST_ERROR = "注册表 register 失败: " + t;
                System.err.println("[RCProbe] " + LAST_ERROR);
                t.printStackTrace();
            }

            // func_77655_b 即 setTranslationKey；lang 里条目是 item.<key>.name
            try {
                Ref.call(c, Item.class, "func_77655_b",
                        new Class[]{String.class}, "rcprobe." + NAME);
                System.out.println("[RCProbe] setTranslationKey ok -> key = item.rcprobe." + NAME + ".name");
            } catch (Throwable t) {
                LAST_ERROR = "setTranslationKey 失败: " + t;
                System.err.println("[RCProbe] " + LAST_ERROR);
                t.printStackTrace();
            }

            try {
                // Limits the compass to one per stack.
                Ref.call(c, Item.class, "func_77625_d", new Class[]{int.class}, 1);
            } catch (Throwable t) {
                System.err.println("[RCProbe] setMaxStackSize 失败: " + t);
            }

            // 启动时把显示名读回来打到日志
            try {
                // Builds a temporary stack only to read back the resolved name, which shows
                // whether the translation key took effect.
                Object disp = Ref.call0(new ItemStack(c), ItemStack.class, "func_82833_r");
                System.out.println("[RCProbe] displayName(raw) = " + disp);
            } catch (Throwable t) {
                System.err.println("[RCProbe] 读取显示名失败: " + t);
            }
        } catch (Throwable t) {
            LAST_ERROR = "物品构造失败: " + t;
            System.err.println("[RCProbe] " + LAST_ERROR);
            t.printStackTrace();
        }
    }
}
