/*
 * Payload-free message from client to server asking for a katana sweep for the sender. The handler
 * gets the player from the connection's handler field. It then queues Katana.serverSweep on the
 * server's scheduled tasks, so the sweep runs on the main thread rather than the network thread.
 */
package rcp;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

/**
 * 客户端发往服务端的拔刀斩请求,无负载;服务端在主线程执行扫击。
 */
public class PacketSweep implements IMessage {

    /**
     * There is no payload, so both directions read and write nothing.
     */
    @Override public void fromBytes(ByteBuf buf) {}
    @Override public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<PacketSweep, IMessage> {
        @Override
        public IMessage onMessage(PacketSweep m, MessageContext ctx) {
            // Registered for the server side; any other side is dropped.
            if (ctx.side != Side.SERVER) return null;
            Object handlerPlayer = Ref.get(ctx.getServerHandler(), NetHandlerPlayServer.class, "field_147369_b"); // playerEntity
            EntityPlayerMP player = handlerPlayer instanceof EntityPlayerMP ? (EntityPlayerMP) handlerPlayer : null;
            // A missing or non-player handler entity drops the request.
            if (player == null) return null;
            Runnable r = new Runnable() {
                @Override public void run() { Katana.serverSweep(player); }
            };
            try {
                Object server = Ref.call0(player, Entity.class, "func_184102_h"); // getServer
                if (server != null) {
                    Ref.call(server, MinecraftServer.class, "func_152344_a", new Class[]{Runnable.class}, r); // addScheduledTask
                } else {
                    // With no server object, the sweep runs right away on the thread that handled
                    // the packet.
                    r.run();
                }
            } catch (Throwable t) {
                // A reflection failure is logged, and the sweep may not run.
                System.err.println("[RCProbe] 拔刀斩包处理失败: " + t);
            }
            return null;
        }
    }
}
