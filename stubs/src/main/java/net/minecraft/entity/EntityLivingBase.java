// Stand-in for Minecraft 1.12.2's EntityLivingBase: health, attributes, hands and armour.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private float health;
    private final AbstractAttributeMap attributes = new AbstractAttributeMap();
    private final Map<EntityEquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EntityEquipmentSlot.class);
    public int field_184617_aD;
    public EnumHand swingingHand;

    public EntityLivingBase(World world, String name, float health) {
        super(world, name);
        this.health = health;
        attributes.register("generic.maxHealth", health);
        attributes.register("generic.attackDamage", 1.0D);
    }

    public float func_110143_aJ() { return health; }
    /**
     * Sets health as given, with no clamp, where the game clamps it between 0 and the maximum
     * health.
     */
    public void func_70606_j(float value) { health = value; }
    public AbstractAttributeMap func_110140_aT() { return attributes; }
    public void func_184609_a(EnumHand hand) { swingingHand = hand; }

    public abstract ItemStack func_184582_a(EntityEquipmentSlot slot);
    public abstract void func_184201_a(EntityEquipmentSlot slot, ItemStack stack);

    public ItemStack func_184586_b(EnumHand hand) {
        return func_184582_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    /** Takes damage; at 0 health the entity dies. */
    public void hurt(float amount) {
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) func_70106_y();
    }

    /** Moves the attribute modifiers of changed equipment, as each tick does. */
    public void updateEquipment() {
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack now = func_184582_a(slot);
            ItemStack before = lastEquipment.get(slot);
            // Compares by identity where the game compares stack contents, so a stack changed in
            // place keeps its old modifiers.
            if (before == now) continue;
            if (before != null) attributes.func_111147_b(before.func_111283_C(slot));
            attributes.func_111148_a(now.func_111283_C(slot));
            lastEquipment.put(slot, now);
        }
    }

    /** One game tick. */
    public void onUpdate() {
        field_184617_aD++;
        updateEquipment();
    }
}
