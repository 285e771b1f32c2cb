/*
 * Predicts, without loading chunks, which Recurrent Complex structures each chunk around a player
 * would generate and where they would land. run() lazily fetches the structure registry and
 * natural-generation selectors once. It then calls predictChunk for every chunk in a square around
 * the player. predictChunk rebuilds the chunk's Random from the mod's chunk seed and replays the
 * mod's selection and placement calls reflectively. Hits that pass the ProbeConfig id filter are
 * sorted by horizontal distance and returned in a Result with scan statistics, or with an error
 * string if anything fails.
 */
package rcp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.Biome;

/**
 * 利用 Recurrent Complex 的区块种子预测结构生成位置。
 *
 * WorldGenStructures.chunkSeed 由世界种子与区块坐标算出，因此可以不加载区块，
 * 反射调用 mod 自身的选择器与随机落点逻辑，复现每个区块会生成哪些结构、落在哪里。
 * 全程 try/catch 容错：出错时把错误放进 Result，不崩游戏。
 */
public final class Predictor {

    private static final String WGS  = "ivorius.reccomplex.world.gen.feature.WorldGenStructures";
    private static final String NAT  = "ivorius.reccomplex.world.gen.feature.structure.generic.generation.NaturalGeneration";
    private static final String REG  = "ivorius.reccomplex.world.gen.feature.structure.StructureRegistry";

    /**
     * Both fields stay null until ensureInit() runs. registry is assigned before selectors, so a
     * non-null selectors implies registry is set.
     */
    private static Object registry;   // StructureRegistry.INSTANCE
    private static Object selectors;  // NaturalGeneration.selectors(INSTANCE)

    private Predictor() {}

    /** 要筛选的结构 id 集合（来自 {@link ProbeConfig}）；为空表示不过滤。 */
    public static Set<String> allowedIds() { return new HashSet<String>(ProbeConfig.ids()); }

    /** 要筛选的结构 id 个数。 */
    public static int allowedCount() { return ProbeConfig.ids().size(); }

    /**
     * One predicted placement. index is the 1-based position of the structure in its chunk's
     * generated list, counted before id filtering, so gaps mean filtered-out structures.
     */
    public static final class Hit {
        public final String id; public final int x, z; public final double distance; public final int index;
        Hit(String id, int x, int z, double distance, int index) {
            this.id = id; this.x = x; this.z = z; this.distance = distance; this.index = index;
        }
    }

    /**
     * On failure, hits is empty, the counts and farthest are 0, and error holds the Throwable's
     * text; millis is filled in either case.
     */
    public static final class Result {
        public final List<Hit> hits;
        public final int scanned, chunksHit; // 扫描总区块 数 / 有命中的区块 数
        public final double farthest;        // 命中里最远的距离
        public final long millis; public final String error; // 错误=null 表示成功
        Result(List<Hit> hits, int scanned, int chunksHit, double farthest, long millis, String error) {
            this.hits = hits; this.scanned = scanned; this.chunksHit = chunksHit;
            this.farthest = farthest; this.millis = millis; this.error = error;
        }
    }

    /**
     * Synchronized so that concurrent first calls initialise only once. The early return checks
     * selectors, the last field set, so a failure before that point is retried on the next call.
     */
    private static synchronized void ensureInit() {
        if (selectors != null) return;
        Class<?> regCls = Rc.cls(REG);
        registry = Rc.staticField(REG, "INSTANCE");
        selectors = Rc.callStatic(NAT, "selectors", new Class<?>[]{regCls}, registry);
    }

    /** 扫 (playerPos 所在区块 ± radius) 正方形内所有区块的预测结果，按与 playerPos 的水平距离排序。 */
    public static Result run(World world, BlockPos playerPos, int radius) {
        long t0 = System.currentTimeMillis();
        try {
            ensureInit();
            long seed = ((Number) Ref.call0(world, World.class, "func_72905_C")).longValue();
            WorldProvider provider = (WorldProvider) Ref.get(world, World.class, "field_73011_w"); // "provider"
            BlockPos spawnPos = (BlockPos) Ref.call0(world, World.class, "func_175694_M");        // "getSpawnPoint"
            ChunkPos spawn = new ChunkPos(spawnPos);
            int px = ((Number) Ref.call0(playerPos, BlockPos.class, "func_177958_n")).intValue(); // "getX"
            int pz = ((Number) Ref.call0(playerPos, BlockPos.class, "func_177952_p")).intValue(); // "getZ"
            // floorDiv keeps negative coordinates in the correct chunk: px = -1 gives chunk -1,
            // where plain division would give 0.
            int pcx = Math.floorDiv(px, 16), pcz = Math.floorDiv(pz, 16);

            List<Hit> hits = new ArrayList<Hit>();
            int chunks = 0, chunksHit = 0;
            // Covers (2·radius+1)² chunks, for example 81 for radius 4. A negative radius scans
            // nothing and returns scanned = 0.
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                ChunkPos cp = new ChunkPos(pcx + dx, pcz + dz);
                chunks++;
                int before = hits.size();
                predictChunk(world, provider, seed, spawn, cp, px, pz, hits);
                // A chunk is counted once, however many hits it adds.
                if (hits.size() > before) chunksHit++;
            }
            Collections.sort(hits, new Comparator<Hit>() { public int compare(Hit a, Hit b) { return Double.compare(a.distance, b.distance); } });
            // The list is sorted ascending, so the last hit is the farthest; the value is 0 when
            // there are no hits.
            double far = hits.isEmpty() ? 0 : hits.get(hits.size() - 1).distance;
            return new Result(hits, chunks, chunksHit, far, System.currentTimeMillis() - t0, null);
        } catch (Throwable t) {
            return new Result(new ArrayList<Hit>(), 0, 0, 0, System.currentTimeMillis() - t0, String.valueOf(t));
        }
    }

    /** 对单区块 ChunkPos，按 mod 的算法逐个推出「如果会生成就落在哪」。 */
    private static void predictChunk(World world, WorldProvider provider, long seed, ChunkPos spawn,
                                     ChunkPos chunk, int px, int pz, List<Hit> out) {
        // The chunk seed depends only on the world seed and the chunk coordinates, so the mod's
        // Random stream can be rebuilt without the chunk existing.
        long cs = ((Number) Rc.callStatic(WGS, "chunkSeed", new Class<?>[]{long.class, ChunkPos.class}, seed, chunk)).longValue();
        Random rnd = new Random(cs);

        int cx = Ref.integer(chunk, ChunkPos.class, "field_77276_a"), cz = Ref.integer(chunk, ChunkPos.class, "field_77275_b"); // "x","z"
        // Biome is sampled at the chunk's centre column at y = 64; for chunk (2,-3) that is block
        // (40, 64, -40).
        BlockPos centre = new BlockPos(cx * 16 + 8, 64, cz * 16 + 8);
        Biome biome = (Biome) Ref.call(world, World.class, "func_180494_b", new Class<?>[]{BlockPos.class}, centre); // "getBiome"
        Object selector = Rc.call(selectors, "get", new Class<?>[]{Biome.class, WorldProvider.class}, biome, provider);

        float distance = ((Number) Rc.callStatic(WGS, "distance", new Class<?>[]{ChunkPos.class, ChunkPos.class}, spawn, chunk)).floatValue();
        // generatedStructures draws from rnd first. The per-entry nextLong calls below must follow
        // on the same Random, in this order, to reproduce the mod's positions.
        Object generated = Rc.call(selector, "generatedStructures",
                new Class<?>[]{Random.class, Biome.class, WorldProvider.class, Float.class}, rnd, biome, provider, distance);
        // Any return value that is not a List yields no hits for this chunk.
        if (!(generated instanceof List)) return;

        int idx = 0;
        Set<String> allowed = allowedIds();
        for (Object entry : (List<?>) generated) {
            if (entry == null) continue;
            Object structure = Rc.call(entry, "getLeft", new Class<?>[0]);
            String id = String.valueOf(Rc.call(registry, "id", new Class<?>[]{Object.class}, structure));
            // 每个结构都要先消耗一次 nextLong() 取落点，随机流才与 mod 一致；
            // idx 计入过滤之前的全部结构，故 index 即生成顺序。
            long spread = rnd.nextLong();
            Object pos = Rc.callStatic(WGS, "randomSurfacePos", new Class<?>[]{ChunkPos.class, long.class}, chunk, spread);
            int x = ((Number) Rc.call(pos, "getX", new Class<?>[0])).intValue();
            int z = ((Number) Rc.call(pos, "getZ", new Class<?>[0])).intValue();
            idx++;
            if (!allowed.isEmpty() && !allowed.contains(id)) continue; // 白名单外：只占序号不入列表
            // Distance is measured from the player's block: a hit at (110,-20) seen from (100,0)
            // is hypot(10,-20) ≈ 22.4 blocks away.
            out.add(new Hit(id, x, z, Math.hypot(x - px, z - pz), idx));
        }
    }
}
