// Stand-in for Forge's MessageContext: the receiving side and the connection a packet came on.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext {
    public final Side side;
    private final NetHandlerPlayServer connection;

    public MessageContext(NetHandlerPlayServer connection, Side side) {
        this.connection = connection;
        this.side = side;
    }

    public NetHandlerPlayServer getServerHandler() { return connection; }
}
