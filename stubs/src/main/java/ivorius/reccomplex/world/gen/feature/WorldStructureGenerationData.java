// Stand-in for Recurrent Complex's WorldStructureGenerationData: where structures were placed.
package ivorius.reccomplex.world.gen.feature;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class WorldStructureGenerationData {
    /**
     * Kept in memory per World object only; Recurrent Complex keeps this as saved world data that
     * persists with the save.
     */
    private static final Map<World, WorldStructureGenerationData> DATA = new WeakHashMap<>();

    /** Chunks whose generation has run. */
    public final Set<ChunkPos> checkedChunks = new HashSet<>();
    private final List<Entry> entries = new ArrayList<>();

    public static WorldStructureGenerationData get(World world) {
        return DATA.computeIfAbsent(world, w -> new WorldStructureGenerationData());
    }

    public void add(Entry entry) { entries.add(entry); }

    public Stream<Entry> structureEntriesIn(ChunkPos chunk) {
        return entries.stream().filter(e -> e.x >> 4 == chunk.field_77276_a && e.z >> 4 == chunk.field_77275_b);
    }

    /** One placed structure. */
    public static class Entry {
        private final String structureID;
        final int x, z;

        public Entry(String structureID, int x, int z) {
            this.structureID = structureID;
            this.x = x;
            this.z = z;
        }

        public String getStructureID() { return structureID; }
    }
}
