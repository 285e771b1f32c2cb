// Stand-in for FTB Money's MessageUpdateMoney: tells the client its balance.
package com.feed_the_beast.mods.money.net;

import com.feed_the_beast.mods.money.FTBMoney;
import io.netty.buffer.ByteBuf;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageUpdateMoney implements IMessage {
    private long money;

    public MessageUpdateMoney() {}

    public MessageUpdateMoney(long money) { this.money = money; }

    @Override public void fromBytes(ByteBuf buf) { money = buf.readLong(); }
    @Override public void toBytes(ByteBuf buf) { buf.writeLong(money); }

    public void sendTo(EntityPlayerMP player) { FTBMoney.NET.sendTo(this, player); }

    public static class Handler implements IMessageHandler<MessageUpdateMoney, IMessage> {
        @Override public IMessage onMessage(MessageUpdateMoney message, MessageContext ctx) {
            FTBMoney.clientMoney = message.money;
            System.out.println("[FTB Money] balance: " + message.money);
            return null;
        }
    }
}
