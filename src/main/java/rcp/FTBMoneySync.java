/*
 * Pushes a player's money balance to their client two server ticks after a respawn or dimension
 * change. Both events go through queue, which adds a {player, ticks} entry to the shared PENDING
 * list or refreshes an existing one. At the end of each server tick, onServerTick counts every
 * entry down and collects those that reach zero. Once the list lock is released, it sends them
 * with send. send finds the balance method and the update message only by reflection, so no class
 * from that mod is linked at compile time.
 */
package rcp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * 玩家重生或跨维度后,把 FTB 货币余额主动推给客户端。
 *
 * 统一用反射操作 {@code com.feed_the_beast.mods.money.FTBMoney#getMoney} 和
 * {@code MessageUpdateMoney},不在编译期直接引用 ftbmoney 的类。
 */
public class FTBMoneySync {

    /**
     * Both class names are resolved on each send with Class.forName; if the classes are absent,
     * the failure is caught and logged inside send.
     */
    private static final String MONEY_CLASS = "com.feed_the_beast.mods.money.FTBMoney";
    private static final String MSG_CLASS = "com.feed_the_beast.mods.money.net.MessageUpdateMoney";

    // 每项为 {玩家, 剩余 tick 数};不在事件里直接发,排队到之后的服务端 tick 末尾再发。
    private static final List<Object[]> PENDING = new ArrayList<Object[]>();

    @SubscribeEvent
    public void onRespawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent e) {
        queue(e.player);
    }

    @SubscribeEvent
    public void onChangedDimension(
            net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent e) {
        queue(e.player);
    }

    @SubscribeEvent
    public void onServerTick(net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent e) {
        // Skipping the START phase means each entry is decremented exactly once per server tick.
        if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END) return;
        List<EntityPlayerMP> due = null;
        synchronized (PENDING) {
            if (PENDING.isEmpty()) return;
            Iterator<Object[]> it = PENDING.iterator();
            while (it.hasNext()) {
                Object[] entry = it.next();
                // Worked count: an entry queued with 2 becomes 1 after the first END tick and 0
                // after the second, and is sent then.
                int left = (Integer) entry[1] - 1;
                entry[1] = left;
                if (left <= 0) {
                    if (due == null) due = new ArrayList<EntityPlayerMP>();
                    due.add((EntityPlayerMP) entry[0]);
                    // Removal goes through the iterator so the list can be changed while it is
                    // being walked.
                    it.remove();
                }
            }
        }
        if (due == null) return;
        // Sending happens outside the synchronized block, so reflection and network work never
        // hold the PENDING lock.
        for (EntityPlayerMP p : due) send(p);
    }

    private static void queue(EntityPlayer player) {
        if (!(player instanceof EntityPlayerMP)) return;
        // When ftbmoney isn't loaded nothing is queued, so send and its reflection never run.
        if (!net.minecraftforge.fml.common.Loader.isModLoaded("ftbmoney")) return;
        synchronized (PENDING) {
            // Entries are matched by reference, so a second event for the same player restarts the
            // countdown instead of adding a duplicate, and one message goes out.
            for (Object[] entry : PENDING) {
                if (entry[0] == player) { entry[1] = 2; return; } // 重置等待时间
            }
            PENDING.add(new Object[]{player, 2}); // 2 个 tick 之后发送
        }
    }

    private static void send(EntityPlayerMP player) {
        try {
            Class<?> moneyClass = Class.forName(MONEY_CLASS);
            Method getMoney = moneyClass.getMethod("getMoney", EntityPlayer.class);
            Object result = getMoney.invoke(null, player);
            // A null or non-Number result becomes a balance of 0.
            long value = (result instanceof Number) ? ((Number) result).longValue() : 0L;
            Class<?> msgClass = Class.forName(MSG_CLASS);
            Object msg = msgClass.getConstructor(long.class).newInstance(value);
            Method sendTo = msgClass.getMethod("sendTo",
                    EntityPlayerMP.class);
            sendTo.invoke(msg, player);
            System.out.println("[RCProbe] FTB Money 同步: "
                    + Ref.call0(player, Entity.class, "func_70005_c_")
                    + " = " + value);
        } catch (Throwable t) {
            // Any failure, such as a missing class, method or constructor, is only logged; the
            // entry is already removed, so there is no retry.
            System.err.println("[RCProbe] FTB Money 同步失败: " + t);
        }
    }
}
