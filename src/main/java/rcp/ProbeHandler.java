/*
 * Handles right-clicks with the registered compass on the server. After a cooldown and a config
 * reload check, it either predicts structure positions within the configured radius and tags each
 * with a status read from world save data, or, when the player is sneaking, lists only vanilla
 * structures. Both paths build a PacketResult whose text lines run parallel to coordinate, status
 * and ID arrays. That result goes over the network channel to a server-side player, or is sent
 * line by line as chat otherwise. Clicks without the compass go to diagnose.
 */
package rcp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ProbeHandler {

    /** 指南针冷却（毫秒） */
    private static final long COOLDOWN_MS = 3000;

    /** 搜索半径（单位：chunk，1 chunk = 16 格），由配置 radius 决定 */
    private static int radiusChunks() {
        // Converts blocks to chunks with integer division: the default 1000 gives 62 chunks, and
        // the clamped range 32..8000 gives 2..500.
        int r = ProbeConfig.radius() / 16;
        if (r < 1) r = 1;
        if (r > 512) r = 512;
        return r;
    }

    /**
     * Only one handler instance is registered, so this timestamp is shared by all players: one
     * player's scan blocks everyone for three seconds.
     */
    private long lastRun = 0;

    /**
     * Never reset, so the diagnostic message appears at most once for the handler's lifetime.
     */
    private boolean diagnosed = false;

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem e) {
        handle(e);
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        handle(e);
    }

    private void handle(PlayerInteractEvent e) {
        try {
            World world = e.getWorld();
            if (world == null) return;
            if (Ref.bool(world, World.class, "field_72995_K")) return; // 客户端侧忽略

            EntityPlayer player = e.getEntityPlayer();
            if (player == null) return;
            if (!isHoldingCompass(player, e.getHand())) {
                diagnose(player, e.getHand());
                return;
            }

            // 冷却：按住右键时 RightClickItem 会高频触发
            long now = System.currentTimeMillis();
            // Example: with lastRun at 10000 ms, a click at 11500 gives 1500 < 3000 and is
            // dropped, while a click at 13000 runs.
            if (now - lastRun < COOLDOWN_MS) {
                return; // 冷却中，静默吞掉重复触发
            }
            // Stored before the scan, so a scan that fails or reports an error still starts the
            // cooldown.
            lastRun = now;

            // 每次右键检查配置：改完 rcprobe.cfg 立刻生效
            ProbeConfig.reloadIfChanged();

            BlockPos pos = e.getPos();

            // 潜行右键 = 只扫原版；普通右键 = 完整扫描
            boolean sneaking = false;
            try {
                // If this reflective call throws, sneaking stays false and the full scan runs.
                sneaking = Ref.callBool0(player, EntityPlayer.class, "func_70093_af");
            } catch (Throwable ignored) {
            }

            PacketResult packet;
            if (sneaking) {
                packet = buildVanillaOnly(world, pos);
            } else {
                Predictor.Result result = Predictor.run(world, pos, radiusChunks());
                // An error is reported as a single chat line and no packet is sent.
                if (result.error != null) {
                    Ref.chat(player, "§c[RCProbe] 失败: " + result.error);
                    return;
                }
                packet = build(world, pos, result.hits);
            }
            // 服务端玩家走网络包发给客户端显示；否则直接逐行发聊天
            if (player instanceof EntityPlayerMP) {
                Net.CHANNEL.sendTo(packet, (EntityPlayerMP) player);
            } else {
                for (String l : packet.lines) {
                    Ref.chat(player, l);
                }
            }
        } catch (Throwable t) {
            // 兜底：不让任何异常崩游戏
            System.err.println("[RCProbe] 右键处理异常: " + t);
            t.printStackTrace();
            try {
                Ref.chat(e.getEntityPlayer(), "§c[RCProbe] 内部错误: " + t);
            } catch (Throwable ignored) {
            }
        }
    }

    private PacketResult build(World world, BlockPos pos, List<Predictor.Hit> hits) {
        List<String> lines = new ArrayList<String>();
        List<Integer> xs = new ArrayList<Integer>();
        List<Integer> zs = new ArrayList<Integer>();
        List<Integer> ss = new ArrayList<Integer>();
        List<String> ids = new ArrayList<String>();

        // Rows stay aligned with the coordinate lists: k hits add k rows plus the summary row, and
        // the placeholder below makes the lists k+1 long as well; with no hits, the message row
        // pairs with the placeholder.
        if (hits.isEmpty()) {
            lines.add("§e半径内没有目标建筑");
        } else {
            // terrainCheck=true：先让服务端生成（加载）每个命中点所在区块，再读状态
            if (ProbeConfig.terrainCheck()) {
                for (Predictor.Hit hit : hits) {
                    try {
                        // The shift floor-divides by 16 to give the chunk coordinate, e.g. x = 31
                        // gives chunk 1 and x = -17 gives chunk -2.
                        Ref.call(world, World.class, "func_72964_e", new Class<?>[]{int.class, int.class}, hit.x >> 4, hit.z >> 4); // getChunk
                    } catch (Throwable t) {
                        System.err.println("[RCProbe] 地形预检失败: " + t);
                    }
                }
            }
            // 读一次世界存档（失败则为 null，状态按 2 处理）
            Object data = null;
            try {
                data = Presence.data(world);
            } catch (Throwable t) {
                System.err.println("[RCProbe] 读取世界存档失败: " + t);
            }
            for (Predictor.Hit hit : hits) {
                // The save data is read once above and reused for every hit.
                int s = data == null ? 2 : Presence.status(data, hit);
                lines.add(String.format("%s §f%s §7(%s)  §a%d, %d  §7%.0f 格",
                        Presence.label(s), ProbeConfig.display(hit.id), hit.id, hit.x, hit.z, hit.distance));
                xs.add(Integer.valueOf(hit.x));
                zs.add(Integer.valueOf(hit.z));
                ss.add(Integer.valueOf(s));
                ids.add(hit.id);
            }
            // Counts only the RC hits; vanilla rows added later are not included.
            lines.add("§7共 " + hits.size() + " 处");
        }
        // 汇总/空结果行没有坐标：占一行，使后面的原版行与坐标对齐。
        xs.add(Integer.valueOf(0));
        zs.add(Integer.valueOf(0));
        ss.add(Integer.valueOf(-1));
        ids.add("");

        // 附加原版结构（已确定，附在 RC 预测后面）
        try {
            // Vanilla rows are appended in scan order, unsorted here, each with status -1.
            for (VanillaLocate.Hit v : VanillaLocate.scan(world, pos)) {
                lines.add(String.format("§d[原版] §a[已确定] §f%s §7(%s)  §a%d, %d  §7%.0f 格",
                        v.label, v.id, v.x, v.z, v.distance));
                xs.add(Integer.valueOf(v.x));
                zs.add(Integer.valueOf(v.z));
                ss.add(Integer.valueOf(-1));
                ids.add(v.id);
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 原版结构探测失败: " + t);
        }

        // The padding fills any entries the lists lack, for example when an exception hits between
        // lines.add and the list adds, using 0, 0, -1 and "" so every array matches the line
        // count.
        int n = lines.size();
        int[] xa = new int[n], za = new int[n], sa = new int[n];
        String[] ia = new String[n];
        for (int i = 0; i < n; i++) {
            xa[i] = i < xs.size() ? xs.get(i).intValue() : 0;
            za[i] = i < zs.size() ? zs.get(i).intValue() : 0;
            sa[i] = i < ss.size() ? ss.get(i).intValue() : -1;
            ia[i] = i < ids.size() ? ids.get(i) : "";
        }
        return new PacketResult("§e结构指南针", lines.toArray(new String[0]), xa, za, sa, ia);
    }

    /** 仅扫原版结构（潜行右键走这里）。 */
    private PacketResult buildVanillaOnly(World world, BlockPos pos) {
        List<String> lines = new ArrayList<String>();
        List<Integer> xs = new ArrayList<Integer>();
        List<Integer> zs = new ArrayList<Integer>();
        List<Integer> ss = new ArrayList<Integer>();
        List<String> ids = new ArrayList<String>();
        try {
            List<VanillaLocate.Hit> vs = VanillaLocate.scan(world, pos);
            // Sorts nearest first by straight-line distance.
            Collections.sort(vs, new Comparator<VanillaLocate.Hit>() {
                @Override
                public int compare(VanillaLocate.Hit a, VanillaLocate.Hit b) {
                    return Double.compare(a.distance, b.distance);
                }
            });
            if (vs.isEmpty()) {
                lines.add("§e附近没有找到原版建筑");
            }
            for (VanillaLocate.Hit v : vs) {
                lines.add(String.format("§d[原版] §a[已确定] §f%s §7(%s)  §a%d, %d  §7%.0f 格",
                        v.label, v.id, v.x, v.z, v.distance));
                xs.add(Integer.valueOf(v.x));
                zs.add(Integer.valueOf(v.z));
                ss.add(Integer.valueOf(-1));
                ids.add(v.id);
            }
        } catch (Throwable t) {
            System.err.println("[RCProbe] 原版追踪失败: " + t);
            // This error row has no coordinates; the padding loop below gives it 0, 0, -1 and "".
            lines.add("§c原版建筑探测失败: " + t);
        }
        int n = lines.size();
        int[] xa = new int[n], za = new int[n], sa = new int[n];
        String[] ia = new String[n];
        for (int i = 0; i < n; i++) {
            xa[i] = i < xs.size() ? xs.get(i).intValue() : 0;
            za[i] = i < zs.size() ? zs.get(i).intValue() : 0;
            sa[i] = i < ss.size() ? ss.get(i).intValue() : -1;
            ia[i] = i < ids.size() ? ids.get(i) : "";
        }
        return new PacketResult("§e原版建筑追踪", lines.toArray(new String[0]), xa, za, sa, ia);
    }

    /**
     * 只在「手上拿的是 RC 指南针」但我们没匹配上时打一次诊断（没有指南针不提示）。
     * 用反射取真实 item。
     */
    private void diagnose(EntityPlayer player, EnumHand hand) {
        // Also skips the reflective lookups on later clicks once a report has been made.
        if (diagnosed) return;
        try {
            Object stack = (hand == null) ? null
                    : Ref.call(player, EntityPlayer.class, "func_184586_b",
                            new Class<?>[]{EnumHand.class}, hand);
            // An empty hand returns without setting the flag, so a later click holding a matching
            // item can still report.
            if (stack == null || Ref.callBool0(stack, ItemStack.class, "func_190926_b")) return;
            Object item = Ref.call0(stack, ItemStack.class, "func_77973_b");
            if (item == null) return;
            String id = String.valueOf(Ref.call0(item, Item.class, "getRegistryName"));
            // Only items whose registry name contains this text trigger the report; any other item
            // stays silent.
            if (!id.contains("structure_compass")) return; // 不是 RC 指南针，不提示
            diagnosed = true;
            Ref.chat(player, "§c[RCProbe] 检测到指南针但未匹配: item=" + id
                    + ", 实例=" + (item == CompassItem.INSTANCE)
                    + ", 注册错误=" + CompassItem.LAST_ERROR);
        } catch (Throwable t) {
            diagnosed = true; // 出错也只报一次，别每次右键都刷
            System.err.println("[RCProbe] diagnose 失败: " + t);
        }
    }

    /** 手上拿的是我们注册的指南针 */
    private boolean isHoldingCompass(EntityPlayer player, EnumHand hand) {
        // When INSTANCE is null no click can match, so every right-click is passed on to diagnose.
        if (CompassItem.INSTANCE == null || hand == null) return false;
        try {
            // getHeldItem(hand)
            Object stack = Ref.call(player, EntityPlayer.class,
                    "func_184586_b", new Class<?>[]{EnumHand.class}, hand);
            if (stack == null) return false;
            if (Ref.callBool0(stack, ItemStack.class, "func_190926_b")) return false; // isEmpty
            // getItem()
            Object item = Ref.call0(stack, ItemStack.class, "func_77973_b");
            // Identity comparison: a different item object, even one with the same registry name,
            // does not match.
            return item == CompassItem.INSTANCE;
        } catch (Throwable t) {
            System.err.println("[RCProbe] isHoldingCompass 失败: " + t);
            return false;
        }
    }
}
