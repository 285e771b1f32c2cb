// Stand-in for Forge's ModelLoader: which model each item shows; each model and its textures are loaded.
package net.minecraftforge.client.model;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public class ModelLoader {
    private static final Pattern TEXTURE = Pattern.compile("\"layer\\d+\"\\s*:\\s*\"([^\"]+)\"");
    private static final Map<Item, ItemMeshDefinition> MESHES = new HashMap<>();
    private static final Map<String, ModelResourceLocation> MODELS = new HashMap<>();

    public static void setCustomMeshDefinition(Item item, ItemMeshDefinition mesh) { MESHES.put(item, mesh); }

    public static void setCustomModelResourceLocation(Item item, int meta, ModelResourceLocation model) {
        MODELS.put(item.getRegistryName() + "@" + meta, model);
        // Reads and checks the model at once, while Forge only records the location and reads it
        // when models are baked.
        load(model);
    }

    /** Forgets every model, as a new game start does. */
    public static void clear() {
        MESHES.clear();
        MODELS.clear();
    }

    /** The model a stack shows, or null when none is registered. */
    public static ModelResourceLocation modelFor(ItemStack stack) {
        // The mesh comes first here, while Minecraft's mesher tries the item and metadata entry
        // first.
        ItemMeshDefinition mesh = MESHES.get(stack.func_77973_b());
        if (mesh != null) return mesh.func_178113_a(stack);
        return MODELS.get(stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j());
    }

    /** Reads assets/<ns>/models/item/<path>.json and checks the textures it names. */
    public static void load(ResourceLocation model) {
        String path = "assets/" + model.func_110624_b() + "/models/item/" + model.func_110623_a() + ".json";
        if (!TextureManager.exists(path, "Exception loading model for variant " + model)) return;
        try (InputStream in = ModelLoader.class.getClassLoader().getResourceAsStream(path);
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            Matcher m = TEXTURE.matcher(s.hasNext() ? s.next() : "");
            // Only layerN names are checked, and parent models are not followed.
            while (m.find()) {
                ResourceLocation tex = new ResourceLocation(m.group(1));
                TextureManager.exists("assets/" + tex.func_110624_b() + "/textures/" + tex.func_110623_a() + ".png",
                        "Unable to load texture " + tex + " for model " + model);
            }
        } catch (Exception e) {
            System.err.println("[Client] cannot read model " + path + ": " + e);
        }
    }
}
