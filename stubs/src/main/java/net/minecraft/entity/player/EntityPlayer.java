// Stand-in for Minecraft 1.12.2's EntityPlayer: inventory, attack and screens of a player.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by;
    public Container field_71069_bz;
    public Container field_71070_bA;

    public EntityPlayer(World world, String name, InventoryPlayer inventory) {
        super(world, name, 20.0F);
        field_71071_by = inventory;
        field_71069_bz = new ContainerPlayer(inventory);
        field_71070_bA = field_71069_bz;
        func_110140_aT().register("generic.attackSpeed", 4.0D);
    }

    @Override public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot == EntityEquipmentSlot.MAINHAND) return field_71071_by.func_70448_g();
        if (slot == EntityEquipmentSlot.OFFHAND) return field_71071_by.field_184439_c.get(0);
        return field_71071_by.field_70460_b.get(slot.func_188454_b());
    }

    @Override public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_bn, stack);
        else if (slot == EntityEquipmentSlot.OFFHAND) field_71071_by.field_184439_c.set(0, stack);
        else field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
    }

    /** Ticks for a full charge: 20 divided by the attack speed. */
    public float func_184818_cX() {
        return (float) (20.0D / func_110140_aT().value("generic.attackSpeed"));
    }

    public float func_184825_o(float adjustTicks) {
        return Math.max(0.0F, Math.min(1.0F, (field_184617_aD + adjustTicks) / func_184818_cX()));
    }

    /** Hits the target with the held item: the attack damage scaled by the charge. */
    public void func_71059_n(Entity target) {
        if (!(target instanceof EntityLivingBase) || !target.func_70089_S()) return;
        updateEquipment();
        // Scales linearly by the charge, where the game uses 0.2 plus 0.8 times its square: at
        // half charge an attack damage of 6 gives 3 here and 2.4 in the game.
        double damage = func_110140_aT().value("generic.attackDamage") * func_184825_o(0.5F);
        field_184617_aD = 0;
        ((EntityLivingBase) target).hurt((float) damage);
    }

    public abstract void openGui(Object mod, int id, World world, int x, int y, int z);
}
