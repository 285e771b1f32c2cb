/*
 * Connects Forge events to Katana, which does the actual sweep logic. A server-side attack tries a
 * sweep and cancels the normal hit if it works. An empty-air swing on the client sends
 * PacketSweep, which leads to the same serverSweep call on the server. Each server tick's end
 * drives Katana's delayed sweeps, and each server player's end tick calls purgeLegacyBonus.
 */
package rcp;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 打刀扫击:
 * - 服务端攻击事件里直接尝试扫击,成功则取消原攻击;
 * - 客户端挥空(LeftClickEmpty)时,若能扫击则发一个 PacketSweep 让服务端执行;
 * - 延迟的扫击在服务端 tick 结束时处理。
 */
public class KatanaHandler {

    @SubscribeEvent
    public void onAttack(AttackEntityEvent e) {
        net.minecraft.entity.player.EntityPlayer player = e.getEntityPlayer();
        if (player == null) return;
        // Cancelling the event stops the ordinary attack from also applying once the sweep has
        // run.
        if (Katana.serverSweep(player)) e.setCanceled(true);
    }

    @SideOnly(Side.CLIENT)
    @SubscribeEvent
    public void onLeftClickEmpty(net.minecraftforge.event.entity.player.PlayerInteractEvent.LeftClickEmpty e) {
        net.minecraft.entity.player.EntityPlayer player = e.getEntityPlayer();
        if (player == null) return;
        // The client check only decides whether to send; the server runs serverSweep again when
        // the packet arrives.
        if (!Katana.canOffhandSweep(player)) return;
        try {
            // CHANNEL stays null until Net.init runs, so nothing is sent before then.
            if (Net.CHANNEL != null) Net.CHANNEL.sendToServer(new PacketSweep());
        } catch (Throwable t) {
            System.err.println("[RCProbe] 发送拔刀斩请求失败: " + t);
        }
    }

    @SubscribeEvent
    public void onServerTick(net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent e) {
        if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) return;
        // Errors are caught and logged so a failing delayed sweep doesn't escape the tick event.
        try { Katana.tickPending(); } catch (Throwable t) { System.err.println("[RCProbe] 延迟扫击 tick 失败: " + t); }
    }

    // 清理早期版本可能残留在玩家身上的加成。
    @SubscribeEvent
    public void onPlayerTick(net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent e) {
        if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) return;
        // Client-side player copies are skipped; the purge runs only on server players.
        if (!(e.player instanceof EntityPlayerMP)) return;
        Katana.purgeLegacyBonus(e.player);
    }
}
