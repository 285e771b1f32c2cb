/*
 * Registers client item models when the model registry event fires. The compass gets its twelve
 * pointer variants plus a mesh definition that picks one on each render. The two bags, the three
 * katana items and the leggings each get a fixed inventory model at metadata 0. Each item is
 * checked for null first, so a missing item only logs a message and the others still proceed. Any
 * other exception ends the remaining registrations and is printed.
 */
package rcp;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 客户端模型注册：指南针的全部变体与网格定义、两个袋子、武士刀和装饰护腿。
 */
@SideOnly(Side.CLIENT)
public final class ClientModel {

    @SubscribeEvent
    public void onModelRegistry(ModelRegistryEvent event) {
        register();
    }

    /**
     * Can also be called directly. Because everything runs inside one try, an unexpected exception
     * stops the rest but never escapes.
     */
    public static void register() {
        try {
            // Without the compass item only its variants and mesh are skipped; the other
            // models are still registered below.
            if (CompassItem.INSTANCE == null) {
                System.err.println("[RCProbe] 模型未注册: 物品实例为空 (" + CompassItem.LAST_ERROR + ")");
            } else {
                // 变体注册：通过反射调用 ModelBakery.registerItemVariants 登记全部指针模型
                ModelResourceLocation[] variants = CompassMesh.all();
                // registerItemVariants is looked up reflectively so that the model baker loads all
                // twelve models the mesh definition can return at render time.
                try {
                    Method reg = Ref.method(
                            ModelBakery.class, "registerItemVariants",
                            new Class[]{Item.class, ResourceLocation[].class});
                    // The method is static, so the receiver is null. The array is cast to Object
                    // so it is passed as the single ResourceLocation[] argument rather than spread
                    // as varargs.
                    reg.invoke(null, CompassItem.INSTANCE, (Object) variants);
                    System.out.println("[RCProbe] variants registered: " + variants.length);
                } catch (Throwable t) {
                    System.err.println("[RCProbe] registerItemVariants 失败: " + t);
                }

                // 换图：由 CompassMesh 按当前角度选模型
                ModelLoader.setCustomMeshDefinition(CompassItem.INSTANCE, new CompassMesh());
                System.out.println("[RCProbe] mesh definition registered: rcprobe:structure_compass");
            }

            if (MagicBag.INSTANCE != null) {
                ModelLoader.setCustomModelResourceLocation(MagicBag.INSTANCE, 0,
                        new ModelResourceLocation("rcprobe:magic_bag", "inventory"));
                System.out.println("[RCProbe] model registered: rcprobe:magic_bag");
            } else {
                System.err.println("[RCProbe] 魔法袋模型未注册: " + MagicBag.LAST_ERROR);
            }
            if (ParasiteBag.INSTANCE != null) {
                ModelLoader.setCustomModelResourceLocation(ParasiteBag.INSTANCE, 0,
                        new ModelResourceLocation("rcprobe:parasite_bag", "inventory"));
                System.out.println("[RCProbe] model registered: rcprobe:parasite_bag");
            } else {
                System.err.println("[RCProbe] 寄生体袋模型未注册: " + ParasiteBag.LAST_ERROR);
            }
            registerItem(Katana.SHEATHED, "katana");
            registerItem(Katana.DRAWN, "katana_drawn");
            registerItem(Katana.SCABBARD, "katana_scabbard");
            registerItem(DecoLeggings.INSTANCE, "deco_leggings");
        } catch (Throwable t) {
            System.err.println("[RCProbe] 模型注册失败: " + t);
            t.printStackTrace();
        }
    }

    /**
     * Maps metadata 0 of the item to the inventory variant of rcprobe:name, the same form used for
     * the bags above.
     */
    private static void registerItem(Item item, String name) {
        if (item == null) {
            System.err.println("[RCProbe] 模型未注册（物品为空）: rcprobe:" + name);
            return;
        }
        ModelLoader.setCustomModelResourceLocation(item, 0, new ModelResourceLocation("rcprobe:" + name, "inventory"));
        System.out.println("[RCProbe] model registered: rcprobe:" + name);
    }
}
