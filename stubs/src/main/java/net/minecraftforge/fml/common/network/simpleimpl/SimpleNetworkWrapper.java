// Stand-in for Forge's SimpleNetworkWrapper: each message crosses to the other side as bytes.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>> handlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) { this.name = name; }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            discriminators.put(type, discriminator);
            types.put(discriminator, type);
            handlers.computeIfAbsent(side, s -> new HashMap<>())
                    .put(discriminator, (IMessageHandler<IMessage, IMessage>) handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("channel " + name + ": cannot make handler " + handler, e);
        }
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        deliver(message, Side.CLIENT, player.field_71135_a);
    }

    public void sendToServer(IMessage message) {
        deliver(message, Side.SERVER, NetworkRegistry.INSTANCE.clientConnection);
    }

    /**
     * Runs in the sender's thread, so the handler and any reply finish before sendTo returns,
     * while Forge hands packets to the receiving side's network thread.
     */
    private void deliver(IMessage message, Side to, NetHandlerPlayServer connection) {
        Integer id = discriminators.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("channel " + name + ": unregistered " + message.getClass());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(id);
        message.toBytes(buf);
        int read = buf.readByte();
        IMessageHandler<IMessage, IMessage> handler = handlers.getOrDefault(to, new HashMap<>()).get(read);
        if (handler == null) {
            System.err.println("[Network] " + name + ": no " + to + " handler for packet " + read);
            return;
        }
        try {
            IMessage received = types.get(read).getDeclaredConstructor().newInstance();
            received.fromBytes(buf);
            IMessage reply = handler.onMessage(received, new MessageContext(connection, to));
            if (reply != null) deliver(reply, to == Side.CLIENT ? Side.SERVER : Side.CLIENT, connection);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("channel " + name + ": cannot read packet " + read, e);
        } finally {
            buf.release();
        }
    }
}
