// Stand-in for Forge's NetworkRegistry: mod channels and GUI handlers.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public class NetworkRegistry {
    public static final NetworkRegistry INSTANCE = new NetworkRegistry();

    private final Map<Object, IGuiHandler> guiHandlers = new HashMap<>();
    /** The server end of the one client's connection. */
    public NetHandlerPlayServer clientConnection;

    /**
     * Makes a new channel on each call, while Forge throws for a name already registered.
     */
    public SimpleNetworkWrapper newSimpleChannel(String name) { return new SimpleNetworkWrapper(name); }

    public void registerGuiHandler(Object mod, IGuiHandler handler) { guiHandlers.put(mod, handler); }

    public IGuiHandler guiHandler(Object mod) { return guiHandlers.get(mod); }

    /** Forgets the handlers, as a new game start does. */
    public void clear() { guiHandlers.clear(); }
}
