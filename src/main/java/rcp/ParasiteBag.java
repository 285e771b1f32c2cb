/*
 * Registers the bag item and decides which item ids the bag accepts. register() builds a
 * ParasiteBagItem, registers it and stores it in INSTANCE, or records the failure in LAST_ERROR.
 * isWanted() tests ids against whitelist(). On first use, whitelist() merges ids read from the
 * SRParasitesMobs.cfg loot-table blocks with, if enabled, every registered srparasites:* item,
 * then applies the configured add and remove lists. The result is cached in CACHE, so later
 * BagItemConfig changes are not seen in this run.
 */
package rcp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * 寄生体袋：负责物品注册，以及「放哪些寄生体」的白名单。
 * 白名单的来源开关与增删项由 {@link BagItemConfig} 提供（见 {@link #whitelist()}）。
 */
public final class ParasiteBag {

    public static final String NAME = "parasite_bag";   // 注册名的 path 部分
    public static final String TAG = "bag";

    /**
     * Assigned right after registry registration, so it is already non-null if a later setter call
     * in register() throws; it stays null when construction or registration fails.
     */
    public static Item INSTANCE;
    public static String LAST_ERROR;

    /** 缓存的白名单（{@link #whitelist()} 首次构建后复用，避免反复解析 cfg）。 */
    private static List<String> CACHE;

    private ParasiteBag() {}

    /**
     * The registry name must be set before ForgeRegistries.ITEMS.register, and the other setters
     * run on the already registered instance. Any Throwable is caught and logged, so a failure
     * leaves the game running without the item.
     */
    public static void register() {
        try {
            ParasiteBagItem it = new ParasiteBagItem();
            Ref.call(it, Item.class, "setRegistryName", new Class[]{String.class, String.class}, "rcprobe", NAME);
            ForgeRegistries.ITEMS.register(it);
            INSTANCE = it;
            Ref.call(it, Item.class, "func_77655_b", new Class[]{String.class}, "rcprobe." + NAME);
            Ref.call(it, Item.class, "func_77625_d", new Class[]{int.class}, 1);   // 最大堆叠数 1
            System.out.println("[RCProbe] item registered: rcprobe:" + NAME);
        } catch (Throwable t) {
            LAST_ERROR = "寄生体袋注册失败: " + t;
            System.err.println("[RCProbe] " + LAST_ERROR);
            t.printStackTrace();
        }
    }

    /** 该 ResourceLocation 是否在寄生体白名单内。 */
    public static boolean isWanted(String rl) {
        // Null is rejected first. Otherwise the match is exact and case-sensitive, and the first
        // call triggers the whitelist build.
        if (rl == null) return false;
        return whitelist().contains(rl);
    }

    /**
     * 寄生体白名单，由这些来源取并、去掉工具/刷怪蛋、再加 add、减 remove（见 {@link BagItemConfig}）：
     *   1. SRP-LOOT（parasiteSrpLoot 开时）：解析 SRParasitesMobs.cfg 里 Loot Table 列表的条目
     *   2. allSrparasites（开时）：已注册物品中 srparasites:* 全量
     * 首次调用解析并缓存。
     */
    public static List<String> whitelist() {
        // The cached list itself is returned, so every caller shares one instance.
        if (CACHE != null) return CACHE;
        // Sources are merged first, then add, then remove, so an id listed in both add and remove
        // ends up excluded. The contains() checks keep each id once, which is why one out.remove()
        // per entry is enough.
        List<String> out = new ArrayList<String>();
        try {
            if (BagItemConfig.parasiteSrpLoot()) {
                for (String id : readSrpConfigIds()) {
                    // Only loot-table ids pass through the tool/spawner filter; ids from the
                    // registry scan and the add list are kept as they are.
                    if (isToolOrSpawner(id)) continue;
                    if (!out.contains(id)) out.add(id);
                }
            }
            if (BagItemConfig.parasiteAllSrp()) {   // srparasites:* 全量
                for (Object o : ForgeRegistries.ITEMS) {
                    if (!(o instanceof Item)) continue;
                    Object rn = Ref.call0(o, Item.class, "getRegistryName");
                    String id = rn == null ? null : rn.toString();
                    if (id != null && id.startsWith("srparasites:") && !out.contains(id)) out.add(id);
                }
            }
            for (String a : BagItemConfig.parasiteAdd()) {   // 配置补充
                if (!out.contains(a)) out.add(a);
            }
            for (String r : BagItemConfig.parasiteRemove()) {   // 配置剔除
                out.remove(r);
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 构建寄生体袋白名单失败: " + t);
        }
        CACHE = out;
        System.out.println("[RCProbe] 寄生体袋白名单: " + out.size() + " 种（srpLootTable=" + BagItemConfig.parasiteSrpLoot()
                + ", allSrparasites=" + BagItemConfig.parasiteAllSrp()
                + ", add=" + BagItemConfig.parasiteAdd().size() + ", remove=" + BagItemConfig.parasiteRemove().size() + "）");
        return out;
    }

    /**
     * 解析 SRP-LOOT 配置 srparasites/SRParasitesMobs.cfg：取 "S:...Loot Table...&lt;" 到 "&gt;" 之间
     * 非空、非 "#" 开头的行，截取其中含 ':' 的 id。文件不存在时返回空表。
     */
    private static List<String> readSrpConfigIds() {
        // Works as a two-state scan. Outside a block, a trimmed line that starts with "S:",
        // contains "Loot Table" and ends with "<" opens one; inside a block, a line starting with
        // ">" closes it. For example, the lines S:"Loot Table" <, srparasites:foo;2, # note and >
        // yield just "srparasites:foo".
        List<String> ids = new ArrayList<String>();
        try {
            File cfg = new File(Loader.instance().getConfigDir(), "srparasites/SRParasitesMobs.cfg");
            if (!cfg.isFile()) {
                System.err.println("[RCProbe] 找不到 " + cfg.getAbsolutePath() + "，寄生体袋退回前缀匹配");
                return ids;
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(cfg), "UTF-8"));
            boolean inLT = false;
            String line;
            while ((line = r.readLine()) != null) {
                String t = line.trim();
                if (!inLT) {
                    if (t.startsWith("S:") && t.contains("Loot Table") && t.endsWith("<")) inLT = true;
                    continue;
                }
                if (t.startsWith(">")) { inLT = false; continue; }
                if (t.length() == 0 || t.startsWith("#")) continue;
                // 有分隔符 ';' 就只取其前面的 id
                int sep = t.indexOf(';');
                // A ';' at index 0 is not treated as a separator, so that line is kept whole and
                // is then usually rejected by the colon test.
                String id = sep > 0 ? t.substring(0, sep).trim() : t;
                if (id.length() > 0 && id.indexOf(':') > 0 && !ids.contains(id)) ids.add(id);
            }
            r.close();
        } catch (Throwable t) {
            System.err.println("[RCProbe] 解析 SRParasitesMobs.cfg 失败: " + t);
        }
        return ids;
    }

    private static final Pattern SRP_ID = Pattern.compile("\\s*#\\s*(srparasites:[A-Za-z0-9_]+)\\s*");

    /** 工具/刷怪蛋（itemmobspawner*、evclock、itemtab、itemthrow）—— 不进白名单。 */
    private static boolean isToolOrSpawner(String id) {
        // Only the "srparasites:" namespace is stripped. "srparasites:itemmobspawner2" matches by
        // prefix, while "other:itemtab" keeps its full string and does not match.
        String path = id.startsWith("srparasites:") ? id.substring("srparasites:".length()) : id;
        return path.startsWith("itemmobspawner") || "itemtab".equals(path) || "itemthrow".equals(path) || "evclock".equals(path);
    }
}
