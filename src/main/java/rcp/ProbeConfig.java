/*
 * Holds the compass's structure list, display names and two search options, parsed from an
 * INI-like rcprobe.cfg in the config directory into static state. init writes a default file when
 * none exists and then loads it. reloadIfChanged compares the file's modification time with the
 * one recorded after the last complete load, and re-parses on any difference. Failure paths fall
 * back to applyDefault, which refills the same static collections from the built-in tables, so
 * callers read everything through ids, display, terrainCheck and radius.
 */
package rcp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.common.Loader;

/**
 * 指南针的可配置列表。文件 config/rcprobe.cfg。
 *
 * 每次右键都检查文件修改时间，变了就自动重读 —— 改完配置回到游戏里
 * 右键一下就生效，不用重启也不用执行命令。
 */
public final class ProbeConfig {

    private ProbeConfig() {
    }

    /**
     * Stays null until init resolves it; while null, reloadIfChanged does nothing, so a failed
     * config-directory lookup disables reloading for the session.
     */
    private static File file;
    /**
     * Set only after a complete parse, so a failed read keeps the old value and the next
     * right-click tries again.
     */
    private static long lastModified = -1L;

    /** 有序的结构 ID 列表（即 .rcst 文件名，不带扩展名） */
    private static final List<String> IDS = new ArrayList<String>();
    /** 结构 ID -> 显示名 */
    private static final Map<String, String> NAMES = new LinkedHashMap<String, String>();
    /**
     * Raw values as parsed; radius is clamped only when read through radius().
     */
    private static boolean terrainCheck = false;
    private static int radius = 1000;

    /**
     * Also the order in which writeDefault lists the structures in a fresh file.
     */
    private static final String[] DEFAULT_IDS = new String[] {
            "AbandonedCarriage", "AbyssLibrary", "AirBalloon", "ASimpleHouse",
            "BrokenBridge", "DarkWTower", "Lava_Bucket_", "MakeIllagerGreatAgainTower",
            "Monument", "RayasBattleField", "SmallShop", "SMALOKA", "SMALOKAbk",
            "SnailLib", "SwanPalace", "SweetHome", "TheCage", "TheFactory", "TheFactoryII"
    };

    /**
     * Pairs of structure ID and display name, used by both applyDefault and writeDefault.
     */
    private static final String[][] DEFAULT_NAMES = new String[][] {
            {"AbandonedCarriage", "废弃车厢"},
            {"AbyssLibrary", "深渊图书馆"},
            {"AirBalloon", "热气球"},
            {"ASimpleHouse", "非常不可疑的小屋"},
            {"BrokenBridge", "云海断桥"},
            {"DarkWTower", "黑巫师塔"},
            {"Lava_Bucket_", "？？？竞技场"},
            {"MakeIllagerGreatAgainTower", "灾厄哨塔"},
            {"Monument", "纪念碑"},
            {"RayasBattleField", "拉雅祭坛"},
            {"SmallShop", "小商店"},
            {"SMALOKA", "洛卡高中"},
            {"SMALOKAbk", "损毁的斯玛洛卡高中"},
            {"SnailLib", "蜗牛藏书阁"},
            {"SwanPalace", "天鹅宫殿"},
            {"SweetHome", "甜蜜之家"},
            {"TheCage", "看门狗监牢"},
            {"TheFactory", "工厂"},
            {"TheFactoryII", "工厂 II"}
    };

    /** 启动时调用一次。 */
    public static void init() {
        try {
            File dir = Loader.instance().getConfigDir();
            file = new File(dir, "rcprobe.cfg");
            // The default file is written only here, so deleting it while the game runs gives
            // in-memory defaults until the next init.
            if (!file.exists()) {
                writeDefault();
            }
            load();
        } catch (Throwable t) {
            System.err.println("[RCProbe] 配置初始化失败，使用内置默认: " + t);
            applyDefault();
        }
    }

    /** 每次右键前调用一次：文件变了就自动重读。 */
    public static void reloadIfChanged() {
        if (file == null) {
            return;
        }
        // A deleted file reports 0, which differs from the stored time, so load fails and falls
        // back to defaults.
        long m = file.lastModified();
        if (m == lastModified) {
            return;
        }
        load();
        System.out.println("[RCProbe] 配置已重载: " + IDS.size() + " 个结构");
    }

    /**
     * Returns the live list; reloads clear and refill it in place, so holders of this reference
     * see the new contents.
     */
    public static List<String> ids() {
        return IDS;
    }

    public static boolean terrainCheck() {
        return terrainCheck;
    }

    public static int radius() {
        // Clamps and stores the field itself, e.g. radius=10 becomes 32 and radius=20000 becomes
        // 8000.
        if (radius < 32) radius = 32;
        if (radius > 8000) radius = 8000;
        return radius;
    }

    /** 结构 ID 的显示名；没配过就显示 ID 本身。 */
    public static String display(String id) {
        String name = NAMES.get(id);
        // A line such as "Foo=" stores an empty name, which also falls back to the ID.
        return (name == null || name.isEmpty()) ? id : name;
    }

    private static void applyDefault() {
        IDS.clear();
        NAMES.clear();
        for (String id : DEFAULT_IDS) {
            IDS.add(id);
        }
        for (String[] p : DEFAULT_NAMES) {
            NAMES.put(p[0], p[1]);
        }
        terrainCheck = false;
        radius = 1000;
    }

    private static void writeDefault() throws Exception {
        // UTF-8 matches the reader in load, so the Chinese names survive a write and read cycle.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        try {
            w.write("# RCProbe 结构指南针配置\n");
            w.write("# 改完回到游戏里右键即可自动重载（会检测文件修改时间）\n");
            w.write("# 删除本文件会重建默认值\n\n");
            w.write("[options]\n");
            w.write("# true = 右键时对候选位置强制生成区块做地形预检（准确但慢，且会真的生成世界）\n");
            w.write("# false = 只读世界存档判断状态，不加载任何区块（默认）\n");
            w.write("terrainCheck=false\n");
            w.write("# 搜索半径（单位：格），默认 1000；越大越慢，每 16 格 = 1 chunk\n");
            w.write("radius=1000\n");
            w.write("\n[structures]\n");
            w.write("# 要搜索的结构 ID = structures/active 里 .rcst 的文件名（不含扩展名）\n");
            w.write("# 想加别的建筑就照着格式往下加一行；留空则搜索全部 RC 结构\n");
            for (String id : DEFAULT_IDS) {
                w.write(id + "\n");
            }
            w.write("\n[names]\n");
            w.write("# 显示名：结构ID=名称；写中文即可；删掉某行就显示 ID 本身\n");
            for (String[] p : DEFAULT_NAMES) {
                w.write(p[0] + "=" + p[1] + "\n");
            }
            w.flush();
        } finally {
            w.close();
        }
    }

    private static void load() {
        try {
            // Only these three are reset before parsing; radius is not, so removing the radius
            // line keeps the last parsed value.
            IDS.clear();
            NAMES.clear();
            terrainCheck = false;
            BufferedReader r = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            try {
                String section = "";
                String line;
                boolean first = true;
                while ((line = r.readLine()) != null) {
                    if (first) {
                        first = false;
                        // A leading byte-order mark is not removed by trim, so without this step a
                        // header or comment on the first line would go unrecognised.
                        if (!line.isEmpty() && line.charAt(0) == '\uFEFF') {
                            line = line.substring(1);
                        }
                    }
                    String t = line.trim();
                    if (t.isEmpty() || t.charAt(0) == '#') {
                        continue;
                    }
                    if (t.charAt(0) == '[' && t.endsWith("]")) {
                        // Headers are trimmed and lowercased, so "[ Options ]" matches; lines
                        // before any header fall under the empty section and are ignored.
                        section = t.substring(1, t.length() - 1).trim().toLowerCase();
                        continue;
                    }
                    if (section.equals("options")) {
                        int eq = t.indexOf('=');
                        // eq > 0 requires a non-empty key, so a line like "=5" is skipped.
                        if (eq > 0) {
                            String k = t.substring(0, eq).trim();
                            String v = t.substring(eq + 1).trim();
                            if (k.equalsIgnoreCase("terrainCheck")) {
                                // parseBoolean yields true only for "true" in any letter case; any
                                // other text turns the check off.
                                terrainCheck = Boolean.parseBoolean(v);
                            } else if (k.equalsIgnoreCase("radius")) {
                                try {
                                    // A non-numeric value leaves radius at whatever it held
                                    // before.
                                    radius = Integer.parseInt(v);
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    } else if (section.equals("names")) {
                        int eq = t.indexOf('=');
                        if (eq > 0) {
                            // A repeated key overwrites the earlier entry, so the last line for an
                            // ID wins.
                            NAMES.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
                        }
                    } else if (section.equals("structures")) {
                        // The whole trimmed line becomes an ID, with no '=' split and no duplicate
                        // check.
                        IDS.add(t);
                    }
                }
            } finally {
                r.close();
            }
            lastModified = file.lastModified();
            // Defaults apply only when both sections are empty; a file with names but no
            // structures keeps an empty ID list.
            if (IDS.isEmpty() && NAMES.isEmpty()) {
                applyDefault();
            }
            System.out.println("[RCProbe] 配置: " + IDS.size() + " 个结构, " + NAMES.size()
                    + " 个译名, terrainCheck=" + terrainCheck + ", radius=" + radius);
        } catch (Throwable t) {
            System.err.println("[RCProbe] 读取配置失败，使用内置默认: " + t);
            // Replaces any partly filled collections from an interrupted parse; lastModified is
            // left untouched, so the next check retries.
            applyDefault();
        }
    }
}
