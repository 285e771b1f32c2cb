// Stand-in for FML's Loader: the loaded mods and the config folder.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private File configDir = new File("run/config");

    public static Loader instance() { return INSTANCE; }

    public static boolean isModLoaded(String modid) { return INSTANCE.mods.containsKey(modid); }

    public File getConfigDir() { return configDir; }

    /** Starts a new load: no mods yet, config under the given game folder. */
    public void reset(File gameDir) {
        mods.clear();
        configDir = new File(gameDir, "config");
        configDir.mkdirs();
    }

    public void addMod(String modid, Object mod) { mods.put(modid, mod); }

    public Map<String, Object> mods() { return mods; }
}
