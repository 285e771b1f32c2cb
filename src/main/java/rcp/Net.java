/*
 * Creates the "rcprobe" channel and registers its two messages. init must run before any send,
 * because CHANNEL is null until then.
 */
package rcp;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * 网络通道:服务端向客户端发探测结果,客户端向服务端发拔刀斩请求。
 */
public final class Net {

    public static SimpleNetworkWrapper CHANNEL;

    private Net() {}

    public static void init() {
        CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("rcprobe");
        // Discriminator 0 carries PacketResult to the client; discriminator 1 carries PacketSweep
        // to the server.
        CHANNEL.registerMessage(PacketHandler.class, PacketResult.class, 0, Side.CLIENT);
        CHANNEL.registerMessage(PacketSweep.Handler.class, PacketSweep.class, 1, Side.SERVER);
        System.out.println("[RCProbe] network channel ready");
    }
}
