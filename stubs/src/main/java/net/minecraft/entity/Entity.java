// Stand-in for Minecraft 1.12.2's Entity: something in a world with a position and a look.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity implements ICommandSender {
    private static int nextId = 1;

    public final int id = nextId++;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A;
    public boolean field_70128_L;
    public int field_71093_bK;
    protected String name;
    private boolean sneaking;

    public Entity(World world, String name) {
        this.field_70170_p = world;
        this.name = name;
    }

    @Override public String func_70005_c_() { return name; }
    public boolean func_70089_S() { return !field_70128_L; }
    public void func_70106_y() { field_70128_L = true; }
    public MinecraftServer func_184102_h() { return field_70170_p.func_73046_m(); }
    public boolean func_70093_af() { return sneaking; }
    public void func_70095_a(boolean sneak) { sneaking = sneak; }

    /**
     * Sets only the three coordinates, while Minecraft's setPosition also moves the entity's
     * bounding box.
     */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    /** Only players see chat. */
    @Override public void func_145747_a(ITextComponent component) {}
}
