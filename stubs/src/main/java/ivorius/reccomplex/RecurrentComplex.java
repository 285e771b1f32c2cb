// Stand-in for the mod Recurrent Complex: loads the structures and places them as chunks generate.
package ivorius.reccomplex;

import java.io.File;

import ivorius.reccomplex.world.gen.feature.WorldGenStructures;
import ivorius.reccomplex.world.gen.feature.structure.StructureRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod(modid = "reccomplex", name = "Recurrent Complex", version = "1.4.8")
public class RecurrentComplex {
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        File gameDir = Loader.instance().getConfigDir().getParentFile();
        StructureRegistry.INSTANCE.load(new File(gameDir, "structures/active"));
        GameRegistry.registerWorldGenerator(new WorldGenStructures(), 50);
    }
}
