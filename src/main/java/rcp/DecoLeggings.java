/*
 * Builds and registers a legs-slot armour item with diamond material. Its worn look comes from its
 * own texture path and from ModelDecoLeggings, and its name comes from the language file with a
 * fixed fallback. register has no per-step tries, so the first failure stops the rest. INSTANCE is
 * set right after the registry accepts the item: a later failure in the translation key or stack
 * size still leaves it set. An earlier failure leaves it null, and ClientModel then skips its
 * model.
 */
package rcp;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemArmor.ArmorMaterial;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 钻石材质的装饰护腿。
 */
public final class DecoLeggings {

    public static final String NAME = "deco_leggings";

    public static Item INSTANCE;

    private DecoLeggings() {
    }

    public static void register() {
        try {
            Armor a = new Armor(ArmorMaterial.DIAMOND);
            Ref.call(a, Item.class, "setRegistryName",
                    new Class[]{String.class, String.class}, "rcprobe", NAME);
            ForgeRegistries.ITEMS.register(a);
            INSTANCE = a;
            Ref.call(a, Item.class, "func_77655_b",
                    new Class[]{String.class}, "rcprobe." + NAME);
            Ref.call(a, Item.class, "func_77625_d", new Class[]{int.class}, 1);
            System.out.println("[RCProbe] item registered: rcprobe:" + NAME);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 装饰护腿注册失败: " + t);
            t.printStackTrace();
        }
    }

    public static class Armor extends ItemArmor {

        public Armor(ArmorMaterial mat) {
            // 2 is the render index.
            super(mat, 2, EntityEquipmentSlot.LEGS);
        }

        /**
         * Ignores the stack and returns the shared name from displayName, so every stack shows the
         * same name.
         */
        public String func_77653_i(ItemStack stack) {
            return DecoLeggings.displayName();
        }

        /**
         * Returns the same texture path whatever the entity, slot or layer type.
         */
        public String getArmorTexture(ItemStack stack,
                                      Entity entity, EntityEquipmentSlot slot, String type) {
            return "rcprobe:textures/models/armor/deco_layer_2.png";
        }

        @SideOnly(Side.CLIENT)
        @Override
        public ModelBiped getArmorModel(
                EntityLivingBase entity,
                ItemStack stack, EntityEquipmentSlot slot,
                ModelBiped default_) {
            // Ignores default_ and builds a fresh ModelDecoLeggings with 0.5f on every call.
            return new ModelDecoLeggings(0.5f);
        }
    }

    /**
     * Looks up item.rcprobe.deco_leggings.name through I18n reflectively, passing an empty
     * argument array. The fixed fallback name is returned if the result is null, if it still
     * starts with item. or rcprobe. (meaning the key came back untranslated), or if the call
     * throws.
     */
    public static String displayName() {
        try {
            Object n = Ref.call(null, I18n.class,
                    "func_135052_a", new Class[]{String.class, Object[].class},
                    "item." + "rcprobe." + NAME + ".name", new Object[0]);
            if (n == null) return "绿纹护腿（装饰）";
            String s = n.toString();
            if (s.startsWith("item.") || s.startsWith("rcprobe.")) {
                return "绿纹护腿（装饰）";
            }
            return s;
        } catch (Throwable t) {
            return "绿纹护腿（装饰）";
        }
    }
}
