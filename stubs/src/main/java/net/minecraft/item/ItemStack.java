// Stand-in for Minecraft 1.12.2's ItemStack: an item, a count, a damage value and a tag.
package net.minecraft.item;

import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(0, meta);
    }

    /** Reads what func_77955_b wrote. */
    public ItemStack(NBTTagCompound nbt) {
        this(Item.func_111206_d(nbt.func_74779_i("id")), nbt.func_74762_e("Count"), nbt.func_74762_e("Damage"));
        if (nbt.func_74764_b("tag")) tag = nbt.func_74775_l("tag").func_74737_b();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74778_a("id", item == null ? "minecraft:air" : String.valueOf(item.getRegistryName()));
        // Count and Damage are ints here, where the game stores a byte and a short.
        nbt.func_74768_a("Count", count);
        nbt.func_74768_a("Damage", damage);
        if (tag != null) nbt.func_74782_a("tag", tag.func_74737_b());
        return nbt;
    }

    public boolean func_190926_b() { return this == field_190927_a || item == null || count <= 0; }
    public int func_190916_E() { return func_190926_b() ? 0 : count; }
    public void func_190920_e(int size) { count = size; }
    public void func_190918_g(int amount) { count -= amount; }
    public void func_190917_f(int amount) { count += amount; }
    /**
     * Returns the stored item even for an empty stack, and null for the empty one, where the game
     * returns air.
     */
    public Item func_77973_b() { return item; }
    public int func_77960_j() { return damage; }
    public int func_77952_i() { return damage; }
    public void func_77964_b(int meta) { damage = Math.max(0, meta); }
    public NBTTagCompound func_77978_p() { return tag; }
    public void func_77982_d(NBTTagCompound nbt) { tag = nbt; }
    public int func_77976_d() { return item == null ? 64 : item.func_77639_j(); }
    public boolean func_77962_s() { return item != null && item.func_77636_d(this); }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    /**
     * Ignores a custom name in the tag, which the game shows first.
     */
    public String func_82833_r() { return item == null ? "Air" : item.func_77653_i(this); }

    public Multimap<String, AttributeModifier> func_111283_C(EntityEquipmentSlot slot) {
        return item == null ? com.google.common.collect.HashMultimap.<String, AttributeModifier>create()
                : item.getAttributeModifiers(slot, this);
    }

    /** Same item, damage and tag, as stacks that may merge. */
    public static boolean canMerge(ItemStack a, ItemStack b) {
        return a.item == b.item && a.damage == b.damage && java.util.Objects.equals(a.tag, b.tag);
    }

    @Override public String toString() { return count + "x" + item; }
}
