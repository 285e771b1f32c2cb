/*
 * Holds the compass's model locations and picks one on each render from CompassAngle. all() hands
 * ClientModel this same array to register as variants, so every index the mesh can return has a
 * model loaded.
 */
package rcp;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 指南针网格定义：按 CompassAngle.current() 在 12 个模型中选一个，越界时用 8 号。
 */
@SideOnly(Side.CLIENT)
public class CompassMesh implements ItemMeshDefinition {

    private static final ModelResourceLocation[] MODELS = new ModelResourceLocation[12];
    static {
        for (int i = 0; i < MODELS.length; i++) {
            // %02d pads to two digits, so index 3 becomes rcprobe:compass_03.
            MODELS[i] = new ModelResourceLocation(
                    String.format("rcprobe:compass_%02d", i), "inventory");
        }
    }

    public static ModelResourceLocation[] all() {
        return MODELS;
    }

    @Override
    public ModelResourceLocation func_178113_a(ItemStack stack) {
        int idx = CompassAngle.current();
        if (idx < 0 || idx >= MODELS.length) {
            idx = 8;
        }
        return MODELS[idx];
    }
}
