// Stand-in for Minecraft 1.12.2's SoundEvent and its registry.
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNamespaced;

public class SoundEvent {
    public static final RegistryNamespaced<ResourceLocation, SoundEvent> field_187501_d = new RegistryNamespaced<>();

    static {
        // Only this one sound is registered here, while Minecraft's registry holds every vanilla
        // sound.
        register("entity.player.attack.sweep");
    }

    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) { this.name = name; }

    private static void register(String name) {
        ResourceLocation key = new ResourceLocation(name);
        field_187501_d.func_82595_a(key, new SoundEvent(key));
    }

    @Override public String toString() { return name.toString(); }
}
