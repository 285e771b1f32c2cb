// Stand-in for Minecraft 1.12.2's EntityEquipmentSlot: hands and armour slots.
package net.minecraft.inventory;

public enum EntityEquipmentSlot {
    /**
     * The game's OFFHAND index is 1.
     */
    MAINHAND(0), OFFHAND(0), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EntityEquipmentSlot(int index) { this.index = index; }

    /** The armour inventory index. */
    public int func_188454_b() { return index; }
}
