/*
 * Hands a received PacketResult's title and five arrays straight to ClientGui.open. Messages seen
 * on the server side are ignored, and no reply is returned.
 */
package rcp;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler implements IMessageHandler<PacketResult, IMessage> {
    @Override
    public IMessage onMessage(PacketResult m, MessageContext ctx) {
        if (ctx.side == Side.CLIENT) {
            ClientGui.open(m.title, m.lines, m.xs, m.zs, m.status, m.ids);
        }
        return null;
    }
}
