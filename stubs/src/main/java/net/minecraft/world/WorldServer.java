// Stand-in for Minecraft 1.12.2's WorldServer: the server's world.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, long seed, int dimension) { super(seed, false, server, dimension); }
}
