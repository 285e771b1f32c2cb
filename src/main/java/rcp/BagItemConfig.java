/*
 * Reads bagitems.cfg from the game's config directory once, the first time any public getter runs.
 * It keeps four flags and four name lists for the magic and parasite bags in static fields. Every
 * getter calls load, which is synchronized and guarded by loaded, so later calls return the cached
 * values. If the file is missing, writeDefault creates it before parsing. The getters return the
 * same list instances that the parser fills.
 */
package rcp;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.minecraftforge.fml.common.Loader;

/**
 * config 目录下独立文件 bagitems.cfg，首次访问时读取一次；文件不存在时先写出默认配置。
 */
public final class BagItemConfig {

    private BagItemConfig() {
    }

    public static boolean magicLycanites() {
        load();
        return magicLycanites;
    }

    public static boolean magicWizardry() {
        load();
        return magicWizardry;
    }

    public static boolean parasiteSrpLoot() {
        load();
        return parasiteSrpLoot;
    }

    public static boolean parasiteAllSrp() {
        load();
        return parasiteAllSrp;
    }

    /**
     * Registry names from the add= line under [magic]. The list is empty unless the file names
     * some.
     */
    public static List<String> magicAdd() {
        load();
        return MAGIC_ADD;
    }

    public static List<String> magicRemove() {
        load();
        return MAGIC_REMOVE;
    }

    public static List<String> parasiteAdd() {
        load();
        return PARASITE_ADD;
    }

    public static List<String> parasiteRemove() {
        load();
        return PARASITE_REMOVE;
    }

    /**
     * loaded is set before any I/O, so a failed read is never retried. Fields parsed before the
     * failure keep their values and the rest stay at their initial values.
     */
    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            File file = new File(Loader.instance().getConfigDir(), "bagitems.cfg");
            if (!file.isFile()) {
                writeDefault(file);
            }
            Scanner sc = new Scanner(file, "UTF-8");
            // section starts empty, so keys before any header, and keys under sections other than
            // magic or parasite, are skipped.
            String section = "";
            while (sc.hasNextLine()) {
                String line = sc.nextLine().trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // Section names are trimmed and lower-cased, so a header of [ Magic ] selects the
                // magic section.
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim().toLowerCase();
                    continue;
                }
                int eq = line.indexOf('=');
                // eq <= 0 skips lines with no '=' and lines that start with '=', which would have
                // an empty key.
                if (eq <= 0) {
                    continue;
                }
                // Keys are lower-cased, so lycanitesCharges as written by writeDefault matches
                // lycanitescharges below. Values keep their case.
                String key = line.substring(0, eq).trim().toLowerCase();
                String val = line.substring(eq + 1).trim();
                if ("magic".equals(section)) {
                    if ("lycanitescharges".equals(key)) {
                        // Any value other than false, in any case, enables the flag: yes, 1 or an
                        // empty value all give true.
                        magicLycanites = !"false".equalsIgnoreCase(val);
                    } else if ("wizardryspectraldust".equals(key)) {
                        magicWizardry = !"false".equalsIgnoreCase(val);
                    } else if ("add".equals(key)) {
                        // A repeated add= line replaces the earlier list instead of extending it,
                        // because fill clears the list first.
                        fill(MAGIC_ADD, val);
                    } else if ("remove".equals(key)) {
                        fill(MAGIC_REMOVE, val);
                    }
                } else if ("parasite".equals(section)) {
                    if ("srploottable".equals(key)) {
                        parasiteSrpLoot = !"false".equalsIgnoreCase(val);
                    } else if ("allsrparasites".equals(key)) {
                        parasiteAllSrp = !"false".equalsIgnoreCase(val);
                    } else if ("add".equals(key)) {
                        fill(PARASITE_ADD, val);
                    } else if ("remove".equals(key)) {
                        fill(PARASITE_REMOVE, val);
                    }
                }
            }
            sc.close();
            System.out.println("[RCProbe] bagitems.cfg: magic(lycanites="
                    + magicLycanites + ", wizardry=" + magicWizardry
                    + ", add=" + MAGIC_ADD.size() + ", remove=" + MAGIC_REMOVE.size()
                    + ") parasite(lootTable=" + parasiteSrpLoot
                    + ", allSrp=" + parasiteAllSrp
                    + ", add=" + PARASITE_ADD.size() + ", remove=" + PARASITE_REMOVE.size() + ")");
        } catch (Throwable t) {
            System.err.println("[RCProbe] 读取 bagitems.cfg 失败，使用默认值: " + t);
        }
    }

    /**
     * Splits on commas, trims each part and drops empty ones. For example, ' a:b, ,c:d ' yields
     * [a:b, c:d], and an empty value leaves the list empty.
     */
    private static void fill(List<String> list, String raw) {
        list.clear();
        for (String item : raw.split(",")) {
            String s = item.trim();
            if (s.length() > 0) {
                list.add(s);
            }
        }
    }

    /**
     * Creates any missing parent directories, then writes both sections with the same defaults the
     * fields start with, so a fresh file parses back to the initial values. Errors are only
     * logged; load then cannot open the file and keeps the defaults.
     */
    private static void writeDefault(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            PrintWriter w = new PrintWriter(file, "UTF-8");
            w.println("# 魔法袋 / 寄生体袋：各自收哪些物品（改完重进世界生效）");
            w.println("# 物品写完整注册名，逗号分隔；remove 优先于一切");
            w.println();
            w.println("[magic]");
            w.println("# 恐怖生物的能量球：lycanitesmobs:*charge + lightball");
            w.println("lycanitesCharges=true");
            w.println("# 巫术学的灵尘 ebwizardry:spectral_dust");
            w.println("wizardrySpectralDust=true");
            w.println("add=");
            w.println("remove=");
            w.println();
            w.println("[parasite]");
            w.println("# 读 config/srparasites/SRParasitesMobs.cfg 里的 Loot Table");
            w.println("srpLootTable=true");
            w.println("# 额外把注册名以 srparasites: 开头的物品全部收进来");
            w.println("allSrparasites=false");
            w.println("add=");
            w.println("remove=");
            w.close();
            System.out.println("[RCProbe] 已生成默认配置: " + file.getAbsolutePath());
        } catch (Throwable t) {
            System.err.println("[RCProbe] 写默认 bagitems.cfg 失败: " + t);
        }
    }

    /**
     * Read and written only inside the synchronized load, so the parse runs once even when several
     * threads call the getters.
     */
    private static boolean loaded = false;
    private static final List<String> MAGIC_ADD = new ArrayList<>();
    private static final List<String> MAGIC_REMOVE = new ArrayList<>();
    private static final List<String> PARASITE_ADD = new ArrayList<>();
    private static final List<String> PARASITE_REMOVE = new ArrayList<>();
    /**
     * These initial values match writeDefault's output and are what callers get when the file
     * cannot be read.
     */
    private static boolean magicLycanites = true;
    private static boolean magicWizardry = true;
    private static boolean parasiteSrpLoot = true;
    private static boolean parasiteAllSrp = false;
}
