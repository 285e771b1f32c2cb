// Stand-in for Minecraft 1.12.2's ModelBakery: an item's extra model variants, loaded at once.
package net.minecraft.client.renderer.block.model;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;

public class ModelBakery {
    public static void registerItemVariants(Item item, ResourceLocation... names) {
        for (ResourceLocation name : names) ModelLoader.load(name);
    }
}
