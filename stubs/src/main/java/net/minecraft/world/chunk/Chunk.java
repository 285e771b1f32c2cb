// Stand-in for Minecraft 1.12.2's Chunk: a generated 16x16 column of a world.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

public class Chunk {
    public final World field_76637_e;
    public final int field_76635_g, field_76647_h;

    public Chunk(World world, int x, int z) {
        field_76637_e = world;
        field_76635_g = x;
        field_76647_h = z;
    }
}
