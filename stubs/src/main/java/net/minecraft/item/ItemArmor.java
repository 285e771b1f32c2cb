// Stand-in for Minecraft 1.12.2's ItemArmor: worn in one armour slot.
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Gives no armour attribute modifiers, unlike the game.
 */
public class ItemArmor extends Item {
    public enum ArmorMaterial { LEATHER, CHAIN, IRON, GOLD, DIAMOND }

    public final EntityEquipmentSlot field_77881_a;
    public final int field_77880_c;
    private final ArmorMaterial material;

    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.material = material;
        this.field_77880_c = renderIndex;
        this.field_77881_a = slot;
        // Unlike the game, sets no durability from the material, so func_77612_l stays 0.
        func_77625_d(1);
    }

    public ArmorMaterial func_82812_d() { return material; }

    /** Right-click wears the stack when its slot is free. */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        if (!player.func_184582_a(field_77881_a).func_190926_b()) return new ActionResult<>(EnumActionResult.FAIL, held);
        player.func_184201_a(field_77881_a, held.func_77946_l());
        held.func_190920_e(0);
        return new ActionResult<>(EnumActionResult.SUCCESS, held);
    }
}
