package rcp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * While connected to a remote server, periodically makes sure every
 * {@code xaero/world-map/<server>/server_config.txt} has
 * {@code multiworldType:2} ("world spawn"), backing each file up before
 * changing it, and tells the player once per session.
 */
@SideOnly(Side.CLIENT)
public class XaeroMultiworldGuard {

    /** Client ticks between checks (~30 s at 20 tps). */
    private static final int CHECK_INTERVAL = 600;

    /** Client ticks since the last check. */
    private int ticks;

    /** True once we've already mentioned it this session. */
    private boolean toldPlayer;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, since otherwise both phases would advance the counter every
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Runs a check on every 600th END tick.
        if (++ticks < CHECK_INTERVAL) {
            return;
        }
        ticks = 0;

        try {
            Object mc = Ref.call(null, Minecraft.class, "func_71410_x", new Class<?>[0]);  // Minecraft.getMinecraft()
            Minecraft client = mc instanceof Minecraft ? (Minecraft) mc : null;
            if (client == null) {
                return;
            }
            Object playerObj = Ref.get(client, Minecraft.class, "field_71439_g");
            EntityPlayer player = (EntityPlayer) playerObj;
            if (player == null) {
                return;   // still on the title screen
            }

            // Only act on remote servers; skip while an integrated server is running.
            Object srv = Ref.call0(client, Minecraft.class, "func_71401_C");  // getIntegratedServer()
            if (srv != null) {
                return;
            }
            Object runDirObj = Ref.get(client, Minecraft.class, "field_71412_D");
            if (!(runDirObj instanceof File)) {
                return;
            }
            File runDir = (File) runDirObj;
            File xaeroMap = new File(runDir, "xaero/world-map");

            int changed = forceSpawnSelection(xaeroMap);
            if (changed > 0) {
                System.out.println("[RCProbe] Xaero: 已把 " + changed + " 个服务器的地图选择设为世界出生点（multiworldType:2）");
                tellPlayer(player);
            }
        } catch (Throwable t) {
            // Non-fatal: log and back off for an extra interval.
            System.out.println("[RCProbe] Xaero 地图选择检查失败: " + t);
            // A negative start means the next check comes after 1200 ticks, about 60 s.
            ticks = -CHECK_INTERVAL;
        }
    }

    /**
     * Walks {@code xaero/world-map/<server>/server_config.txt} and, for each
     * server, makes sure {@code multiworldType} is exactly {@code 2}. Writes a
     * backup before any byte is changed. Returns how many files were edited.
     */
    private static int forceSpawnSelection(File xaeroMap) {
        if (xaeroMap == null || !xaeroMap.isDirectory()) {
            return 0;
        }
        File[] serverDirs = xaeroMap.listFiles();
        if (serverDirs == null) {
            return 0;
        }
        int n = 0;
        for (File d : serverDirs) {
            // Skips directories whose names end in ".bak". Only directories are scanned, so backup
            // files beside a config are never picked up.
            if (d == null || !d.isDirectory() || d.getName().endsWith(".bak")) {
                continue;
            }
            File cfg = new File(d, "server_config.txt");
            // Counts only files that were actually rewritten, so an already correct setup adds
            // nothing.
            if (cfg.isFile() && setSpawn(cfg)) {
                n++;
            }
        }
        return n;
    }

    /**
     * @return true if the file was modified (never rewritten when already
     * exactly {@code multiworldType:2}, and never touched on any trouble).
     */
    private static boolean setSpawn(File file) {
        List<String> lines;
        try {
            // Any read failure, including bytes that are not valid UTF-8, leaves the file
            // untouched.
            lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        boolean found = false;
        boolean changed = false;
        for (int i = 0; i < lines.size(); i++) {
            // Matching uses the trimmed line, so "multiworldType:2" with surrounding spaces is
            // kept as is. Every matching line is checked, so duplicates are all forced to 2.
            String line = lines.get(i).trim();
            if (line.startsWith("multiworldType:")) {
                found = true;
                if (!line.equals("multiworldType:2")) {
                    lines.set(i, "multiworldType:2");
                    changed = true;
                }
            }
        }
        // No entry present: append one.
        if (!found) {
            // The new entry goes at the end of the file.
            lines.add("multiworldType:2");
            changed = true;
        }
        if (!changed) {
            return false;
        }
        // Back up the original before writing.
        try {
            // The stamp has one-second resolution. A second backup in the same second makes the
            // copy fail, and the method then returns false without writing.
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            File bak = new File(file.getParentFile(), file.getName() + ".bak-spawnsel-" + stamp);
            // The copy comes before the write, so a failed backup means the original is never
            // overwritten.
            Files.copy(file.toPath(), bak.toPath());
            // Rewrites the whole file and ends each line with the platform line separator.
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void tellPlayer(EntityPlayer player) {
        if (toldPlayer) {
            return;
        }
        // The flag is set before sending, so a failed message is not retried. Nothing here resets
        // it, so the player is told once for the life of this handler.
        toldPlayer = true;
        try {
            if (player != null) {
                TextComponentString msg =
                        new TextComponentString("§b[Xaero]§r 地图选择已设为「世界出生点」（World Spawn）。");
                Ref.call(player, ICommandSender.class, "func_145747_a",
                        new Class<?>[]{ITextComponent.class}, msg);
            }
        } catch (Throwable ignored) {
            // A chat failure is ignored.
        }
    }
}
