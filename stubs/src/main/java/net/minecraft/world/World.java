// Stand-in for Minecraft 1.12.2's World: seed, entities, chunk generation, vanilla structures, effects.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.registry.GameRegistry;

public class World {
    /** Vanilla structures of the overworld and the grid spacing of each, in chunks. */
    private static final String[] STRUCTURES = {"Village", "Stronghold", "Mineshaft", "Temple", "Monument", "Mansion"};
    private static final int[] SPACING = {32, 96, 8, 32, 32, 80};

    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final Random field_73012_v;
    public final List<Entity> field_72996_f = new ArrayList<>();
    /** Sounds and particles played, for the console to show. */
    public final List<String> effects = new ArrayList<>();
    private final long seed;
    private final MinecraftServer server;
    private final Biome biome = new Biome("Plains");
    private final Set<ChunkPos> generated = new HashSet<>();

    public World(long seed, boolean remote, MinecraftServer server, int dimension) {
        this.seed = seed;
        this.field_72995_K = remote;
        this.server = server;
        this.field_73011_w = new WorldProvider(dimension);
        this.field_73012_v = new Random(seed);
    }

    public long func_72905_C() { return seed; }
    public BlockPos func_175694_M() { return new BlockPos(0, 64, 0); }
    public Biome func_180494_b(BlockPos pos) { return biome; }
    public MinecraftServer func_73046_m() { return server; }

    /**
     * Always adds the entity and returns true, while Forge first posts EntityJoinWorldEvent and
     * returns false when a listener cancels it.
     */
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        return field_72996_f.add(entity);
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : field_72996_f) {
            // Tests only the entity's position point, while Minecraft tests whether the entity's
            // bounding box intersects the box.
            if (type.isInstance(e) && box.contains(e.field_70165_t, e.field_70163_u, e.field_70161_v)) out.add(type.cast(e));
        }
        return out;
    }

    public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        // Only records a line; the player argument is ignored, while Minecraft sends the sound to
        // everyone near except that player.
        effects.add("sound " + sound + " (" + category + ")");
    }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz,
                              int... params) {
        effects.add("particle " + type);
    }

    /** Loads the chunk, generating it first when it is new. */
    public Chunk func_72964_e(int chunkX, int chunkZ) {
        if (!field_72995_K && generated.add(new ChunkPos(chunkX, chunkZ))) {
            // Generators share the world's Random, so their rolls depend on chunk load order,
            // while Forge reseeds a Random from the world seed and chunk coordinates for each
            // chunk.
            for (IWorldGenerator g : new ArrayList<>(GameRegistry.WORLD_GENERATORS)) g.generate(field_73012_v, chunkX, chunkZ, this);
        }
        // Returns a new Chunk on each call, while Minecraft hands back the loaded one.
        return new Chunk(this, chunkX, chunkZ);
    }

    public boolean isGenerated(int chunkX, int chunkZ) { return generated.contains(new ChunkPos(chunkX, chunkZ)); }

    /** The nearest spot of the structure's seeded grid, or null where it does not occur. */
    public BlockPos func_190528_a(String name, BlockPos pos, boolean findUnexplored) {
        int kind = java.util.Arrays.asList(STRUCTURES).indexOf(name);
        if (field_72995_K || kind < 0 || field_73011_w.getDimension() != 0) return null;
        int spacing = SPACING[kind];
        int gx = Math.floorDiv(pos.func_177958_n() >> 4, spacing), gz = Math.floorDiv(pos.func_177952_p() >> 4, spacing);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            // Places come from this seeded grid, not from Minecraft's structure generators, and
            // findUnexplored is ignored.
            Random r = new Random(seed + kind * 341873128712L + (gx + dx) * 132897987541L + (gz + dz) * 42317861L);
            int x = ((gx + dx) * spacing + r.nextInt(spacing)) * 16 + 8;
            int z = ((gz + dz) * spacing + r.nextInt(spacing)) * 16 + 8;
            double d = Math.hypot(x - pos.func_177958_n(), z - pos.func_177952_p());
            if (d < bestDist) {
                bestDist = d;
                best = new BlockPos(x, 64, z);
            }
        }
        return best;
    }
}
