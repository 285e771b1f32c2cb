// Stand-in for Minecraft 1.12.2's Biome: the stand-in world has one biome throughout.
package net.minecraft.world.biome;

public class Biome {
    private final String name;

    public Biome(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
