// Stand-in for Minecraft 1.12.2's TextureManager: binds textures found on the classpath.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    /** Every resource that could not be found, textures and models alike. */
    public static final Set<String> MISSING = new LinkedHashSet<>();
    private ResourceLocation bound;

    public void func_110577_a(ResourceLocation texture) {
        bound = texture;
        exists("assets/" + texture.func_110624_b() + "/" + texture.func_110623_a(), "Failed to load texture: " + texture);
    }

    public ResourceLocation bound() { return bound; }

    /** Whether a classpath resource exists; a missing one is logged and kept. */
    public static boolean exists(String path, String report) {
        if (TextureManager.class.getClassLoader().getResource(path) != null) return true;
        MISSING.add(path);
        System.err.println("[Client] " + report + " (" + path + " not found)");
        return false;
    }
}
