/*
 * Turns a stored target x/z into the index of a compass model for the current client player.
 * setTarget stores the target with a timestamp and resets the cache. current returns a cached
 * index for up to 100 ms; otherwise it calls compute. compute gives 0 when the player stands on
 * the target, 0 to 7 for the direction relative to where the player faces, and 8 when no player is
 * available or anything throws. It gives 9 to 11 when there is no target or the target is older
 * than five minutes.
 */
package rcp;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 客户端指南针指向：根据目标坐标与玩家位置、朝向算出模型序号。
 * 每次渲染都会读取，所以读数做缓存节流。
 */
@SideOnly(Side.CLIENT)
public final class CompassAngle {

    private static volatile boolean hasTarget = false;
    private static volatile int targetX;
    private static volatile int targetZ;
    private static volatile long stamp = 0L;

    // 节流：读数缓存若干毫秒
    private static final long CACHE_MS = 100L;
    /**
     * 8 is also the value returned on failure and while no client or player exists.
     */
    private static int cachedIdx = 8;
    private static long cachedAt = 0L;

    // target 超过这么久没更新就当失效，回到故障层
    private static final long STALE_MS = 5 * 60 * 1000L;

    private CompassAngle() {
    }

    /**
     * A 0,0 target counts as none, so the compass shows the glitch frames rather than pointing at
     * the origin. Setting cachedAt to 0 makes the next current call recompute at once.
     */
    public static void setTarget(int x, int z) {
        if (x == 0 && z == 0) {
            hasTarget = false;
            return;
        }
        targetX = x;
        targetZ = z;
        stamp = System.currentTimeMillis();
        hasTarget = true;
        cachedAt = 0L;
    }

    public static void clear() {
        hasTarget = false;
    }

    public static int current() {
        long now = System.currentTimeMillis();
        // When cachedAt is 0, now minus cachedAt is far above CACHE_MS, so the first call always
        // computes.
        if (now - cachedAt < CACHE_MS) {
            return cachedIdx;
        }
        int idx;
        try {
            idx = compute();
        } catch (Throwable t) {
            // 任何反射抖动都不能让客户端挂
            System.err.println("[RCProbe] 指南针角度计算失败: " + t);
            idx = 8;
        }
        cachedIdx = idx;
        cachedAt = now;
        return idx;
    }

    private static int compute() {
        if (!hasTarget) {
            return glitch();
        }
        if (System.currentTimeMillis() - stamp > STALE_MS) {
            return glitch();
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return 8;
        }
        Object player = Ref.get(mc, Minecraft.class, "field_71439_g");
        if (player == null) {
            return 8;
        }
        double px = ((Number) Ref.get(player, EntityPlayer.class, "field_70165_t")).doubleValue();
        double pz = ((Number) Ref.get(player, EntityPlayer.class, "field_70161_v")).doubleValue();
        float yaw = ((Number) Ref.get(player, EntityPlayer.class, "field_70177_z")).floatValue();
        double dx = targetX - px;
        double dz = targetZ - pz;
        // Within one block of the target on both axes, the needle shows index 0.
        if (Math.abs(dx) < 1.0 && Math.abs(dz) < 1.0) {
            return 0;
        }
        // 目标方位角按 yaw 的约定计算（0 = +Z，90 = -X），减去玩家 yaw 得相对角，每 45° 一档。
        double bearing = Math.toDegrees(Math.atan2(-dx, dz));
        double rel = bearing - yaw;
        while (rel > 180) rel -= 360;
        while (rel < -180) rel += 360;
        // Example: at yaw 0 with dx = -10 and dz = 10, bearing = atan2(10, 10) = 45 and rel = 45,
        // and 45/45 rounds to 1, giving idx 1. A rel of exactly -180 rounds to -4 and becomes 4
        // after the fix-up, the same as +180.
        int idx = (int) Math.round(rel / 45.0) % 8;
        if (idx < 0) {
            idx += 8;
        }
        return idx;
    }

    /**
     * 故障画面：idx 在 9~11 间每 250 毫秒轮换。
     * 没 target 或过期时走此路。
     */
    private static int glitch() {
        // Example: at 1000 ms, 1000/250 = 4 and 4 % 3 = 1, giving index 10.
        return 9 + (int) ((System.currentTimeMillis() / 250L) % 3L);
    }
}
