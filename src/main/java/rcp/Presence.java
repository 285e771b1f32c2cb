/*
 * Checks predicted hits against the generation records that Recurrent Complex keeps per world.
 * data() fetches the record object. status() then scans the 3×3 chunks around a Hit, using
 * hasStructure() to look for the id and isChecked() to see whether the chunk was processed at all.
 * label() turns a status into a coloured tag, and listIds() dumps the ids recorded for one chunk.
 */
package rcp;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

/**
 * 读取 Recurrent Complex 的 WorldStructureGenerationData：结构实际生成后会登记在其中
 * （structureEntriesIn），用来核对种子预测的命中是否真的存在。
 */
public final class Presence {

    /**
     * Codes returned by status(); label() distinguishes only CONFIRMED from the rest.
     */
    public static final int CONFIRMED = 0, FAILED = 1, UNKNOWN = 2;

    private static final String WSD = "ivorius.reccomplex.world.gen.feature.WorldStructureGenerationData";

    private Presence() {}

    /** 拿到世界的生成数据对象。 */
    public static Object data(World world) {
        return Rc.callStatic(WSD, "get", new Class<?>[]{World.class}, world);
    }

    /** 该区块是否在 data 的 checkedChunks 里（反射取，出错或 data 为 null 时返回 false）。 */
    @SuppressWarnings("unchecked")
    public static boolean isChecked(Object data, int chunkX, int chunkZ) {
        if (data == null) return false;
        try {
            // The private field is looked up and opened on every call; any reflection failure
            // counts as unchecked.
            Field f = data.getClass().getDeclaredField("checkedChunks");
            f.setAccessible(true);
            Set<ChunkPos> set = (Set<ChunkPos>) f.get(data);
            return set != null && set.contains(new ChunkPos(chunkX, chunkZ));
        } catch (Throwable t) { return false; }
    }

    /** data 在 (chunkX,chunkZ) 区块里是否登记了该结构 id。 */
    public static boolean hasStructure(Object data, int chunkX, int chunkZ, String id) {
        try {
            Object stream = Rc.call(data, "structureEntriesIn",
                    new Class<?>[]{ChunkPos.class}, new ChunkPos(chunkX, chunkZ));
            Object[] arr = ((Stream<?>) stream).toArray();
            for (Object entry : arr) {
                Object sid = Rc.call(entry, "getStructureID", new Class<?>[0]);
                if (String.valueOf(sid).equals(id)) return true;
            }
            return false;
        } catch (Throwable t) {
            System.err.println("[RCProbe] 查询结构失败: " + t);
            return false;
        }
    }

    /**
     * 命中点周围 3×3 区块查该 id。任一命中返回 CONFIRMED；
     * 全无时，若其中有已检查过的区块则 FAILED，否则 UNKNOWN。
     */
    public static int status(Object data, Predictor.Hit h) {
        if (data == null) return UNKNOWN;
        // The arithmetic shift floors, so x = -1 maps to chunk -1. The window also accepts a
        // record in any chunk adjacent to the hit's chunk.
        int cx = h.x >> 4, cz = h.z >> 4;
        boolean sawChunkData = false;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // Returns at the first match, so isChecked is skipped for the remaining chunks.
            if (hasStructure(data, cx + dx, cz + dz, h.id)) return CONFIRMED;
            if (isChecked(data, cx + dx, cz + dz)) sawChunkData = true;
        }
        return sawChunkData ? FAILED : UNKNOWN;
    }

    public static String label(int status) {
        switch (status) {
            // §a and §e are Minecraft colour codes; FAILED and UNKNOWN share the default tag.
            case CONFIRMED: return "\u00a7a[\u5df2\u786e\u5b9a]";
            default:        return "\u00a7e[\u53ef\u80fd\u5b58\u5728]";
        }
    }

    /** 该区块数据里登记了哪些结构 id。 */
    public static String listIds(Object data, int chunkX, int chunkZ) {
        try {
            Object stream = Rc.call(data, "structureEntriesIn",
                    new Class<?>[]{ChunkPos.class}, new ChunkPos(chunkX, chunkZ));
            Object[] arr = ((Stream<?>) stream).toArray();
            // Yields [a,b] for two entries and [] for none; a failure returns "err:" plus the
            // Throwable instead of throwing.
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < arr.length; i++) {
                if (i > 0) sb.append(',');
                sb.append(Rc.call(arr[i], "getStructureID", new Class<?>[0]));
            }
            return sb.append(']').toString();
        } catch (Throwable t) {
            return "err:" + t;
        }
    }

}
