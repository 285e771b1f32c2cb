/*
 * Collects, for a world and a position, the location the world reports for each key in NAMES, as
 * Hit records. scan reads the position's x and z through Ref, calls locate once per key, and keeps
 * only keys that yield a BlockPos, so results follow NAMES order and may be empty. locate tries
 * the same reflective lookup on World and then on WorldServer, and turns any failure into null.
 */
package rcp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Locates vanilla structures near a position: villages, strongholds,
 * mineshafts, temples, monuments, mansions, nether forts and end cities.
 *
 * Read-only (func_190528_a). Structures that cannot be located are skipped.
 */
public final class VanillaLocate {

    /** (lookup key, Chinese label). */
    private static final String[][] NAMES = {
            {"Village", "村庄"},
            {"Stronghold", "要塞"},
            {"Mineshaft", "废弃矿井"},
            {"Temple", "神殿"},
            {"Monument", "海底神殿"},
            {"Mansion", "林地府邸"},
            {"Fortress", "下界要塞"},
            {"EndCity", "末地城"},
    };

    /**
     * One located structure; distance is the flat straight-line distance from the scanned
     * position, ignoring height.
     */
    public static final class Hit {
        public final String label;   // Chinese label
        public final String id;      // lookup key
        public final int x, z;
        public final double distance;

        Hit(String label, String id, int x, int z, double distance) {
            this.label = label;
            this.id = id;
            this.x = x;
            this.z = z;
            this.distance = distance;
        }
    }

    private VanillaLocate() {
    }

    public static List<Hit> scan(World world, BlockPos pos) {
        List<Hit> out = new ArrayList<Hit>();
        int px = ((Number) Ref.call0(pos, BlockPos.class, "func_177958_n")).intValue();
        int pz = ((Number) Ref.call0(pos, BlockPos.class, "func_177952_p")).intValue();

        for (String[] n : NAMES) {
            BlockPos at = locate(world, n[0], pos);
            if (at == null) {
                continue;
            }
            int bx = ((Number) Ref.call0(at, BlockPos.class, "func_177958_n")).intValue();
            int bz = ((Number) Ref.call0(at, BlockPos.class, "func_177952_p")).intValue();
            // Example: scanning from x=0, z=0 with a hit at x=30, z=40 gives hypot(30, 40) = 50.0.
            out.add(new Hit(n[1], n[0], bx, bz, Math.hypot(bx - px, bz - pz)));
        }
        return out;
    }

    private static BlockPos locate(World world, String id, BlockPos pos) {
        try {
            Object r = Ref.call(world, World.class, "func_190528_a",
                    new Class<?>[]{String.class, BlockPos.class, boolean.class}, id, pos, Boolean.FALSE);
            // Any result that is not a BlockPos, including null, counts as not found for this key.
            return r instanceof BlockPos ? (BlockPos) r : null;
        } catch (Throwable first) {
            // Retried with the method resolved on WorldServer when resolving or calling it through
            // World throws.
            try {
                Object r = Ref.call(world, WorldServer.class, "func_190528_a",
                        new Class<?>[]{String.class, BlockPos.class, boolean.class}, id, pos, Boolean.FALSE);
                return r instanceof BlockPos ? (BlockPos) r : null;
            } catch (Throwable ignored) {
                return null;   // lookup unavailable for this structure
            }
        }
    }
}
