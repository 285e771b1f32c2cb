// Stand-in for Recurrent Complex's WorldGenStructures: chunk seeds, spots, and placing on generation.
package ivorius.reccomplex.world.gen.feature;

import java.util.Random;

import org.apache.commons.lang3.tuple.Pair;

import ivorius.ivtoolkit.blocks.BlockSurfacePos;
import ivorius.reccomplex.world.gen.feature.structure.GenericStructure;
import ivorius.reccomplex.world.gen.feature.structure.StructureRegistry;
import ivorius.reccomplex.world.gen.feature.structure.generic.generation.NaturalGeneration;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.Loader;

public class WorldGenStructures implements IWorldGenerator {
    public static long chunkSeed(long seed, ChunkPos chunk) {
        Random r = new Random(seed);
        return (r.nextLong() * chunk.field_77276_a) ^ (r.nextLong() * chunk.field_77275_b) ^ seed;
    }

    /** Distance between chunks, in chunks. */
    public static float distance(ChunkPos a, ChunkPos b) {
        return (float) Math.hypot(a.field_77276_a - b.field_77276_a, a.field_77275_b - b.field_77275_b);
    }

    public static BlockSurfacePos randomSurfacePos(ChunkPos chunk, long seed) {
        Random r = new Random(seed);
        return new BlockSurfacePos(chunk.field_77276_a * 16 + r.nextInt(16), chunk.field_77275_b * 16 + r.nextInt(16));
    }

    /**
     * Places the chunk's structures: its random is the chunk seed's only with MirasiteSRPFix,
     * else the world's running random.
     */
    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world) {
        ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
        Random rnd = Loader.isModLoaded("mirasitesrpfix") ? new Random(chunkSeed(world.func_72905_C(), chunk)) : random;
        Biome biome = world.func_180494_b(new BlockPos(chunkX * 16 + 8, 64, chunkZ * 16 + 8));
        float distance = distance(new ChunkPos(world.func_175694_M()), chunk);
        WorldStructureGenerationData data = WorldStructureGenerationData.get(world);
        for (Pair<GenericStructure, Double> p : NaturalGeneration.selectors(StructureRegistry.INSTANCE)
                .get(biome, world.field_73011_w).generatedStructures(rnd, biome, world.field_73011_w, distance)) {
            BlockSurfacePos pos = randomSurfacePos(chunk, rnd.nextLong());
            // Only records where the structure would go; no blocks are placed, unlike Recurrent
            // Complex, which builds the structure in the world.
            data.add(new WorldStructureGenerationData.Entry(p.getLeft().id, pos.getX(), pos.getZ()));
        }
        data.checkedChunks.add(chunk);
    }
}
